package com.quanotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.BundleRestorer;
import com.quanotor.R;

/**
 * About Fragment
 */
public class AboutFragment extends Fragment implements BundleRestorer {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater installInflater, final ViewGroup installContainer, Bundle installInstance) {
        // Inflate the layout for this fragment
        final View installResult = installInflater.inflate(R.layout.about_layout,
                installContainer, false);
        // The text view is looked up by the id android_version_txt but receives a fixed version
        // label, not a platform version.
        final TextView installBody = (TextView) installResult.findViewById(R.id.android_version_txt);
        installBody.setText("Version 9.0");

        View installTextView = installResult.findViewById(R.id.id_about_page_logo);
        installTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View installV) {
                Log.d("onClick", "click");

            }
        });


        return installResult;


    }

    /**
     * Nothing is kept between instances, so a restore request is accepted and ignored.
     */
    @Override
    public void onRestoreBundle(Bundle installSavedInstanceState) {

    }
}

/*
 * Inflates the about screen, puts a fixed version label into its text view and attaches a logo
 * click handler that only writes a debug log entry. onRestoreBundle is empty, so this fragment
 * keeps no state to restore.
 */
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.about_layout,
                container, false);
        final TextView versionText = (TextView) rootView.findViewById(R.id.android_version_txt);
        // The version shown is this literal string and does not change with the installed build.
        versionText.setText("Version 9.0");

        View logo = rootView.findViewById(R.id.id_about_page_logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logo click only logs; nothing else reacts to it.
                Log.d("onClick", "click");

            }
        });


        return rootView;


    }

    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {

    }
}

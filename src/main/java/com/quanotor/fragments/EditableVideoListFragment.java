/*
 * Base class for video lists the user can edit. Before super.onCreate it selects the small item
 * layout and the editable list layout, and afterwards it asks the subclass for a provider. Once
 * the activity is created, the edit and clear-all buttons are bound to this fragment. Edit toggles
 * the adapter's delete buttons, and clear-all asks for confirmation before the subclass's
 * clearItems and the adapter's clear run. Position changes go to the subclass's showState before
 * the base class handles them.
 */
package com.quanotor.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.quanotor.R;
import com.quanotor.providers.AbstractListProvider;

public abstract class EditableVideoListFragment extends BaseVideoListFragment implements View.OnClickListener {

    private Button editButton;
    private Button clearAllButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both layouts must be set before super.onCreate so they are in place when the base class
        // builds its views and adapter.
        itemLayout = R.layout.video_list_item_small;
        layoutResId = R.layout.editable_video_list;
        super.onCreate(savedInstanceState);
        // The provider is created after super.onCreate, so subclasses can rely on whatever fields
        // the base onCreate initialises.
        provider = createProvider();

    }

    abstract AbstractListProvider createProvider();

    abstract void clearItems();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because rootView has been inflated by this point.
        bindButtons();
    }

    private void bindButtons() {
        editButton = (Button) rootView.findViewById(R.id.edit_btn);
        clearAllButton = (Button) rootView.findViewById(R.id.clear_all);
        editButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
    }

    @Override
    public void onPositionChanged(final int position) {
        showState(position);
        super.onPositionChanged(position);
    }

    @Override
    public void onClick(View v) {
        // The button label tracks the toggle: it reads Cancel while delete buttons are shown and
        // Edit otherwise.
        if (v.getId() == R.id.edit_btn) {
            if (videoAdapter.isShowDeleteButtons()) {
                videoAdapter.setShowDeleteButtons(false);
                editButton.setText(R.string.edit);
            } else {
                videoAdapter.setShowDeleteButtons(true);
                editButton.setText(R.string.cancel);
            }
        } else {
            // Any click other than the edit button is treated as clear-all.
            confirmClearAll(getActivity(), getString(R.string.clear_all), getString(R.string.clear_all_confirmation));
        }
    }

    public void confirmClearAll(final Activity context, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        if (title != null) builder.setTitle(title);
        builder.setMessage(message);
        // Nothing is removed unless Yes is pressed; the stored items are cleared first, then the
        // adapter's rows. Cancel only dismisses the dialog.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearItems();
                videoAdapter.clear();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Receives the same position value that onPositionChanged was given.
     */
    abstract void showState(int positionIndex);

}

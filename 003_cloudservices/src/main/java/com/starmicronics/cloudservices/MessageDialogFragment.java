/*
 * Shows an alert with a single OK button. newInstance stores its title, message and fragment tag
 * in the arguments. The tag is read from a string resource at creation, and showWithTag shows the
 * fragment under it so it can be found by that tag.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** A message with an OK button, shown under the tag that its string resource names. */
public class MessageDialogFragment extends DialogFragment {
    private static final String TAG = "tag";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    public static MessageDialogFragment newInstance(Context context, int tagId, String title, String message) {
        Bundle arguments = new Bundle();
        // The tag is resolved here, so the Context is only needed during newInstance.
        arguments.putString(TAG, context.getString(tagId));
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void showWithTag(FragmentManager manager) {
        // Only works on an instance from newInstance; otherwise getArguments is null.
        show(manager, getArguments().getString(TAG));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

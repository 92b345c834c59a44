/*
 * Shows a two-button confirmation. Its title, message and positive label travel in the fragment
 * arguments, while the work to run is attached afterwards as AsyncTasks in the public fields.
 * Pressing OK or Cancel starts the matching task if one is set. Each task yields a CloudResult.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Asks to confirm; the positive or negative task runs when OK or Cancel is pressed. */
public class ConfirmDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE_LABEL = "positiveLabel";

    /**
     * Set these after newInstance and before a button can be pressed. They are plain fields, not
     * arguments; if one is null, its button only closes the dialog.
     */
    public AsyncTask<Void, Void, CloudResult> positiveTask;
    public AsyncTask<Void, Void, CloudResult> negativeTask;

    public static ConfirmDialogFragment newInstance(String title, String message, String positiveLabel) {
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        arguments.putString(POSITIVE_LABEL, positiveLabel);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(getArguments().getString(POSITIVE_LABEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveTask != null) {
                            // An AsyncTask runs only once; calling execute again on the same task
                            // throws IllegalStateException, so each press needs a fresh task.
                            positiveTask.execute();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeTask != null) {
                            negativeTask.execute();
                        }
                    }
                })
                .create();
    }
}

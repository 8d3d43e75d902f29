/*
 * Dialog fragment that shows an indeterminate ProgressDialog. Title and message travel as resource
 * ids in the arguments, so the dialog is rebuilt the same way after recreation. The caller must
 * dismiss it, because the user cannot.
 */
package com.welnofen.camscanner.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * A non-cancelable spinner with a title and a message, shown while a task works.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Both parameters are string resource ids, not text; they are stored so a recreated fragment
     * can read them again.
     */
    public static ProgressDialogFragment newInstance(int title, int message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // setTitle(int) resolves the resource itself, while the message is resolved here with
        // getString.
        dialog.setTitle(getArguments().getInt(ARG_TITLE));
        dialog.setMessage(getString(getArguments().getInt(ARG_MESSAGE)));
        // Shows a spinner with no progress value.
        dialog.setIndeterminate(true);
        // Set on the fragment, not the dialog, so back presses and touches outside do not dismiss
        // it.
        setCancelable(false);
        return dialog;
    }
}

/*
 * Shows an alert with positive, neutral and negative buttons whose texts, like the message, come
 * from the arguments. A click reports the key constant of the pressed button and the fragment's
 * tag to a listener. The listener is the parent fragment if there is one, and otherwise the host
 * activity. A static map of tags shared by all instances keeps a second dialog with the same tag
 * from opening. The tag is freed by a button click or by onDetach.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.EventListener;
import java.util.HashMap;

public final class ConfirmWithNeutralDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * These constants are both the argument keys for the button texts and the values passed to
     * onButtonClicked, so one name identifies a button in both directions.
     */
    public static final String KEY_NEGATIVE_BUTTON = "KEY_NEGATIVE_BUTTON";
    public static final String KEY_NEUTRAL_BUTTON = "KEY_NEUTRAL_BUTTON";
    public static final String KEY_POSITIVE_BUTTON = "KEY_POSITIVE_BUTTON";
    public static final String KEY_TITLE = "KEY_TITLE";
    // Tags of the dialogs currently shown, so the same dialog is not shown twice
    private static final HashMap showingTags = new HashMap();
    private OnConfirmWithNeutralListener listener;

    public interface OnConfirmWithNeutralListener extends EventListener {
        /**
         * buttonKey is one of KEY_POSITIVE_BUTTON, KEY_NEUTRAL_BUTTON or KEY_NEGATIVE_BUTTON.
         */
        void onButtonClicked(String buttonKey, String tag);
    }

    /**
     * The tag is removed before notifying the listener, so the listener may reopen a dialog with
     * the same tag.
     */
    private static final void onPositiveClicked(ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(confirmWithNeutralDialogFragment.getTag());
        OnConfirmWithNeutralListener onConfirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
        onConfirmWithNeutralListener.onButtonClicked("KEY_POSITIVE_BUTTON", confirmWithNeutralDialogFragment.getTag());
    }

    private static final void onNeutralClicked(ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(confirmWithNeutralDialogFragment.getTag());
        OnConfirmWithNeutralListener onConfirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
        onConfirmWithNeutralListener.onButtonClicked("KEY_NEUTRAL_BUTTON", confirmWithNeutralDialogFragment.getTag());
    }

    private static final void onNegativeClicked(ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(confirmWithNeutralDialogFragment.getTag());
        OnConfirmWithNeutralListener onConfirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
        onConfirmWithNeutralListener.onButtonClicked("KEY_NEGATIVE_BUTTON", confirmWithNeutralDialogFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment parentFragment = getParentFragment();
            // A parent fragment wins over the activity. If the chosen host does not implement the
            // interface, the cast fails and is rethrown with a readable message.
            this.listener = parentFragment != null ? (OnConfirmWithNeutralListener) parentFragment : (OnConfirmWithNeutralListener) context;
        } catch (ClassCastException unused) {
            throw new ClassCastException("Don't implement OnConfirmWithNeutralDialogListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        // The KEY_TITLE text is shown as the message, not as the dialog title.
        String title = arguments.getString("KEY_TITLE");
        String positiveText = arguments.getString("KEY_POSITIVE_BUTTON");
        String neutralText = arguments.getString("KEY_NEUTRAL_BUTTON");
        String negativeText = arguments.getString("KEY_NEGATIVE_BUTTON");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment = this;
        // Each button's text is the argument stored under the same key the listener later receives
        // for that button.
        builder.setMessage(title).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ConfirmWithNeutralDialogFragment.onPositiveClicked(confirmWithNeutralDialogFragment, dialogInterface, which);
            }
        }).setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ConfirmWithNeutralDialogFragment.onNeutralClicked(confirmWithNeutralDialogFragment, dialogInterface, which);
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ConfirmWithNeutralDialogFragment.onNegativeClicked(confirmWithNeutralDialogFragment, dialogInterface, which);
            }
        });
        AlertDialog create = builder.create();
        return create;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing on detach frees the tag when the dialog goes away without a button click.
        showingTags.remove(getTag());
    }

    // Shows the dialog only if none with the same tag is already shown
    @Override
    public void show(FragmentManager manager, String tag) {
        // A null tag works as an ordinary key, so only one untagged instance can be shown at a
        // time.
        if (showingTags.get(tag) == null) {
            showingTags.put(tag, 1);
            super.show(manager, tag);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

/*
 * Shows an OK/Cancel alert and reports which button was pressed, together with the fragment's tag,
 * to a listener. The listener is the parent fragment when the dialog is shown through a child
 * fragment manager, and otherwise the host activity. A static map shared by every instance keeps
 * one dialog per tag on screen: show records the tag, and either button or onDetach removes it.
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

import com.prirator.slideshow_lib.R;

import java.util.EventListener;
import java.util.HashMap;

public final class ConfirmDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public static final String KEY_TITLE = "KEY_TITLE";
    // Tags of the dialogs currently shown, so the same dialog is not shown twice
    private static final HashMap showingTags = new HashMap();
    private OnConfirmDialogListener listener;

    public interface OnConfirmDialogListener extends EventListener {
        void onDialogButtonClick(boolean positive, String tag);
    }

    /**
     * The tag is cleared before the listener runs, so the listener can show a dialog with the same
     * tag again straight away.
     */
    private static final void onPositiveClicked(ConfirmDialogFragment confirmDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(confirmDialogFragment.getTag());
        OnConfirmDialogListener onConfirmDialogListener = confirmDialogFragment.listener;
        onConfirmDialogListener.onDialogButtonClick(true, confirmDialogFragment.getTag());
    }

    private static final void onNegativeClicked(ConfirmDialogFragment confirmDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(confirmDialogFragment.getTag());
        OnConfirmDialogListener onConfirmDialogListener = confirmDialogFragment.listener;
        onConfirmDialogListener.onDialogButtonClick(false, confirmDialogFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment parentFragment = getParentFragment();
            // A parent fragment takes priority over the activity. A host that lacks the interface
            // gets a ClassCastException with a clearer message.
            this.listener = parentFragment != null ? (OnConfirmDialogListener) parentFragment : (OnConfirmDialogListener) context;
        } catch (ClassCastException unused) {
            throw new ClassCastException("Don't implement OnConfirmDialogListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The KEY_TITLE argument is shown as the message body, not as a dialog title.
        // requireArguments throws if no arguments were set.
        String message = requireArguments().getString("KEY_TITLE");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ConfirmDialogFragment confirmDialogFragment = this;
        builder.setMessage(message).setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ConfirmDialogFragment.onPositiveClicked(confirmDialogFragment, dialogInterface, which);
            }
        }).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ConfirmDialogFragment.onNegativeClicked(confirmDialogFragment, dialogInterface, which);
            }
        });
        AlertDialog create = builder.create();
        return create;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing here also covers the dialog being closed without a button, so the tag does not
        // stay blocked.
        showingTags.remove(getTag());
    }

    // Shows the dialog only if none with the same tag is already shown
    @Override
    public void show(FragmentManager manager, String tag) {
        // HashMap accepts a null key, so untagged dialogs are also limited to one at a time.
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

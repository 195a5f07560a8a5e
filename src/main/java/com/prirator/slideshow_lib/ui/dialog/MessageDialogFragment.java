/*
 * Shows a plain alert whose message and optional title come from the fragment arguments under
 * "message" and "title", with a single OK button. A static map keyed by fragment tag guards show,
 * so a second request with a tag that is already present is ignored. The tag is cleared when OK is
 * pressed or when the fragment detaches, which lets the next show with that tag go through.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import java.util.HashMap;

public final class MessageDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    // Tags of the dialogs currently shown, so that the same dialog is not shown twice
    private static final HashMap shownTags = new HashMap();
    private static final void onPositiveClick(MessageDialogFragment fragment, DialogInterface dialog, int which) {
        shownTags.remove(fragment.getTag());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        String message = arguments.getString("message");
        String title = arguments.getString("title");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The lambda hands this fragment to the static handler so that it can remove this dialog's
        // tag.
        builder.setMessage(message).setPositiveButton(getString(R.string.button_ok), (dialog, which) -> onPositiveClick(this, dialog, which));
        // A missing title leaves the dialog untitled rather than showing an empty title.
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shownTags.remove(getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // HashMap accepts a null key, so dialogs shown without a tag also block one another.
        if (shownTags.get(tag) == null) {
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

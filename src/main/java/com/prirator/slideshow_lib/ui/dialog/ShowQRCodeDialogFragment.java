/*
 * Shows a dialog with a message text and a bitmap image, both read from the arguments, plus one
 * Close button. Nothing is reported back to the caller. The Close handler and onDetach only clear
 * the fragment tag from the static map that makes show ignore a tag already on screen.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.binding2.TextImageBinding;

import com.prirator.slideshow_lib.R;

import java.util.HashMap;

public final class ShowQRCodeDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public static final String KEY_BITMAP = "KEY_BITMAP";
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    // Tags of the dialogs currently shown, so that the same dialog is not shown twice
    private static final HashMap shownTags = new HashMap();
    /**
     * Only frees the tag; the dialog closes through AlertDialog's own button handling.
     */
    private static final void onPositiveClick(ShowQRCodeDialogFragment fragment, DialogInterface dialog, int which) {
        shownTags.remove(fragment.getTag());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // requireArguments throws if the fragment has no arguments; a missing bitmap or message is
        // passed on as null.
        Bitmap bitmap = BundleCompat.getParcelable(requireArguments(), KEY_BITMAP, Bitmap.class);
        String message = requireArguments().getString(KEY_MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextImageBinding binding = TextImageBinding.inflate(getLayoutInflater());
        binding.setText(message);
        binding.setImage(bitmap);
        builder.setView(binding.getRoot());
        builder.setPositiveButton(getString(R.string.close), (dialog, which) -> onPositiveClick(this, dialog, which));
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Covers dismissal without Close, such as when the fragment is removed, so the tag does
        // not stay blocked.
        shownTags.remove(getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with a tag still in the map does nothing.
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

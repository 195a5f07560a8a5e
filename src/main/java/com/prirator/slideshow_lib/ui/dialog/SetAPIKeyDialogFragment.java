/*
 * Shows a titled dialog with an image from the arguments and a single Close button. Clicking Close
 * reports the fragment tag to a listener resolved on attach, from the parent fragment or otherwise
 * the hosting context. The inflated binding is kept in a field so that setWaiting can switch its
 * loading indicator while the dialog is open. A static tag map makes a repeated show with an
 * already shown tag a no-op until Close is clicked or the fragment detaches.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding2.ImageProgressBinding;

import com.prirator.slideshow_lib.R;

import java.util.EventListener;
import java.util.HashMap;

public final class SetAPIKeyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public static final String KEY_BITMAP = "KEY_BITMAP";
    public static final String KEY_TITLE = "KEY_TITLE";
    // Tags of the dialogs currently shown, so that the same dialog is not shown twice
    private static final HashMap shownTags = new HashMap();
    /**
     * Assigned in onCreateDialog, so setWaiting may only be called after the dialog has been
     * created.
     */
    private ImageProgressBinding binding;
    private SetAPIKeyListener listener;
    /**
     * The tag is removed before the listener is notified, so the listener can show a dialog with
     * the same tag again right away.
     */
    private static final void onPositiveClick(SetAPIKeyDialogFragment fragment, DialogInterface dialog, int which) {
        shownTags.remove(fragment.getTag());
        fragment.listener.onSetAPIKeyDialogButtonClick(fragment.getTag());
    }

    public final void setWaiting(boolean waiting) {
        this.binding.setLoading(waiting);
    }

    public static abstract interface SetAPIKeyListener extends EventListener {
        public abstract void onSetAPIKeyDialogButtonClick(String tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment parentFragment = getParentFragment();
            // A parent fragment takes precedence; a host without SetAPIKeyListener makes the cast
            // throw, and attaching fails.
            this.listener = parentFragment != null ? (SetAPIKeyListener) parentFragment : (SetAPIKeyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement SetAPIKeyDialogDialogListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        String title = arguments.getString(KEY_TITLE);
        // Returns null when no bitmap was stored under KEY_BITMAP.
        Bitmap bitmap = BundleCompat.getParcelable(arguments, KEY_BITMAP, Bitmap.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        this.binding = ImageProgressBinding.inflate(getLayoutInflater());
        this.binding.setImage(bitmap);
        // Starts without the loading indicator; callers switch it through setWaiting.
        this.binding.setLoading(false);
        builder.setView(this.binding.getRoot());
        builder.setPositiveButton(getString(R.string.close), (dialog, which) -> onPositiveClick(this, dialog, which));
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the tag when the fragment leaves without Close being clicked.
        shownTags.remove(getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call while the tag is still mapped.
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

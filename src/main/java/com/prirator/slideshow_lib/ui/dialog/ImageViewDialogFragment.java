/*
 * Shows an image from a drawable resource id under a title, with a single OK button and no
 * listener. A static tag map shared by all instances stops a second dialog with the same tag from
 * opening. The tag is freed when OK is pressed or when the fragment detaches.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import java.util.HashMap;

public final class ImageViewDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_TITLE = "KEY_TITLE";
    // Tags of the dialogs currently shown, so the same dialog is not shown twice
    private static final HashMap showingTags = new HashMap();

    /**
     * The only effect is freeing the tag. Closing the dialog is left to the AlertDialog itself.
     */
    private static final void onPositiveClicked(ImageViewDialogFragment imageViewDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(imageViewDialogFragment.getTag());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        String title = arguments.getString("KEY_TITLE");
        // getInt returns 0 when KEY_RESOURCE is absent, so callers are expected to always set it.
        int imageResId = arguments.getInt("KEY_RESOURCE");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        ImageView imageView = new ImageView(getContext());
        // With adjustViewBounds set, the view keeps the image's aspect ratio when it is scaled to
        // fit.
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(imageResId);
        builder.setView(imageView);
        final ImageViewDialogFragment imageViewDialogFragment = this;
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ImageViewDialogFragment.onPositiveClicked(imageViewDialogFragment, dialogInterface, which);
            }
        });
        AlertDialog create = builder.create();
        return create;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing on detach frees the tag if the dialog goes away without OK being pressed.
        showingTags.remove(getTag());
    }

    // Shows the dialog only if none with the same tag is already shown
    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeated show with a tag that is still recorded is ignored, so quick repeated clicks
        // open only one dialog.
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

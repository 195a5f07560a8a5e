/*
 * Leanback step for data management. It links to the logging permission step, asks for
 * confirmation before clearing all data, and clears cached images and thumbnails. When the
 * PURCHASE_TYPE_SUBSCRIPTION flag is on, it also shows a QR code for the Google account
 * subscription page. onGuidedActionClicked dispatches on the ids 1 to 4 set in onCreateActions.
 * Cache clearing starts a Glide disk cache wipe on a separate thread, then synchronously removes
 * the CACHE_PHOTOS preference and the files in the app files directory whose names start with
 * album_thumbnail_cache_.
 */
package com.prirator.slideshow_lib.tv.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.prirator.slideshow_lib.ui.dialog.ShowQRCodeDialogFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Objects;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.prirator.slideshow_lib.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import slideshow.BaseSlideshowActivity;

public final class SetManageDataStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);
    private BaseSlideshowActivity parent;

    /**
     * Returns true once the preference is removed and the matching thumbnail files have been
     * listed and deleted. The Glide wipe runs on its own thread and logs its own failures, so it
     * never affects the result.
     */
    private final boolean deleteCacheFiles() {
        boolean succeeded;
        try {
            // Clear the image disk cache on a background thread
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // Glide requires clearDiskCache to run off the main thread, which is why this
                    // call is started on a new thread rather than inline.
                    SetManageDataStepFragment.clearImageDiskCache(SetManageDataStepFragment.this);
                }
            }).start();
            SettingsStore.INSTANCE.remove(this.parent, "CACHE_PHOTOS");
            String absolutePath = this.parent.getFilesDir().getAbsolutePath();
            // Remove the cached album thumbnails from the files directory
            FilenameFilter filenameFilter = new FilenameFilter() {
                @Override
                public final boolean accept(File dir, String name) {
                    return SetManageDataStepFragment.isThumbnailCacheFile("album_thumbnail_cache_", dir, name);
                }
            };
            String[] list = new File(absolutePath).list(filenameFilter);
            // File.list returns null when the directory cannot be read; requireNonNull turns that
            // into a NullPointerException, which is caught below so the method returns false.
            Objects.requireNonNull(list);
            for (String name : list) {
                // For example, with files album_thumbnail_cache_1 and notes.txt, only the first
                // passes the filter and is deleted.
                new File(absolutePath + "/" + name).delete();
            }
            succeeded = true;
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
            succeeded = false;
        }
        return succeeded;
    }

    private static final void clearImageDiskCache(SetManageDataStepFragment fragment) {
        try {
            // Exceptions are logged and swallowed, since this runs on a background thread with no
            // caller to report to.
            Glide.get(fragment.parent).clearDiskCache();
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
        }
    }

    /**
     * dir is not consulted; only the name prefix decides.
     */
    private static final boolean isThumbnailCacheFile(String prefix, File dir, String name) {
        return name.startsWith(prefix);
    }

    /**
     * The same 512 by 512 QR encoding as in the logging step: on failure it logs the exception and
     * returns null.
     */
    private final Bitmap makeQrBitmap(String contents) {
        try {
            return new BarcodeEncoder().encodeBitmap(contents, BarcodeFormat.QR_CODE, 512, 512);
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlideshowActivity, or the cast throws ClassCastException.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        String string = getString(R.string.item_permission_logging);
        this.parent.addGuidedAction(list, 1L, string, null, true);
        String string2 = getString(R.string.item_clear_all_data);
        this.parent.addGuidedAction(list, 2L, string2, getString(R.string.item_clear_all_data_description), false);
        String string3 = getString(R.string.item_clear_cache);
        this.parent.addGuidedAction(list, 3L, string3, getString(R.string.item_clear_cache_description), false);
        // The cancel-subscription action with id 4 exists only when this flag is enabled, so id 4
        // can be clicked only then.
        if (this.parent.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            String string4 = getString(R.string.item_cancel_subscription_premium);
            this.parent.addGuidedAction(list, 4L, string4, getString(R.string.item_cancel_subscription_premium_description), false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = getString(R.string.item_management_data);
        return new GuidanceStylist.Guidance(string, null, null, ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction guidedAction) {
        int id = (int) guidedAction.getId();
        if (id == 1) {
            // Hands a new logging permission step to the activity to show; this step is not popped
            // first.
            this.parent.setGuidedFragment(new SetLoggingPermissionStepFragment());
        } else if (id == 2) {
            String string = getString(R.string.confirm_clear_all_data);
            // Nothing is deleted here; the step only shows a confirmation dialog tagged
            // TAG_DIALOG_REMOVE and stays open.
            this.parent.showConfirmDialog(string, "TAG_DIALOG_REMOVE");
        } else if (id == 3) {
            // The toast says completed or failed, with the cache-clearing label as its argument,
            // depending on deleteCacheFiles. A true result can arrive before the background Glide
            // wipe has finished.
            String message = deleteCacheFiles() ? getString(R.string.message_completed, getString(R.string.item_clear_cache)) : getString(R.string.message_failed, getString(R.string.item_clear_cache));
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            getParentFragmentManager().popBackStack();
        } else if (id == 4) {
            String simpleName = SetManageDataStepFragment.class.getSimpleName();
            ShowQRCodeDialogFragment showQRCodeDialogFragment = new ShowQRCodeDialogFragment();
            Bundle bundle = new Bundle();
            // The same subscription page address is encoded in the QR image and inserted into the
            // message, so the user can either scan it or read it.
            bundle.putParcelable("KEY_BITMAP", makeQrBitmap("https://myaccount.google.com/payments-and-subscriptions"));
            bundle.putString("KEY_MESSAGE", getString(R.string.message_cancel_subscription_qr, "https://myaccount.google.com/payments-and-subscriptions"));
            showQRCodeDialogFragment.setArguments(bundle);
            showQRCodeDialogFragment.setCancelable(false);
            // The dialog cannot be cancelled, and this step is not popped, so it stays behind the
            // dialog.
            showQRCodeDialogFragment.show(getParentFragmentManager(), simpleName);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

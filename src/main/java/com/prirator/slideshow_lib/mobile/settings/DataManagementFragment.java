/*
 * Preference screen built from R.xml.data_management for clearing data and user account actions.
 * The host must be a ParentActivity: onAttach stores it, and onCreatePreferences uses it
 * afterwards. Three entries only ask that activity to show a confirmation dialog with a message
 * and a tag, so acting on the answer is up to the activity. The clear cache entry does its work
 * here through clearCache, then shows a toast and pops the back stack.
 */
package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import com.bumptech.glide.Glide;

import activity.ParentActivity;

import app.util.SettingsStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Objects;

/**
 * Handles app's data management.
 * Remove/clear data.
 * Open cancel subscription.
 */
public final class DataManagementFragment extends PreferenceFragmentCompat {
    /**
     * Tags sent with the confirmation dialogs; the remove dialog uses the literal
     * "TAG_DIALOG_REMOVE" instead of a constant.
     */
    public static final String TAG_OPEN_CANCEL_PAGE = "TAG_OPEN_CANCEL_PAGE";
    public static final String TAG_SEND_EMAIL = "TAG_SEND_EMAIL";
    /**
     * Companion has no members and a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();

    private ParentActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a ParentActivity.
        this.parent = (ParentActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s)
    {
        setPreferencesFromResource(R.xml.data_management,s);

        // requireNonNull makes a key missing from the XML fail when the screen is created, not
        // when the entry is clicked.
        Preference prefShowId = Objects.requireNonNull(findPreference("KEY_SHOW_USER_ID"));
        prefShowId.setOnPreferenceClickListener(preference -> {
              ParentActivity parent = this.parent;
              // The email message is filled with the user id and the instance id read from
              // SettingsStore.
              String string = getString(R.string.msg_dialog_send_email,
                      new Object[]{SettingsStore.getUserId(this.parent), SettingsStore.getInstanceId(this.parent)});
              parent.showConfirmDialog(string, TAG_SEND_EMAIL);

            return true;
        });

        Preference prefDisconnect = Objects.requireNonNull(findPreference("KEY_DISCONNECT_ACCOUNT"));
        prefDisconnect.setOnPreferenceClickListener(preference -> {
              ParentActivity parent = this.parent;
              String string = getString(R.string.confirm_clear_all_data);
              parent.showConfirmDialog(string, "TAG_DIALOG_REMOVE");

            return true;
        });

        Preference clearCacheButton = Objects.requireNonNull(findPreference("KEY_CLEAR_CACHE"));
        clearCacheButton.setOnPreferenceClickListener(preference -> {
              // Chooses the completed or the failed message from clearCache's result; both are
              // formatted with the clear cache item's label.
              String msg = clearCache() ? parent.getString(R.string.message_completed, new Object[]{parent.getString(R.string.item_clear_cache)}) : parent.getString(R.string.message_failed, new Object[]{parent.getString(R.string.item_clear_cache)});
              Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
              // Leaves this screen after the toast is shown.
              getParentFragmentManager().popBackStack();
            return true;
        });

        Preference cancelSubscription = Objects.requireNonNull(findPreference("KEY_CANCEL_SUBSCRIPTION"));
        // The subscription state is read once, when the screen is built, so a purchase made while
        // the screen is open is not reflected in it.
        boolean hasSubscription = parent.isPurchased("PURCHASE_TYPE_SUBSCRIPTION");
        if (hasSubscription) {
            cancelSubscription.setOnPreferenceClickListener(preference -> {
                    ParentActivity parent = this.parent;
                    String string = getString(R.string.msg_cancel_subscription_premium);
                    parent.showConfirmDialog(string, TAG_OPEN_CANCEL_PAGE);

                return true;
            });
        } else {
            // Without a subscription the entry gets no click listener, a fixed title and an empty
            // summary.
            cancelSubscription.setTitle("No subscription");
            cancelSubscription.setSummary("");
        }
    }

    /**
     * Returns true once the synchronous deletions finish. Glide requires disk cache clearing off
     * the main thread, so that work runs on a new thread. Its outcome is only logged and does not
     * affect the result.
     */
    private boolean clearCache() {
        boolean cleared = false;
        try {
            new Thread(()->{
                try {
                    Glide.get(parent).clearDiskCache();
                } catch (Exception e) {
                    SettingsStore.Logger.logException(e);
                }

            }).start();
            SettingsStore.INSTANCE.remove(parent, "CACHE_PHOTOS");
            String filesDir = parent.getFilesDir().getAbsolutePath();
            // Only the album thumbnail cache files are removed from the files directory
            FilenameFilter filter = (dir, name) -> startsWithPrefix("album_thumbnail_cache_", dir, name);
            // File.list returns null when the directory cannot be listed; requireNonNull turns
            // that into an exception, which the catch below turns into a false result.
            String[] cachedFiles = new File(filesDir).list(filter);
            Objects.requireNonNull(cachedFiles);
            int count = cachedFiles.length;

            for(int index = 0; index < count; ++index) {
                String it = cachedFiles[index];
                File cachedFile = new File(filesDir + "/" + it);
                // The boolean from delete is not checked, so one file that stays in place does not
                // change the method's result.
                cachedFile.delete();
            }

            cleared = true;
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
        }

        return cleared;
    }


    /**
     * The match depends only on the file name prefix; the directory argument is not consulted.
     */
    private static boolean startsWithPrefix(String prefix, File dir, String str) {
        return str.startsWith(prefix);
    }

    public static final class Companion {
        private Companion() {
        }
    }

}

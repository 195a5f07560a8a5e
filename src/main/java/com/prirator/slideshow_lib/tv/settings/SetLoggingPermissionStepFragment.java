/*
 * Leanback step that lets the user opt in or out of analytics and crash reporting, stored in the
 * boolean preference PERMISSION_LOGGING (default true). onCreateActions builds checked enable (id
 * 1) and disable (id 2) actions, plus an id 3 action for the logging ID while logging is on, and
 * selectedIndex carries the checked position into onViewCreated. Clicking 1 or 2 switches Firebase
 * Analytics and Crashlytics collection, creates or resets the stored user ID, logs a
 * select_content event and pops the step. Clicking 3 shows a non-cancelable dialog with a QR code
 * and a message built from that user ID.
 */
package com.prirator.slideshow_lib.tv.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;

import com.google.zxing.BarcodeFormat;
import com.prirator.slideshow_lib.ui.dialog.ShowQRCodeDialogFragment;

import java.util.List;
import java.util.Locale;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.prirator.slideshow_lib.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import slideshow.BaseSlideshowActivity;

public final class SetLoggingPermissionStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);
    private int selectedIndex = -1;
    private BaseSlideshowActivity parent;

    /**
     * Encodes contents as a 512 by 512 pixel QR bitmap; on any encoder exception it logs the error
     * and returns null, and that null is placed in the dialog arguments as is.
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
        // With no stored value, logging counts as enabled. The logging ID action is added only in
        // this branch, so an opted-out user sees just two actions and focus goes to index 1.
        if (SettingsStore.INSTANCE.getBoolean(this.parent, "PERMISSION_LOGGING", true)) {
            this.selectedIndex = 0;
            String string = getString(R.string.item_permission_logging_set_enable);
            this.parent.addCheckedAction(list, 1L, string, null, true);
            String string2 = getString(R.string.item_permission_logging_set_disable);
            this.parent.addCheckedAction(list, 2L, string2, getString(R.string.item_permission_logging_set_disable_description), false);
            String string3 = getString(R.string.item_logging_id);
            this.parent.addGuidedAction(list, 3L, string3, getString(R.string.item_logging_id_description), false);
            return;
        }
        this.selectedIndex = 1;
        String string4 = getString(R.string.item_permission_logging_set_enable);
        this.parent.addCheckedAction(list, 1L, string4, null, false);
        String string5 = getString(R.string.item_permission_logging_set_disable);
        this.parent.addCheckedAction(list, 2L, string5, getString(R.string.item_permission_logging_set_disable_description), true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = this.parent.getString(R.string.item_permission_logging);
        return new GuidanceStylist.Guidance(string, getString(R.string.item_permission_logging_description), null, ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction guidedAction) {
        Bundle params = new Bundle();
        int id = (int) guidedAction.getId();
        if (id == 1) {
            params.putString("item_id", "OPT_IN");
            params.putString("content_type", "PERMISSION_LOGGING");
            // Collection is switched on before the event is logged, so the opt-in event itself is
            // recorded.
            this.parent.getAnalytics().setAnalyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            SettingsStore.generateUserId(this.parent);
            SettingsStore.INSTANCE.putBoolean(this.parent, "PERMISSION_LOGGING", true);
            this.parent.getAnalytics().logEvent("select_content", params);
            getParentFragmentManager().popBackStack();
        } else if (id == 2) {
            params.putString("item_id", "OPT_OUT");
            params.putString("content_type", "PERMISSION_LOGGING");
            // Opt-out logs its event first, while collection is still on, and only then resets the
            // user ID and turns collection off.
            this.parent.getAnalytics().logEvent("select_content", params);
            SettingsStore.resetUserId(this.parent);
            SettingsStore.INSTANCE.putBoolean(this.parent, "PERMISSION_LOGGING", false);
            this.parent.getAnalytics().setAnalyticsCollectionEnabled(false);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            getParentFragmentManager().popBackStack();
        } else if (id == 3) {
            String simpleName = SetLoggingPermissionStepFragment.class.getSimpleName();
            // Only an exact match with Japanese in Japan picks jp; e.g. a default of ja without a
            // country, or en_US, gives en.
            String locale = Locale.JAPAN.equals(Locale.getDefault()) ? "jp" : "en";
            // The stored user ID is appended as is as the id query parameter, followed by the
            // locale code.
            String url = "https://service.example/mail/userid_log?id=" + SettingsStore.getUserId(this.parent) + "&locale=" + locale;
            ShowQRCodeDialogFragment showQRCodeDialogFragment = new ShowQRCodeDialogFragment();
            Bundle dialogArgs = new Bundle();
            dialogArgs.putParcelable("KEY_BITMAP", makeQrBitmap(url));
            int messageId = R.string.message_logging_id_qr;
            Object[] formatArgs = new Object[2];
            formatArgs[0] = this.parent.getAppName();
            formatArgs[1] = SettingsStore.getUserId(requireContext());
            // The message resource takes two format arguments: the app name first, then the user
            // ID.
            dialogArgs.putString("KEY_MESSAGE", getString(messageId, formatArgs));
            showQRCodeDialogFragment.setArguments(dialogArgs);
            // Unlike options 1 and 2, this option does not pop the step, so it stays on the back
            // stack behind the dialog.
            showQRCodeDialogFragment.setCancelable(false);
            showQRCodeDialogFragment.show(getParentFragmentManager(), simpleName);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Applies the position chosen in onCreateActions; -1 keeps the default focus.
        int i = this.selectedIndex;
        if (i >= 0) {
            setSelectedActionPosition(i);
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

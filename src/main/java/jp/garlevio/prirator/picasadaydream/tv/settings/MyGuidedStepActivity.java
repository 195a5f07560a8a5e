/*
 * Hosts the TV settings wizard, a stack of guided-step fragments in R.id.content, and answers the
 * steps' questions about billing, analytics and account removal. onCreate must run first: it sets
 * up analytics, builds the BillingViewModel whose load events are watched for errors and finished
 * purchases, and adds the first step. Later callbacks read billingController and throw an
 * uninitialized-property exception if it is unset. A purchase started through setBackgroundTitle
 * raises purchaseInProgress, and the next DONE event clears it and notifies the visible step.
 * Confirming the remove dialog starts startOAuth, whose fetcher calls back into revokeAccount or
 * onTokenUnavailable; onRevokeFinished clears settings and finishes.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import app.billing.BillingLoadEvent;
import app.billing.BillingManager;
import app.billing.BillingViewModel;
import app.billing.LoadStatus;
import app.model.Picture;
import app.auth.TokenFetcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.crashlytics.ktx.CrashlyticsKt;
import com.google.firebase.ktx.Firebase;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.util.ArrayList;

import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.R;
import photos.loader.PhotosLoader;
import slideshow.BaseSlideshowActivity;
import app.model.SlideshowApplication;

public final class MyGuidedStepActivity extends BaseSlideshowActivity implements PhotosLoader.PhotoListener, BillingManager.PurchaseFlowListener {

    private BillingViewModel billingController;
    /**
     * Set by setBackgroundTitle and cleared by onPurchaseFlowEnded or by the next DONE load event.
     * While it is false, DONE events notify no step.
     */
    private boolean purchaseInProgress;
    /**
     * Reset to 0 when the consume dialog is confirmed, just before a restore begins.
     */
    private int consumeCount;
    /**
     * Assigned only in startOAuth. revokeAccount and the token-clearing thread in onRevokeFinished
     * throw an uninitialized-property exception if they run before that.
     */
    private TokenFetcher mOAuthHelper;
    /**
     * Filled in onCreate through the setter; getAnalytics throws until it has been set.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    public void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.mFirebaseAnalytics = firebaseAnalytics;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_guided_step);
        // Must come before the getAnalytics call below, which throws while the field is still
        // unset.
        this.setFirebaseAnalytics(AnalyticsKt.getAnalytics(Firebase.INSTANCE));
        // Logging counts as allowed when the preference was never stored. When it is denied,
        // analytics collection is switched off and Crashlytics and logging setup are skipped, with
        // no explicit Crashlytics disable.
        boolean loggingPermitted = SettingsStore.getBoolean(this, "PERMISSION_LOGGING", true);
        this.getAnalytics().setAnalyticsCollectionEnabled(loggingPermitted);
        if (loggingPermitted) {
            CrashlyticsKt.getCrashlytics(Firebase.INSTANCE).setCrashlyticsCollectionEnabled(true);
            SettingsStore.setUpLogging(this);
        }

        // The view model is stored in billingController first, then its load-state LiveData is
        // taken for observing; every later billing call reads that field.
        LiveData loadState = (this.billingController = new BillingViewModel(this, "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V6LxiusfLkzq/WK6UwanDBV99iSiTAwo0t9eIYMgFsFDdQQ8eGO7IXx4Jwfv/COSVoB4q4I2IvdDiQhtAUaSIcpso+0HzrjDwM7a0lXQjG6SYJ7ky0fkXOAtEJhNqHc1t2eDV+lexxVN4AeSkxPVl07UNDRdA1P5JMvqsT4hCRgaExmQDzHt8+S0KojH3zyLN9nghrLSRV0O6IhUnY4H2eJgoXJvmflbhM2kDdYK+1oR5mFyjYD1XcfKAvpdzBajv7EhrL8XbmFbutiKkh8iilkuHcRDqtF9nzQ6oxoomCd7lBrFyv/7HY0tw8H3JwYRGosNzZJbJKmpUPEh3+axkH9s7RUroxzkuhSlEqnccRrBHB2+2k/rkJGJ0CIVLNs0Hqmp6unKx4ZZc5ZhBQYn+fO2cGNK8TfS5/gr8LDddbQi5LTvg6u/GI3HPLAUDIKfJlDb6ocogngAI5qVMFANOFp0ni1G6f5+5cnXX1eqYUmcw==")).getLoadState();

        // Observed with this activity as lifecycle owner, so events arrive only while the activity
        // is active and the observer is dropped when it is destroyed.
        loadState.observe(this, new FunctionObserver(new Function1() {
            @Override
            public Unit invoke(Object event) {
                // LiveData hands over an untyped value, which is cast here, so a value that is not
                // a BillingLoadEvent would throw ClassCastException.
                this.invoke((BillingLoadEvent) event);
                return Unit.INSTANCE;
            }

            public void invoke(BillingLoadEvent event) {
                LoadStatus status = event.getStatus();
                switch (status) {
                    case ERROR:
                        String message = event.getMessage();
                        // An ERROR event must carry a message; a null one throws here instead of
                        // showing a dialog.
                        Intrinsics.checkNotNull(message);
                        MyGuidedStepActivity.this.showMessageDialog(null, message, "ERROR");
                        break;
                    case DONE:
                        // Tell the visible step that the purchase it started has completed.
                        if (purchaseInProgress) {
                            // Cleared before the lookup, so the flag resets even when the visible
                            // fragment is none of the three purchase-aware steps and nothing is
                            // notified.
                            purchaseInProgress = false;
                            // Only the fragment most recently added to R.id.content is checked;
                            // steps further back in the stack are not told.
                            Fragment fragment = MyGuidedStepActivity.this.getSupportFragmentManager().findFragmentById(R.id.content);
                            if (fragment instanceof SetOverlayWidgetInfoPanelStepForEnableFragment) {
                                ((SetOverlayWidgetInfoPanelStepForEnableFragment) fragment).purchaseFinished();
                            } else if (fragment instanceof SetOverlayWidgetWeatherForecastStepFragment) {
                                ((SetOverlayWidgetWeatherForecastStepFragment) fragment).purchaseFinished();
                            } else if (fragment instanceof SetIntervalStepFragment) {
                                ((SetIntervalStepFragment) fragment).purchaseFinished();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }));
        BillingViewModel controller = this.billingController;
        // The field was assigned just above, so this branch cannot be taken here. Elsewhere the
        // same check turns an unset field into an uninitialized-property exception.
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }

        controller.initBillingManager();
        // Only a fresh start adds FirstStepFragment as the root. After recreation the fragment
        // manager restores the existing step stack, and adding again would put a second root on
        // it.
        if (bundle == null) {
            GuidedStepSupportFragment.addAsRoot(this, new FirstStepFragment(), R.id.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingViewModel controller = this.billingController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }
        controller.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the shared application instance as initialized on every pause; nothing in this
        // activity sets it back.
        SlideshowApplication.Companion.obtainInstance().isInitialized = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingViewModel controller = this.billingController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }
        // Paired with pausePurchases in onStop, so purchase handling resumes each time the
        // activity comes back to the foreground.
        controller.resumePurchases();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BillingViewModel controller = this.billingController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }
        controller.pausePurchases();
    }

    private void onTokenUnavailable() {
        // Reported as a revoke with code -1 and an empty body: the token is kept, settings are
        // still cleared.
        this.onRevokeFinished(-1, "");
    }

    private void revokeAccount() {
        String token = null;
        TokenFetcher helper = this.mOAuthHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOAuthHelper");
            helper = null;
        }

        // A null token takes the same path as the fetcher's failure callback. Otherwise the token
        // is revoked through a new PhotosLoader built with this activity, which is a
        // PhotosLoader.PhotoListener.
        token = helper.getToken();
        if (token == null) {
            this.onTokenUnavailable();
        } else {
            (new PhotosLoader(this)).revokeAccess(token);
        }
    }

    public void startOAuth() {
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        // A missing account name reads as the empty default, which skips OAuth entirely.
        String accountName = settingsStore.getString(this, "ACCOUNT_NAME", "");
        // The fetcher is stored in mOAuthHelper before start is called, because revokeAccount and
        // onRevokeFinished read that field to get the token.
        if (!Intrinsics.areEqual(accountName, "")) {
            (this.mOAuthHelper = new TokenFetcher(this, accountName, () -> revokeAccount(), () -> onTokenUnavailable())).start();
        } else {
            // With no account to disconnect, settings are wiped and the activity closes at once,
            // without onRevokeFinished and its failure toast.
            settingsStore.clear(this);
            this.finish();
        }
    }

    @Override
    public FirebaseAnalytics getAnalytics() {
        FirebaseAnalytics analytics = this.mFirebaseAnalytics;
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFirebaseAnalytics");
            analytics = null;
        }

        return analytics;
    }

    @Override
    public void setGuidedFragment(GuidedStepSupportFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Puts the step on top of the existing stack in R.id.content, unlike the root step added
        // in onCreate.
        GuidedStepSupportFragment.add(this.getSupportFragmentManager(), fragment, R.id.content);
    }

    @Override
    public boolean isRemoteEnabled(String purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "purchaseType");
        boolean result;
        // Example: PURCHASE_TYPE_WEATHER gives true when weather details are loaded and false when
        // they are null. PURCHASE_TYPE_ITEM or any unknown type always falls through to false.
        if (Intrinsics.areEqual(purchaseType, "PURCHASE_TYPE_WEATHER")) {
            BillingViewModel controller = this.billingController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingController");
                controller = null;
            }

            if (controller.getWeatherDetails() != null) {
                result = true;
                return result;
            }
        } else if (Intrinsics.areEqual(purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
            BillingViewModel controller = this.billingController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingController");
                controller = null;
            }

            if (controller.getSubscriptionDetails() != null) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public boolean isFlagEnabled(String purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "purchaseType");
        BillingViewModel controller = null;
        boolean result;
        // Only the weather and subscription types map to a controller flag. Any other string,
        // PURCHASE_TYPE_ITEM included, reports false without touching billing.
        if (Intrinsics.areEqual(purchaseType, "PURCHASE_TYPE_WEATHER")) {
            controller = this.billingController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingController");
            }

            result = controller.isWeatherEnabled();
        } else if (Intrinsics.areEqual(purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
            controller = this.billingController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingController");
            }

            result = controller.isSubscriptionPremium();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void setBackgroundTitle(String purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "purchaseType");
        // Set before dispatch, and for any type including unknown ones, so the next DONE event
        // calls purchaseFinished on the visible step, unless the flow ends without a purchase.
        this.purchaseInProgress = true;
        BillingViewModel controller;
        // The hashCode picks a candidate branch and equals confirms it, so a different string with
        // one of these hashes only reaches break and consumes nothing. Unmatched hashes return
        // early; the flag above stays set either way.
        switch (purchaseType.hashCode()) {
            case 407450180:
                if (purchaseType.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
                    controller = this.billingController;
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");
                        controller = null;
                    }
                    controller.consumeSubscription();
                }
                break;
            case 521239354:
                if (purchaseType.equals("PURCHASE_TYPE_ITEM")) {
                    controller = this.billingController;
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");
                        controller = null;
                    }
                    controller.consumeItem();
                }
                break;
            case 1042118221:
                if (purchaseType.equals("PURCHASE_TYPE_WEATHER")) {
                    controller = this.billingController;
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");
                        controller = null;
                    }
                    controller.consumeWeather();
                }
                break;
            default:
                return;
        }

    }

    @Override
    public void onPurchaseFlowEnded() {
        // Clears the flag when the flow ends without a purchase, so a later DONE event notifies no
        // step.
        this.purchaseInProgress = false;
    }

    @Override
    public boolean isAlbumListEmpty() {
        // True only when no album is selected.
        return SettingsStore.getSelectedAlbums(this).size() == 0;
    }

    /**
     * Photo, album and picture results are ignored by this screen. These listener methods only run
     * the Kotlin null check on their parameter.
     */
    @Override
    public void onPhotosError(int responseCode, String responseBody) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
    }

    @Override
    public void onAlbumsLoaded(ArrayList result, String nextPageToken) {
        Intrinsics.checkNotNullParameter(result, "result");
    }

    @Override
    public void onPhotosLoaded(ArrayList result, String nextPageToken) {
        Intrinsics.checkNotNullParameter(result, "result");
    }

    @Override
    public void onAlbumsError(int responseCode, String responseBody) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
    }

    @Override
    public void onRevokeFinished(int responseCode, String responseBody) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        // Any code other than 200 counts as failure, including the -1 from onTokenUnavailable.
        // That path also logs the code and body and shows the failed-to-disconnect toast.
        if (responseCode != 200) {
            SettingsStore.Logger.logValue("responseCode", responseCode);
            SettingsStore.Logger.logValue("responseData", responseBody);
            SettingsStore.Logger.logException(new CrashlyticsException("Account Disconnecting is Failed.."));
            Toast.makeText(this, this.getString(R.string.toast_failed_to_disconnect), Toast.LENGTH_LONG).show();
        }

        // Example: a code of 200 or 401 goes on to clear the cached token. A code of -1 means no
        // token was obtained, so the clearing thread is skipped.
        if (responseCode != -1) {
            // Clear the cached token in the background, waiting at most five seconds for it.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Context applicationContext = MyGuidedStepActivity.this.getApplicationContext();
                        // Reads the fetcher set in startOAuth. A null token makes checkNotNull
                        // throw, and the catch below logs it instead of ending the thread with an
                        // error.
                        TokenFetcher helper = MyGuidedStepActivity.this.mOAuthHelper;
                        if (helper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mOAuthHelper");
                            helper = null;
                        }

                        String token = helper.getToken();
                        Intrinsics.checkNotNull(token);
                        GoogleAuthUtil.clearToken(applicationContext, token);
                    } catch (Exception e) {
                        SettingsStore.Logger.logException(e);
                    }

                }
            };
            thread.start();

            try {
                // join blocks the calling thread until the worker ends or the timeout passes. If
                // clearing is still running, settings are cleared and the activity finishes while
                // it goes on.
                thread.join(5000L);
            } catch (Exception e) {
                SettingsStore.Logger.logException(e);
            }
        }

        // Reached on every outcome, success or failure, so stored settings are always wiped and
        // the activity closed.
        SettingsStore.clear(this);
        this.finish();
    }

    @Override
    public void onPictureLoaded(Picture picture) {
        Intrinsics.checkNotNullParameter(picture, "picture");
    }

    @Override
    public void onPictureError(int responseCode, String responseBody) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
    }

    @Override
    public String getLocalizedString(String purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "purchaseType");
        BillingViewModel controller = this.billingController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }

        return controller.getProductId(purchaseType);
    }

    @Override
    public String getLocalizedTitle(String itemType) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        BillingViewModel controller = this.billingController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingController");
            controller = null;
        }

        return controller.describeItem(itemType);
    }

    @Override
    public int getGuidanceIconId() {
        return R.drawable.guidance_icon;
    }

    @Override
    public String getSupportEmail() {
        return "support@mail.example";
    }

    @Override
    public void onDialogButtonClick(boolean positiveButton, String tag) {
        // Negative buttons and tagless dialogs do nothing. Tags are matched by hash and confirmed
        // with equals, so unknown tags are ignored.
        if (positiveButton && tag != null) {
            switch (tag.hashCode()) {
                case 148996965:
                    if (tag.equals("TAG_DIALOG_FINISH")) {
                        this.finish();
                    }
                    break;
                case 488828758:
                    if (tag.equals("TAG_DIALOG_REMOVE")) {
                        // Account removal begins here. The empty-account path and every path
                        // through onRevokeFinished end with settings cleared and the activity
                        // finished.
                        this.startOAuth();
                    }
                    break;
                case 2128469834:
                    if (tag.equals("TAG_DIALOG_CONSUME")) {
                        this.consumeCount = 0;
                        BillingViewModel controller = this.billingController;
                        if (controller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("billingController");
                            controller = null;
                        }

                        controller.beginRestore();
                    }
            }
        }

    }

}

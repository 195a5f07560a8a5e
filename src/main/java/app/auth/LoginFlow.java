/*
 * Runs sign-in in two stages, first an account name and then an OAuth token for the read-only
 * Photos Library scope, and reports the outcome through okCallback or ngCallback. proceed advances
 * until a stage cannot finish at once; that stage returns false and the flow pauses. The account
 * picker and the consent screen are handed to the activity's onOAuthResult with request codes 10
 * and 30, and the caller must pass their results to onAccountChooserResult and onRecoveryResult,
 * which either call proceed again or run ngCallback. The token is fetched on a background thread,
 * and every follow-up is posted back to the main looper through handler.
 */
package app.auth;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;

import com.prirator.slideshow_lib.R;

import jp.garlevio.prirator.picasadaydream.LoginActivity;

import app.util.SettingsStore;

public final class LoginFlow {

   private final LoginActivity activity;
   private final Runnable okCallback;
   private final Runnable ngCallback;
   private final Handler handler;
   /**
    * An empty string means no account has been chosen yet; onAccountChooserResult replaces it.
    */
   private String accountName;
   /**
    * Stays null until a fetch succeeds; once it is set, proceed skips the fetch and goes straight
    * to okCallback.
    */
   private String token;

   public LoginFlow(LoginActivity mActivity, String mAccountName, Runnable mOkRunnable, Runnable mNgRunnable) {
      this.activity = mActivity;
      this.accountName = mAccountName;
      this.okCallback = mOkRunnable;
      this.ngCallback = mNgRunnable;
      // Bound to the main looper so that work posted from the fetch thread runs on the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
   }

   /**
    * Can be called again safely: each stage that is already satisfied returns true, so a repeat
    * call resumes where the previous call paused.
    */
   public final void proceed() {
      if (!ensureAccountName()) return;
      if (!ensureToken()) return;
      okCallback.run();
   }

   private boolean ensureAccountName() {
      // Only an empty name opens the picker, through request code 10 on the activity. A string
      // resource replaces the picker's default title.
      if (!Intrinsics.areEqual(this.accountName, "")) return true;
      AccountPicker.AccountChooserOptions chooseOptions = new AccountPicker.AccountChooserOptions.Builder().setAllowableAccountsTypes(CollectionsKt.listOf("com.google")).setAlwaysShowAccountPicker(true).setTitleOverrideText(activity.getString(R.string.msg_choose_account)).build();

      Intent intent = AccountPicker.newChooseAccountIntent(chooseOptions);
      activity.onOAuthResult(10, intent);
      return false;
   }

   private boolean ensureToken() {
      if (token != null) {
         return true;
      }
      final String scope = "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";
      final LoginFlow flow = this;
      // GoogleAuthUtil.getToken blocks and must not run on the main thread, so the fetch runs on a
      // new thread.
      new Thread(() -> fetchToken(flow, scope)).start();
      return false;
   }

   private static final void fetchToken(LoginFlow flow, String scope) {
      try {
         flow.token = GoogleAuthUtil.getToken(flow.activity, new Account(flow.accountName, "com.google"), scope);
         // Success and failure are both posted to the main looper, where okCallback runs.
         flow.handler.post(flow::proceed);
      } catch (UserRecoverableAuthException e) {
         // The recoverable exception carries an intent for the user's consent. It is launched on
         // the main thread, and onRecoveryResult picks up the flow afterwards.
         flow.handler.post(() -> launchRecoveryIntent(flow, e));
      } catch (Exception e) {
         // Any other failure is logged and ends the flow through ngCallback.
         SettingsStore.Logger.logException(e);
         flow.handler.post(() -> runNgCallback(flow));
      }
   }

   private static final void launchRecoveryIntent(LoginFlow flow, UserRecoverableAuthException exception) {
      Intent intent = exception.getIntent();

      flow.activity.onOAuthResult(30, intent);
   }

   private static final void runNgCallback(LoginFlow flow) {
      flow.ngCallback.run();
   }

   public final void onAccountChooserResult(int resultCode, Intent data) {
      // Any result other than RESULT_OK, such as cancelling, ends the flow through
      // ngCallback.
      if (resultCode != Activity.RESULT_OK) {
         ngCallback.run();
         return;
      }
      // "authAccount" is the extra in which the account chooser returns the chosen account name.
      // checkNotNull throws if that extra is absent.
      String chosenAccount = data.getStringExtra("authAccount");
      Intrinsics.checkNotNull(chosenAccount);
      this.accountName = chosenAccount;
      // The chosen name is saved under ACCOUNT_NAME so that a later flow can be built with it and
      // skip the picker.
      SettingsStore.putString(activity, "ACCOUNT_NAME", chosenAccount);
      proceed();
   }

   public final void onRecoveryResult(int resultCode) {
      // After the user consents, proceed tries the fetch again, because token is still null.
      if (resultCode != Activity.RESULT_OK) ngCallback.run();
      else proceed();
   }

   public final String getToken() {
      return token;
   }

}

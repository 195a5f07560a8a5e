/*
 * Fetches a read-only Photos Library token for a fixed account on a background thread and reports
 * once, on the main looper: okCallback on success, ngCallback otherwise. Unlike a flow that asks
 * for consent, a recoverable auth error here opens SelectAlbumActivity and is still reported as a
 * failure. Each call to start launches a new thread. getToken stays null until a fetch succeeds.
 */
package app.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import jp.garlevio.prirator.picasadaydream.tv.settings.SelectAlbumActivity;

import app.util.SettingsStore;

public final class TokenFetcher {

   private final Context context;
   private final String accountName;
   private final Runnable okCallback;
   private final Runnable ngCallback;
   private final Handler handler;

   private String token;

   public final String getToken() {
      return this.token;
   }

   public TokenFetcher(Context mContext, String mAccountName, Runnable mOkRunnable, Runnable mNgRunnable) {
      this.context = mContext;
      this.accountName = mAccountName;
      this.okCallback = mOkRunnable;
      this.ngCallback = mNgRunnable;
      this.handler = new Handler(Looper.getMainLooper());
   }

   private void startFetch() {
      final String scope = "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";

      Runnable task = new Runnable() {
         public final void run() {
            fetchToken(TokenFetcher.this, scope);
         }
      };
      new Thread(task).start();
   }

   /**
    * Runs on the worker thread. success becomes true only after getToken returns, so both
    * exception paths end up in ngCallback.
    */
   private static final void fetchToken(final TokenFetcher fetcher, String scope) {
      boolean success = false;

      try {
         fetcher.token = GoogleAuthUtil.getToken(fetcher.context, new Account(fetcher.accountName, "com.google"), scope);
         success = true;
      } catch (UserRecoverableAuthException ignored) {
         // the user has to act: open the album settings screen
         Intent intent = new Intent(fetcher.context, SelectAlbumActivity.class);
         // An activity started from a Context that may not be an Activity needs
         // FLAG_ACTIVITY_NEW_TASK.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         fetcher.context.startActivity(intent);
      } catch (Exception e) {
         SettingsStore.Logger.logException(e);
      }

      // A final copy is needed so the anonymous Runnable can capture it.
      final boolean okRunnableOrNg = success;

      fetcher.handler.post(new Runnable() {
         public final void run() {
            deliverResult(okRunnableOrNg, fetcher);
         }
      });
   }

   /**
    * Runs on the main looper, so callers may touch UI from either callback.
    */
   private static final void deliverResult(boolean success, TokenFetcher fetcher) {
      if (success) {
         fetcher.okCallback.run();
      } else {
         fetcher.ngCallback.run();
      }
   }

   public final void start() {
      this.startFetch();
   }
}

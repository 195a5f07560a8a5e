/*
 * Checks that TokenFetcher, given one account name, returns the token stored for that account and
 * scope and not another account's.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;

import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class TokenFetcherTest {
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";
    private boolean ok;

    @Test
    public void handsBackTheTokenOfTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAccountManager accounts = shadowOf(AccountManager.get(app));
        Account first = new Account("first@example.com", "com.google");
        Account picked = new Account("picked@example.com", "com.google");
        accounts.addAccount(first);
        accounts.addAccount(picked);
        // Each account gets a distinct token, so returning the first account's token fails the
        // assertion.
        AccountManager.get(app).setAuthToken(first, SCOPE, "token-first");
        AccountManager.get(app).setAuthToken(picked, SCOPE, "token-picked");
        // The first callback sets ok, which the wait below polls; the second does nothing.
        TokenFetcher fetcher = new TokenFetcher(app, "picked@example.com", () -> ok = true, () -> {});
        fetcher.start();
        // Idles the main looper until the first callback has run.
        MainLooper.idleUntil(() -> ok);
        assertEquals("token-picked", fetcher.getToken());
    }
}

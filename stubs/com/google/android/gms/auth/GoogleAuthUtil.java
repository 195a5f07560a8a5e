package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleAuthUtil: tokens come from the platform AccountManager, whose
 * authenticator for the account (or, in tests, Robolectric's) holds one token per scope.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /** Blocks; call it off the main thread. */
    @SuppressWarnings("deprecation")
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        Bundle result;
        try {
            result = AccountManager.get(context).getAuthToken(account, scope, null, false, null, null).getResult();
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.toString());
        }
        Intent consent = result.getParcelable(AccountManager.KEY_INTENT);
        if (consent != null) throw new UserRecoverableAuthException("NeedPermission", consent);
        return result.getString(AccountManager.KEY_AUTHTOKEN);
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken("com.google", token);
    }
}

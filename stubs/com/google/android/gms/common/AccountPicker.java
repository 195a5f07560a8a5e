package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for Play services' AccountPicker: the intent is the platform's own account chooser,
 * which returns the picked account's name in the "authAccount" extra.
 */
public final class AccountPicker {

    private AccountPicker() {
    }

    @SuppressWarnings("deprecation")
    public static Intent newChooseAccountIntent(AccountChooserOptions options) {
        return AccountManager.newChooseAccountIntent(null, null, options.accountTypes, options.alwaysShow, options.title, null, null, null);
    }

    public static class AccountChooserOptions {
        private String[] accountTypes;
        private boolean alwaysShow;
        private String title;

        public static class Builder {
            private final AccountChooserOptions options = new AccountChooserOptions();

            public Builder setAllowableAccountsTypes(List<String> types) {
                options.accountTypes = types.toArray(new String[0]);
                return this;
            }

            public Builder setAlwaysShowAccountPicker(boolean alwaysShow) {
                options.alwaysShow = alwaysShow;
                return this;
            }

            public Builder setTitleOverrideText(String title) {
                options.title = title;
                return this;
            }

            public AccountChooserOptions build() {
                return options;
            }
        }
    }
}

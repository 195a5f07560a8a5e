/*
 * Sign-in screen that runs a LoginFlow for the stored account and reports the outcome through
 * setResult: RESULT_OK with the token under AUTH_TOKEN, or RESULT_CANCELED. onCreate inflates the
 * TV or mobile layout, wires the sign-in button and registers the result launcher, then startOAuth
 * builds the flow last. onOAuthResult stores an intent and request code, launching the intent at
 * once if the button was already pressed and otherwise showing and focusing the button. Launched
 * results are routed by the stored request code, 10 to the account chooser handler and 30 to
 * recovery.
 */
package jp.garlevio.prirator.picasadaydream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.auth.LoginFlow;
import app.binding.SignInCardBinding;
import app.binding.SignInPanelBinding;

import com.google.android.gms.common.SignInButton;

import app.util.SettingsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginActivity extends AppCompatActivity {
	public static final LoginCompanion Companion = new LoginCompanion(null);
	/**
	 * Stays -1 until onOAuthResult stores a code; handleSignInResult ignores every code other than
	 * 10 and 30.
	 */
	private int requestCode;
	private LoginFlow oAuthHelper;
	private SignInButton signInButton;
	private Intent signInIntent;
	/**
	 * True from a button press until the flow succeeds or fails; saved across recreation so the
	 * rebuilt flow launches its intent directly instead of showing the button again.
	 */
	private boolean isClickingButton;
	private LinearLayout loginView;
	private Intent resultIntent;
	private ActivityResultLauncher<Intent> startForResult;

	public LoginActivity() {
		this.requestCode = -1;
	}

	public final void onOAuthResult(int requestCode, Intent intent) {
		// Both are stored before launching, because onLoginClicked and handleSignInResult read
		// them later.
		this.requestCode = requestCode;
		this.signInIntent = intent;
		if (this.isClickingButton) {
			ActivityResultLauncher<Intent> launcher = this.startForResult;
			if (launcher == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mStartForResult");
				launcher = null;
			}
			launcher.launch(this.signInIntent);
			return;
		}
		SignInButton signInButton = this.signInButton;
		if (signInButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("signInButton");
			signInButton = null;
		}
		signInButton.requestFocus();
		LinearLayout linearLayout = this.loginView;
		if (linearLayout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loginView");
			linearLayout = null;
		}
		linearLayout.setVisibility(View.VISIBLE);
	}

	private final void styleSignInButton(SignInButton signInButton) {
		int childCount = signInButton.getChildCount();
		// Only the first TextView child is restyled with the sign-in text and background; the loop
		// stops there.
		for (int i = 0; i < childCount; i++) {
			View child = signInButton.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setText(getString(R.string.sign_in));
				child.setBackgroundResource(R.drawable.sign_in_button_background);
				return;
			}
		}
	}

	private static final void onLoginClicked(LoginActivity loginActivity, View view) {
		Intrinsics.checkNotNullParameter(loginActivity, "this$0");
		// Set before launching so any later onOAuthResult launches directly rather than showing
		// the button.
		loginActivity.isClickingButton = true;
		ActivityResultLauncher<Intent> launcher = loginActivity.startForResult;
		if (launcher == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mStartForResult");
			launcher = null;
		}
		launcher.launch(loginActivity.signInIntent);
		LinearLayout linearLayout = loginActivity.loginView;
		if (linearLayout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loginView");
			linearLayout = null;
		}
		// Hidden while the sign-in screen is open.
		linearLayout.setVisibility(View.GONE);
	}

	private static final void handleSignInResult(LoginActivity loginActivity, ActivityResult result) {
		Intrinsics.checkNotNullParameter(loginActivity, "this$0");
		Intrinsics.checkNotNullParameter(result, "result");
		// The stored code, not anything in the result, decides which LoginFlow handler gets it.
		int requestCode = loginActivity.requestCode;
		LoginFlow loginFlow = null;
		if (requestCode == 10) {
			// When request 10 returns no data, as when the picker is cancelled, a long toast is
			// shown and the activity finishes as a failed login.
			if (result.getData() == null) {
				Toast.makeText(loginActivity, R.string.msg_account_not_chosen, Toast.LENGTH_LONG).show();
				onAuthFailure(loginActivity);
				return;
			}
			LoginFlow current = loginActivity.oAuthHelper;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mOAuthHelper");
			} else {
				loginFlow = current;
			}
			// The account chooser handler gets both the result code and the data, which is
			// non-null by this point.
			int resultCode = result.getResultCode();
			Intent data = result.getData();
			Intrinsics.checkNotNull(data);
			loginFlow.onAccountChooserResult(resultCode, data);
		} else if (requestCode == 30) {
			LoginFlow current = loginActivity.oAuthHelper;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mOAuthHelper");
			} else {
				loginFlow = current;
			}
			// Recovery is handled from the result code alone.
			loginFlow.onRecoveryResult(result.getResultCode());
		}
	}

	private final void startOAuth() {
		// An empty default is used when no account name has been saved.
		String accountName = SettingsStore.getString(this, "ACCOUNT_NAME", "");
		LoginActivity activity = this;
		// Both callbacks are bound to this activity, and each ends it with a result.
		LoginFlow loginFlow = new LoginFlow(this, accountName, () -> onAuthSuccess(activity), () -> onAuthFailure(activity));
		this.oAuthHelper = loginFlow;
		loginFlow.proceed();
	}

	private static final void onAuthSuccess(LoginActivity loginActivity) {
		Intrinsics.checkNotNullParameter(loginActivity, "this$0");
		// The token is read from the flow at success time and added to the resultIntent created in
		// onCreate.
		Intent intent = loginActivity.resultIntent;
		Intent intent2 = null;
		if (intent == null) {
			Intrinsics.throwUninitializedPropertyAccessException("resultIntent");
			intent = null;
		}
		LoginFlow loginFlow = loginActivity.oAuthHelper;
		if (loginFlow == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mOAuthHelper");
			loginFlow = null;
		}
		intent.putExtra("AUTH_TOKEN", loginFlow.getToken());
		Intent intent3 = loginActivity.resultIntent;
		if (intent3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("resultIntent");
		} else {
			intent2 = intent3;
		}
		loginActivity.setResult(RESULT_OK, intent2);
		// Both outcomes clear the press flag before finishing.
		loginActivity.isClickingButton = false;
		loginActivity.finish();
	}

	private static final void onAuthFailure(LoginActivity loginActivity) {
		Intrinsics.checkNotNullParameter(loginActivity, "this$0");
		Intent intent = loginActivity.resultIntent;
		if (intent == null) {
			Intrinsics.throwUninitializedPropertyAccessException("resultIntent");
			intent = null;
		}
		// The failure result carries the same resultIntent with no token added.
		loginActivity.setResult(RESULT_CANCELED, intent);
		loginActivity.isClickingButton = false;
		loginActivity.finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		LinearLayout loginLayout;
		SignInButton button;
		ViewBinding binding;
		super.onCreate(bundle);
		// isTv is checked three times here, and each check must agree with this one, because the
		// binding is later cast to the type chosen now.
		if (SettingsStore.isTv(this)) {
			SignInPanelBinding panelBinding = SignInPanelBinding.inflate(getLayoutInflater());
			Intrinsics.checkNotNullExpressionValue(panelBinding, "{\n            ActivityLo…layoutInflater)\n        }");
			binding = panelBinding;
		} else {
			SignInCardBinding cardBinding = SignInCardBinding.inflate(getLayoutInflater());
			Intrinsics.checkNotNullExpressionValue(cardBinding, "{\n            MobileActi…layoutInflater)\n        }");
			binding = cardBinding;
		}
		setContentView(binding.getRoot());
		// Restored before startOAuth runs, so onOAuthResult can choose between launching and
		// showing the button.
		if (bundle != null && bundle.containsKey("TAG_IS_CLICK_BUTTON")) {
			this.isClickingButton = bundle.getBoolean("TAG_IS_CLICK_BUTTON");
		}
		// Created before startOAuth because both outcome callbacks write to it.
		this.resultIntent = new Intent();
		if (SettingsStore.isTv(this)) {
			loginLayout = ((SignInPanelBinding) binding).rootLayout;
		} else {
			loginLayout = ((SignInCardBinding) binding).rootLayout;
		}
		Intrinsics.checkNotNullExpressionValue(loginLayout, "{\n            assert(bin…ding).loginView\n        }");
		this.loginView = loginLayout;
		if (SettingsStore.isTv(this)) {
			button = ((SignInPanelBinding) binding).signInButton;
		} else {
			button = ((SignInCardBinding) binding).signInButton;
		}
		Intrinsics.checkNotNullExpressionValue(button, "{\n            assert(bin…ng).loginButton\n        }");
		this.signInButton = button;
		SignInButton clickTarget = null;
		if (button == null) {
			Intrinsics.throwUninitializedPropertyAccessException("signInButton");
			button = null;
		}
		styleSignInButton(button);
		SignInButton current = this.signInButton;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("signInButton");
		} else {
			clickTarget = current;
		}
		LoginActivity activity = this;
		clickTarget.setOnClickListener(view -> onLoginClicked(activity, view));
		// registerForActivityResult is called during onCreate, before the activity is started, as
		// the Activity Result API requires.
		ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleSignInResult(this, result));
		Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…}\n            }\n        }");
		this.startForResult = launcher;
		// Runs last so every field that onOAuthResult and the flow's callbacks read is already
		// set.
		startOAuth();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "outState");
		super.onSaveInstanceState(bundle);
		// Only the press flag is saved; the flow is rebuilt by startOAuth in the next onCreate.
		bundle.putBoolean("TAG_IS_CLICK_BUTTON", this.isClickingButton);
	}

	public static final class LoginCompanion {
		private LoginCompanion() {
		}

		public LoginCompanion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}

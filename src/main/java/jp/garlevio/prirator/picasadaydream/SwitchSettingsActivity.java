/*
 * Opens the guided-step settings screen on TV and the mobile settings screen otherwise, then
 * finishes so that only the chosen screen remains.
 */
package jp.garlevio.prirator.picasadaydream;

import android.content.Intent;
import android.os.Bundle;

import jp.garlevio.prirator.picasadaydream.mobile.settings.MySettingsActivity;
import jp.garlevio.prirator.picasadaydream.tv.settings.MyGuidedStepActivity;

import app.util.SettingsStore;

public final class SwitchSettingsActivity extends androidx.fragment.app.FragmentActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The mobile screen is the default, and the TV check replaces it.
		Intent intent = new Intent(this, MySettingsActivity.class);
		if (SettingsStore.isTv(this)) {
			intent = new Intent(this, MyGuidedStepActivity.class);
		}
		startActivity(intent);
		finish();
	}
}

/*
 * Manages the weather overlay's API key and city settings, and checks each new value with a live
 * current-weather request before storing it. A subscribed user gets a built-in key and no key
 * field. Otherwise the key is read from SettingsStore and edited in a dialog. Each dialog result
 * sets dialogTag and pendingText and starts a WeatherClient request. The success or failure
 * callback then reads those two fields to decide what to save and which message to show, so they
 * always describe the most recent submission.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.model.OpenWeatherMapData;
import app.util.AesDecryptor;
import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;

import activity.ParentActivity;

import weather.net.WeatherClient;

import java.util.ArrayList;
import java.util.Objects;

public final class WeatherFragment
extends PreferenceFragmentCompat
implements EditTextDialogFragment.OnEditTextDialogListener,  WeatherClient.WeatherListener
{
	public static final Companion Companion = new Companion();
	private ParentActivity parent;
	private Preference apiKeyPreference, locationPreference;
	/**
	 * apiKey and location mirror the stored values and prefill the dialogs; pendingText is the
	 * unconfirmed entry, and dialogTag records which dialog produced it.
	 */
	private String 
		apiKey, location,
		// 仮入力状態
		pendingText, dialogTag;

	public static final class Companion {
		private Companion() {
		}
	}

	/**
	 * Yields the built-in key for subscribed users, or null when decryption throws; in that case
	 * the location click reports that no key is set.
	 */
	private final String decryptApiKey()
	{
		String apiKey = null;
		try {
			apiKey = AesDecryptor.INSTANCE.decryptString(
				"SECRET_PLACEHOLDER_1",
				"SECRET_PLACEHOLDER_2",
				"C2kp2HcPlhQC3Z8e8ECluzuvtTHGrqGRzCQ5kkh3DG1DfOZqdhUewOHv+poLiumr"
			);
		}catch(Exception x){}
		return apiKey;
	}


	/**
	 * Opens the key dialog prefilled with the current key, shown on the child fragment manager
	 * under TAG_DIALOG_API_KEY, the same tag that onEditTextDialogButtonClick branches on.
	 */
	private static final boolean onApiKeyPreferenceClick(WeatherFragment fragment, Preference it)
	{
		// APIキー入力ダイアログを表示
		EditTextDialogFragment dialog = new EditTextDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(
			"TAG_TITLE",
			fragment.getString(R.string.api_key_title)
		);
		bundle.putString(
			"TAG_MESSAGE", 
			fragment.getString(R.string.api_key_description)
		);
		bundle.putString(
			"TAG_CURRENT_TEXT",
			fragment.apiKey
		);
		dialog.setArguments(bundle);
		dialog.setCancelable(false);
		FragmentManager fm = fragment.getChildFragmentManager();
		dialog.show(fm, "TAG_DIALOG_API_KEY");
		return true;
	}

	/**
	 * A location check needs a key, so with a null or empty key this shows a message instead of
	 * the dialog; the click is still consumed.
	 */
	private static final boolean onLocationPreferenceClick(WeatherFragment fragment, Preference it)
	{
		String message ;
		if( fragment.apiKey == null || Objects.equals(fragment.apiKey,"") )
		{
			message = fragment.getString(R.string.msg_api_key_not_set);
			fragment.parent.showMessageDialog(
				null,
				message,
				WeatherFragment.class.getSimpleName()
			);
			return true;
		}
		EditTextDialogFragment dialog = new EditTextDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(
			"TAG_TITLE",
			fragment.getString(R.string.location_title)
		);
		bundle.putString(
			"TAG_MESSAGE", 
			fragment.getString(R.string.location_description)
		);
		bundle.putString(
			"TAG_CURRENT_TEXT",
			fragment.location
		);
		dialog.setArguments(bundle);
		dialog.setCancelable(false);
		FragmentManager fm = fragment.getChildFragmentManager();
		dialog.show(fm, "TAG_DIALOG_LOCATION");
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		parent = (ParentActivity)context;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.weather_settings,rootKey);
		// サブスクリプション契約済の場合
		if( parent.isPurchased("PURCHASE_TYPE_SUBSCRIPTION") ) {
			// ...の場合は、自分でAPI KEYを入力する必要がない
			// APIキーの入力枠を非表示にする
			Preference p = findPreference("SUB_ACTIONS_API_KEY");
			((PreferenceCategory) p).setVisible(false);
			apiKey = decryptApiKey();
		} else {
			// パーチェス契約が無い場合
			SettingsStore s = SettingsStore.INSTANCE;
			apiKey = s.getString(
				parent,
				"OPEN_WEATHER_MAP_API_KEY",
				""
			);
			// 入力枠に変更表示を追加、ダイアログ画面の表示に変更
			Preference p = findPreference("SUB_ACTION_API_KEY_DIRECT");
			apiKeyPreference = p;
			// An empty stored key leaves the summary from the XML in place.
			if( ! Objects.equals(apiKey,"") )
			{
				// 設定値が存在する場合
				String text
					= getString(
						R.string.current_value_format, 
						getString(R.string.api_key_title)
					)
					+ ": "
					+ apiKey;
				apiKeyPreference.setSummary(text);
			}
			apiKeyPreference
				.setOnPreferenceClickListener(
					it -> WeatherFragment.onApiKeyPreferenceClick(
						WeatherFragment.this, it
					)
				);
		}
		SettingsStore s = SettingsStore.INSTANCE;
		// 設定されている値を復元（PURCHASE状態に関わらず必要
		location = s.getString(parent,"OPEN_WEATHER_MAP_LOCATION","tokyo");
		// 入力枠に変更表示を追加、ダイアログ画面の表示に変更
		Preference p = findPreference("SUB_ACTION_LOCATION_SET");
		locationPreference = p;
		if( location != null )
		{
			// 設定値が存在する場合
			String text
				=  getString(
					R.string.current_value_format,
					getString(R.string.location_summary_label)
				)
				+ ": "
				+ location;
			locationPreference.setSummary(text);
		}
		locationPreference
			.setOnPreferenceClickListener(
				it -> WeatherFragment.onLocationPreferenceClick(
					WeatherFragment.this, it
				)
			);
	}

	@Override
	public void onEditTextDialogButtonClick(String tag, boolean positive, String text) {
		// The negative button and empty text both leave the settings and the pending state
		// untouched.
		if( ! positive ) return;
		if( text == null || Objects.equals(text,"") ) {
			// キャンセル扱い
			return;
		}
		WeatherClient weather;
		// These must be set before the request starts, because the callbacks read them to know
		// which value is being confirmed.
		dialogTag = tag;
		pendingText = text;
		weather = new WeatherClient(this);
		// A new key is tested by fetching London's weather with it. A new city is tested with the
		// current key, so a failure is reported as a bad city name.
		if( Objects.equals(tag,"TAG_DIALOG_API_KEY") )
		{
			// 入力されたAPIキーで天気を照会して検証する
			weather.fetchCurrentWeatherByCity(Objects.requireNonNull(pendingText),"London");
		} else if( Objects.equals(tag,"TAG_DIALOG_LOCATION") ) {
			String apiKey = this.apiKey;
			// requireNonNull throws if apiKey is null; the location dialog is only opened when a
			// key is set.
			weather.fetchCurrentWeatherByCity(Objects.requireNonNull(apiKey),Objects.requireNonNull(pendingText));
		}
	}

	@Override
	public void onOpenWeatherMapFailedForCurrentWeather(
		int code, String resultData
	) {
		// On failure nothing is saved, and the previous key or location stays in effect. A screen
		// that the user has already left shows no message.
		pendingText = null;
		if( ! isAdded() ) return;
		String message;
		// Any tag other than the location dialog, including the key dialog, gets the key failure
		// message.
		if( Objects.equals(dialogTag, "TAG_DIALOG_LOCATION") ) {
			message = getString(R.string.msg_failed_to_set_city_name);
		} else {
			message = getString(R.string.msg_failed_to_set_api_key);
		}
		parent.showMessageDialog(
			null,
			message,
			WeatherFragment.class.getSimpleName()
		);
	}

	@Override
	public void onOpenWeatherMapFinishedForCurrentWeather(OpenWeatherMapData data) {
		SettingsStore s = SettingsStore.INSTANCE;
		String message;
		// dialogTag tells which value pendingText holds. The response's coordinates are stored
		// together with the city name. A screen that the user has already left stores the value
		// and shows nothing.
		if( Objects.equals(dialogTag, "TAG_DIALOG_LOCATION") ) {
			location = pendingText;
			s.putString(parent,"OPEN_WEATHER_MAP_LOCATION",Objects.requireNonNull(location));
			s.putDouble(parent,"OPEN_WEATHER_MAP_LOCATION_LATITUDE",Objects.requireNonNull(data).getLatitude());
			s.putDouble(parent,"OPEN_WEATHER_MAP_LOCATION_LONGITUDE",data.getLongitude());
			if( ! isAdded() ) return;
			locationPreference
				.setSummary(
					getString(
						R.string.current_value_format,
						getString(R.string.location_summary_label)
					)
					+ ": "
					+ location
				);
			message = getString(
				R.string.msg_setting_saved,
				getString(R.string.location_title)
			);
		} else {
			// Any tag other than the location dialog is treated as a key result.
			apiKey = pendingText;
			s.putString(parent, "OPEN_WEATHER_MAP_API_KEY", Objects.requireNonNull(apiKey));
			if( ! isAdded() ) return;
			apiKeyPreference
				.setSummary(
					getString(R.string.current_value_format, getString(R.string.api_key_title)) + ": "
					+ apiKey
				);
			message
				= getString(
					R.string.msg_setting_saved,
					getString(R.string.api_key_title)
				);
		}
		parent.showMessageDialog(
			null,
			message,
			WeatherFragment.class.getSimpleName()
		);
	}

	/**
	 * This screen only calls fetchCurrentWeatherByCity, so the forecast callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onOpenWeatherMapFailedForForecast(int code, String resultData)
	{
	}

	@Override
	public void onOpenWeatherMapFinishedForForecast(ArrayList<OpenWeatherMapData> data)
	{
	}
}

/*
 * Builds the weather-forecast widget settings screen from the widget_weather_forecast XML and
 * wires three entries: a sample-image button, an on/off switch gated by purchase, and a link to
 * the weather screen. Turning the switch on is accepted only when the host reports the weather
 * item or the subscription as purchased. Otherwise the change is rejected and either a purchase
 * dialog or an error message is shown. The weather-information link opens the weather screen
 * without any purchase check. Purchase state and navigation go through the host activity cast in
 * onAttach, and the purchase dialog reports the user's choice through purchaseWeatherButtonClick.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import activity.ParentActivity;

public final class WidgetWeatherForecastFragment extends PreferenceFragmentCompat implements PurchaseWeatherDialogFragment.PurchaseWeatherListener {
   public static final WidgetWeatherForecastFragment.Companion Companion = new WidgetWeatherForecastFragment.Companion();
   /**
    * Key of the on/off switch. It, and the other two preference keys, must match keys in
    * R.xml.widget_weather_forecast, or findPreference returns null and the listener setup throws.
    */
   private static final String KEY_FORECAST_TOGGLE = "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED";
   private static final String KEY_SHOW_SAMPLE_IMAGE = "KEY_SHOW_SAMPLE_IMAGE";
   private static final String KEY_WEATHER_INFORMATION = "KEY_WEATHER_INFORMATION";
   /**
    * Argument keys for the dialogs: title and resource go to the image dialog, the two price keys
    * go to the purchase dialog.
    */
   private static final String KEY_TITLE = "KEY_TITLE";
   private static final String KEY_RESOURCE = "KEY_RESOURCE";
   private static final String KEY_PRICE_ITEM = "KEY_PRICE_ITEM";
   private static final String KEY_PRICE_SUBSCRIPTION = "KEY_PRICE_SUBSCRIPTION";
   private static final String TAG = "TAG";
   /**
    * Purchase identifiers passed to the host; owning either one lets the switch turn on.
    */
   private static final String PURCHASE_TYPE_WEATHER = "PURCHASE_TYPE_WEATHER";
   private static final String PURCHASE_TYPE_SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION";
   private static final String RADIOBUTTON_ITEM = "RADIOBUTTON_ITEM";
   private static final String RADIOBUTTON_SUBSCRIPTION = "RADIOBUTTON_SUBSCRIPTION";
   /**
    * Host activity, null until onAttach runs; every listener below dereferences it.
    */
   private ParentActivity parent;

   private static final boolean onShowSampleImageClick(final WidgetWeatherForecastFragment this$0, final Preference it) {
      final ImageViewDialogFragment fragment = new ImageViewDialogFragment();
      final Bundle args = new Bundle();
      args.putString(KEY_TITLE, this$0.getString(R.string.sample_image_title));
      // Same flow as the info-panel sample button, but with the forecast widget image.
      args.putInt(KEY_RESOURCE, R.drawable.sample_widget_weather_forecast);
      fragment.setArguments(args);
      fragment.setCancelable(false);
      final FragmentManager childFragmentManager = this$0.getChildFragmentManager();
      fragment.show(childFragmentManager, TAG);
      return true;
   }

   /**
    * Decides whether a new switch value is kept. Trace: newValue TRUE with weather owned gives
    * true; TRUE with only the subscription owned also gives true; TRUE with neither owned shows a
    * dialog or an error and gives false; FALSE always gives true.
    */
   private static final boolean onForecastToggleChanged(final WidgetWeatherForecastFragment this$0, final Preference preference, final Object newValue) {
      if (Boolean.TRUE.equals(newValue)) {
         // Leaving this block with break means weather is not unlocked and the switch stays off
         purchaseCheck: {
            // The nested checks fall through to return true as soon as either purchase is owned.
            if (!this$0.parent.isPurchased(PURCHASE_TYPE_WEATHER)) {
               if (!this$0.parent.isPurchased(PURCHASE_TYPE_SUBSCRIPTION)) {
                  // With nothing owned, a purchase dialog is offered only if the weather item is
                  // available, carrying both prices so the user can pick the item or the
                  // subscription.
                  if (this$0.parent.isAvailable(PURCHASE_TYPE_WEATHER)) {
                     final PurchaseWeatherDialogFragment fragment = new PurchaseWeatherDialogFragment();
                     final Bundle args = new Bundle();
                     args.putString(KEY_PRICE_ITEM, this$0.parent.getPrice(PURCHASE_TYPE_WEATHER));
                     args.putString(KEY_PRICE_SUBSCRIPTION, this$0.parent.getPrice(PURCHASE_TYPE_SUBSCRIPTION));
                     fragment.setArguments(args);
                     fragment.setCancelable(false);
                     final FragmentManager childFragmentManager = this$0.getChildFragmentManager();
                     fragment.show(childFragmentManager, TAG);
                  } else {
                     // The weather item is unavailable, so only an error message is shown.
                     final String message = this$0.getString(R.string.error_no_skus);
                     this$0.parent.showMessageDialog(null, message, TAG);
                  }
                  break purchaseCheck;
               }
            }

            // One purchase is owned, so the new value is accepted and saved.
            return true;
         }

         // Returning false makes androidx.preference drop the new value instead of persisting it.
         return false;
      } else {
         return true;
      }
   }

   /**
    * No purchase check here; the weather screen opens whether or not the switch is on.
    */
   private static final boolean onWeatherInformationClick(final WidgetWeatherForecastFragment this$0, final Preference it) {
      this$0.parent.replaceFragment(new WeatherFragment());
      final Activity activity = this$0.parent;
      activity.setTitle(this$0.getString(R.string.weather_title));
      final ActionBar actionBar = this$0.parent.getSupportActionBar();
      // getSupportActionBar returns null when the activity has no action bar.
      if (actionBar != null) {
         actionBar.setTitle(this$0.getString(R.string.weather_title));
      }

      return true;
   }

   private static final void showWeatherFragment(final WidgetWeatherForecastFragment this$0) {
      this$0.parent.replaceFragment(new WeatherFragment());
      final Activity activity = this$0.parent;
      activity.setTitle(this$0.getString(R.string.weather_title));
      final ActionBar actionBar = this$0.parent.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setTitle(this$0.getString(R.string.weather_title));
      }

   }

   @Override
   public void onAttach(final Context context) {
      super.onAttach(context);
      // Throws ClassCastException if the host activity is not a ParentActivity.
      this.parent = (ParentActivity)context;
   }

   @Override
   public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
      this.setPreferencesFromResource(R.xml.widget_weather_forecast, rootKey);
      Preference preference = this.findPreference(KEY_SHOW_SAMPLE_IMAGE);
      preference.setOnPreferenceClickListener(it -> onShowSampleImageClick(this, it));
      preference = this.findPreference(KEY_FORECAST_TOGGLE);
      // The change listener runs before the value is stored, which is what lets
      // onForecastToggleChanged veto turning the switch on.
      preference.setOnPreferenceChangeListener((changedPreference, newValue) -> onForecastToggleChanged(this, changedPreference, newValue));
      preference = this.findPreference(KEY_WEATHER_INFORMATION);
      preference.setOnPreferenceClickListener(it -> onWeatherInformationClick(this, it));
   }

   public final void purchaseFinished() {
      final Activity activity = this.parent;
      // The navigation is posted to the UI thread, so this can be called from any thread.
      activity.runOnUiThread(() -> showWeatherFragment(this));
   }

   @Override
   public void purchaseWeatherButtonClick(final String sku, final boolean isChecked, final String groupName) {
      // Acts only for a checked button. The group name picks between the single weather purchase
      // and the subscription; any other name, including null, does nothing.
      if (isChecked) {
         if (RADIOBUTTON_ITEM.equals(groupName)) {
            this.parent.startPurchase(PURCHASE_TYPE_WEATHER);
         } else if (RADIOBUTTON_SUBSCRIPTION.equals(groupName)) {
            this.parent.startPurchase(PURCHASE_TYPE_SUBSCRIPTION);
         }
      }

   }

   public static final class Companion {
      private Companion() {
      }
   }
}

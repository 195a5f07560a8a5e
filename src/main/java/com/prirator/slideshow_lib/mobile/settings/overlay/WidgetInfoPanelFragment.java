/*
 * Builds a settings screen from the widget_info_panel XML and wires two of its entries. One entry
 * opens a sample widget image in a dialog that cannot be cancelled. The other leads to the weather
 * screen only when the host activity reports the weather item or the subscription as purchased;
 * otherwise it offers a purchase dialog with both prices, or shows an error when the weather item
 * is unavailable. Purchase state, prices, dialogs and navigation all go through the host, which
 * onAttach casts to ParentActivity. The purchase dialog reports the user's choice through
 * purchaseWeatherButtonClick, and purchaseFinished moves to the weather screen.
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

public final class WidgetInfoPanelFragment extends PreferenceFragmentCompat implements PurchaseWeatherDialogFragment.PurchaseWeatherListener {
   public static final WidgetInfoPanelFragment.Companion Companion = new WidgetInfoPanelFragment.Companion();
   /**
    * These two keys must match preference keys in R.xml.widget_info_panel, because findPreference
    * returns null for an unknown key and the listener setup would then throw.
    */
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
   /**
    * One tag is shared by every dialog shown here, including the error message.
    */
   private static final String TAG = "TAG";
   /**
    * Purchase identifiers passed to the host; owning either one unlocks the weather screen.
    */
   private static final String PURCHASE_TYPE_WEATHER = "PURCHASE_TYPE_WEATHER";
   private static final String PURCHASE_TYPE_SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION";
   private static final String RADIOBUTTON_ITEM = "RADIOBUTTON_ITEM";
   private static final String RADIOBUTTON_SUBSCRIPTION = "RADIOBUTTON_SUBSCRIPTION";
   /**
    * Host activity, null until onAttach runs; every listener below dereferences it.
    */
   private ParentActivity parent;

   private static final boolean onShowSampleImageClick(final WidgetInfoPanelFragment this$0, final Preference it) {
      final ImageViewDialogFragment fragment = new ImageViewDialogFragment();
      final Bundle args = new Bundle();
      args.putString(KEY_TITLE, this$0.getString(R.string.sample_image_title));
      // The image is passed as a drawable resource id, not as loaded image data.
      args.putInt(KEY_RESOURCE, R.drawable.sample_widget_infopanel);
      fragment.setArguments(args);
      fragment.setCancelable(false);
      final FragmentManager childFragmentManager = this$0.getChildFragmentManager();
      // Using the child fragment manager ties the dialog to this fragment rather than to the
      // activity.
      fragment.show(childFragmentManager, TAG);
      return true;
   }

   private static final boolean onWeatherInformationClick(final WidgetInfoPanelFragment this$0, final Preference it) {
      // Leaving this block means weather is already unlocked
      purchaseCheck: {
         if (this$0.parent.isPurchased(PURCHASE_TYPE_WEATHER)) {
            break purchaseCheck;
         }

         // A subscription also unlocks weather, so it is checked before any purchase is offered.
         if (this$0.parent.isPurchased(PURCHASE_TYPE_SUBSCRIPTION)) {
            break purchaseCheck;
         }

         // With nothing owned, the purchase dialog appears only if the weather item is available.
         // Both prices are passed because the dialog offers the single item and the subscription.
         if (this$0.parent.isAvailable(PURCHASE_TYPE_WEATHER)) {
            final PurchaseWeatherDialogFragment fragment = new PurchaseWeatherDialogFragment();
            final Bundle args = new Bundle();
            args.putString(KEY_PRICE_ITEM, this$0.parent.getPrice(PURCHASE_TYPE_WEATHER));
            args.putString(KEY_PRICE_SUBSCRIPTION, this$0.parent.getPrice(PURCHASE_TYPE_SUBSCRIPTION));
            fragment.setArguments(args);
            fragment.setCancelable(false);
            final FragmentManager childFragmentManager = this$0.getChildFragmentManager();
            fragment.show(childFragmentManager, TAG);
            return true;
         }

         // The weather item is unavailable, so an error is shown instead; the click still counts
         // as handled.
         final String message = this$0.getString(R.string.error_no_skus);
         this$0.parent.showMessageDialog(null, message, TAG);
         return true;
      }

      // Swaps in WeatherFragment and sets the title on both the activity and the support action
      // bar, the same steps as showWeatherFragment.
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

   private static final void showWeatherFragment(final WidgetInfoPanelFragment this$0) {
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
      this.parent = (ParentActivity)context;
   }

   @Override
   public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
      this.setPreferencesFromResource(R.xml.widget_info_panel, rootKey);
      Preference preference = this.findPreference(KEY_SHOW_SAMPLE_IMAGE);
      preference.setOnPreferenceClickListener(it -> onShowSampleImageClick(this, it));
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
      // Acts only for a checked button. RADIOBUTTON_ITEM starts the single weather purchase and
      // RADIOBUTTON_SUBSCRIPTION starts the subscription; any other group name, including null,
      // does nothing.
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

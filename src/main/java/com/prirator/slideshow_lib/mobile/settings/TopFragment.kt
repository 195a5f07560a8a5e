/*
 * Builds the settings screen from a preference resource the host activity supplies, and wires the
 * change and click listeners that act on it. The host is taken as ParentActivity in onAttach and
 * provides the resource id, billing checks, dialogs, the app version and finishing, so onAttach
 * must run before onCreatePreferences. Drift delay choices under 20000 need the subscription:
 * without it the change is rejected, the chosen value waits in pendingDriftDelay and a confirm
 * dialog offers the purchase. A positive answer starts the purchase, and purchaseFinished, called
 * from outside, then stores the waiting value.
 */
package com.prirator.slideshow_lib.mobile.settings

import activity.ParentActivity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.prirator.slideshow_lib.R
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import app.util.SettingsStore

class TopFragment: PreferenceFragmentCompat(), ConfirmDialogFragment.OnConfirmDialogListener {

	/**
	 * Assigned in onAttach; every other method reads it, so none may run before the fragment is
	 * attached.
	 */
	private lateinit var parent: ParentActivity
	/**
	 * Holds the drift delay the user picked while a purchase is being offered; written only when
	 * the confirm dialog is shown and read by purchaseFinished.
	 */
	private var pendingDriftDelay: String? = null

	//region LIFECYCLE METHODS
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws ClassCastException if the host activity is not a ParentActivity.
		parent = context as ParentActivity
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		// Every key looked up below must exist in this resource, or the non-null assertion throws.
		setPreferencesFromResource(parent.getPreferencesResId(), rootKey)

		(findPreference<Preference?>(PREF_IS_OVERLAP_TO_NOTCH)!! as SwitchPreferenceCompat).also { pref ->
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				// The switch is hidden on devices below API 28.
				pref.setVisible(false)
			}
		}

		// The slideshow reads DRIFT_DELAY as an int, so the preference keeps no String of its own
		// (persistent="false") and an accepted choice is stored as an int here.
		(findPreference<Preference?>(PREF_DRIFT_DELAY)!! as ListPreference).also { pref ->
			pref.value = SettingsStore.getInt(parent, PREF_DRIFT_DELAY, 30_000).toString()
		}.setOnPreferenceChangeListener { pref, newValue ->
			onDriftDelayChange(pref, newValue as String).also { if (it) SettingsStore.putInt(parent, PREF_DRIFT_DELAY, newValue.toInt()) }
		}

		// The zoom type is shown only while the animation type is "fade_and_zoom", checked here at
		// creation and again on each change.
		var animationZoomTypePref = findPreference<Preference?>(PREF_ANIMATION_ZOOM_TYPE)!!
		var animationTypePref = findPreference<Preference?>(PREF_ANIMATION_TYPE)!!
		animationZoomTypePref.setVisible((animationTypePref as ListPreference).value == "fade_and_zoom")
		// The listener returns true, so the change is kept; visibility is decided from newValue
		// because the list still holds its old value while the listener runs.
		animationTypePref.setOnPreferenceChangeListener  { pref, newValue ->
			onAnimationTypeChange(animationZoomTypePref, pref, newValue as String)
		}

		// The title is formatted with the version string the host returns.
		findPreference<Preference?>("KEY_ABOUT_APP")!!.also { pref ->
			pref.setTitle(getString(R.string.about_app,parent.getAppVersion()))
			pref.setOnPreferenceClickListener { pref ->
				onAboutClick(pref)
			}
		}

		findPreference<Preference?>("KEY_FINISH")!!.setOnPreferenceClickListener { pref ->
			onFinishClick(pref)
		}
	}
	//endregion

	private fun onDriftDelayChange(pref: Preference, newValue: String): Boolean {
		// Short drift delays are only available with the subscription
		if (newValue.toInt() >= 20_000) return true
		// Example: "10000" with no purchase falls through to the checks below, while "20000" or
		// any value from a subscriber is accepted at once.
		if (parent.isPurchased(SKU_SUBSCRIPTION)) return true

		if (!parent.isAvailable(SKU_SUBSCRIPTION)) {
			val title = getString(R.string.error_fragment_message)
			val message = getString(R.string.error_billing_unavailable)
			val simpleName = TopFragment::class.java.simpleName
			parent.showMessageDialog(title, message, simpleName)

		} else {
			// Kept so purchaseFinished can apply this value after the purchase completes.
			pendingDriftDelay = newValue

			val fragment = ConfirmDialogFragment()
			val bundle = Bundle()
			bundle.putString(KEY_TITLE, parent.getPurchaseConfirmTitle(SKU_SUBSCRIPTION))
			fragment.arguments = bundle
			fragment.isCancelable = false
			fragment.show(childFragmentManager, TAG)
		}
		// Returning false leaves the old value shown and stored, whether billing was unavailable
		// or a purchase is being offered.
		return false
	}

	private fun onAnimationTypeChange(animationZoomTypePref: Preference, pref: Preference, newValue: String): Boolean {
		animationZoomTypePref.setVisible(newValue == "fade_and_zoom")
		return true
	}
	private fun onAboutClick(pref: Preference): Boolean {
		// The map must contain TAG_MESSAGE or the assertion throws; the title may be null.
		val result = parent.getAboutInfo()
		val title = result[TAG_TITLE]
		val message = result[TAG_MESSAGE]!!
		val simpleName = TopFragment::class.java.simpleName
		parent.showMessageDialog(title, message, simpleName)

		return true
	}
	private fun onFinishClick(pref: Preference): Boolean {
		// When the host reports unfinished settings, it is asked to confirm with TAG_DIALOG_FINISH
		// instead of finishing at once.
		if (parent.hasUnfinishedSettings()) {
			val message = getString(R.string.confirm_not_finish_settings)
			parent.showConfirmDialog(message, TAG_DIALOG_FINISH)
		} else {
			parent.finish()
		}

		return true
	}


//region ConfirmDialogListener
override fun onDialogButtonClick(positive: Boolean, tag: String?) {
	// The tag is not checked, so any positive answer delivered here leads to the purchase path;
	// availability is checked again at this point.
	if (positive) {
		if (!parent.isAvailable(SKU_SUBSCRIPTION)) {
			val title = getString(R.string.error_fragment_message)
			val message = getString(R.string.error_billing_unavailable)
			val simpleName = TopFragment::class.java.simpleName
			parent.showMessageDialog(title, message, simpleName)
		} else {
			parent.startPurchase(SKU_SUBSCRIPTION)
		}
	}
}
	/**
	 * Called by the host after a purchase: a waiting value is stored as an int and shown in the
	 * list, otherwise an error message is shown.
	 */
	fun purchaseFinished() {
		pendingDriftDelay?.let { v ->
			SettingsStore.putInt(parent, PREF_DRIFT_DELAY, v.toInt())
			findPreference<ListPreference>(PREF_DRIFT_DELAY)?.value = v
			return
		}

		val message = getString(R.string.error_fragment_message)
		val simpleName = TopFragment::class.java.simpleName
		parent.showMessageDialog(null, message, simpleName)
	}
//endregion

	companion object {
		private const val PREF_IS_OVERLAP_TO_NOTCH = "IS_OVERLAP_TO_NOTCH"
		/**
		 * Read by the slideshow as an int, with 30000 as the default used here.
		 */
		private const val PREF_DRIFT_DELAY = "DRIFT_DELAY"
		private const val PREF_ANIMATION_ZOOM_TYPE = "ANIMATION_ZOOM_TYPE"
		private const val PREF_ANIMATION_TYPE = "ANIMATION_TYPE"
		/**
		 * Passed to every billing call on the host.
		 */
		private const val SKU_SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION"
		private const val KEY_TITLE = "KEY_TITLE"
		private const val TAG = "TAG"
		private const val TAG_TITLE = "TAG_TITLE"
		private const val TAG_MESSAGE = "TAG_MESSAGE"
		private const val TAG_DIALOG_FINISH = "TAG_DIALOG_FINISH"
	}
}

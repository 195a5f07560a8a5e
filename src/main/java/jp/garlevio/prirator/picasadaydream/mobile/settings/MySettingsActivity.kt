/*
 * Hosts the phone's settings screens and answers for them: they ask it for purchase state, prices,
 * confirm titles and the about text, and it forwards their purchases to one BillingViewModel. The
 * view model's load events return through onBillingEvent. An ERROR opens a message dialog, and a
 * DONE that follows startPurchase goes to whichever screen is in R.id.container. Dialog answers
 * return through onDialogButtonClick, keyed by the tag the dialog was shown under. Billing is
 * resumed in onResume and paused in onStop.
 */
package jp.garlevio.prirator.picasadaydream.mobile.settings

import activity.ParentActivity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.billing.BillingLoadEvent
import app.billing.BillingManager
import app.billing.BillingViewModel
import app.billing.LoadStatus
import app.model.SlideshowApplication
import app.util.SettingsStore
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment
import com.prirator.slideshow_lib.mobile.settings.TopFragment
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment
import jp.garlevio.prirator.picasadaydream.R

/**
 * The phone's settings. It shows TopFragment and the screens opened from it in R.id.container,
 * answers the dialogs they raise for it and runs their purchases through the billing view model;
 * a finished purchase is passed on to the screen shown.
 */
class MySettingsActivity : ParentActivity(), ConfirmDialogFragment.OnConfirmDialogListener, BillingManager.PurchaseFlowListener {

	/**
	 * Set in onCreate. Every purchase getter below reads it, so none may run before onCreate.
	 */
	private lateinit var billing: BillingViewModel
	// Set when a screen starts a purchase, so that only the DONE that follows it reaches a screen;
	// cleared when the flow ends without a purchase.
	private var purchaseInProgress = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.mobile_activity_settings)
		billing = BillingViewModel(this, BILLING_KEY)
		// Every value on loadState is taken to be a BillingLoadEvent; anything else fails the
		// cast.
		billing.loadState.observe(this, Observer<Any?> { onBillingEvent(it as BillingLoadEvent) })
		billing.initBillingManager()
		// Only on first creation: after recreation the fragment manager restores the shown screen,
		// and adding TopFragment again would stack a second screen.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction().add(R.id.container, TopFragment()).commit()
		}
	}

	override fun onResume() {
		super.onResume()
		// Paired with pausePurchases in onStop rather than in onPause.
		billing.resumePurchases()
	}

	// As the TV's settings host: the home doesn't auto-start the slideshow when it comes back from here.
	override fun onPause() {
		super.onPause()
		SlideshowApplication.Companion.obtainInstance().isInitialized = true
	}

	override fun onStop() {
		super.onStop()
		billing.pausePurchases()
	}

	private fun onBillingEvent(event: BillingLoadEvent) {
		if (event.status == LoadStatus.ERROR) {
			// ERROR events must carry a message: a null one throws here.
			showMessageDialog(null, event.message!!, "ERROR")
		} else if (event.status == LoadStatus.DONE && purchaseInProgress) {
			purchaseInProgress = false
			// A DONE reaching a screen type not listed below still clears the flag, but nothing is
			// told.
			when (val screen = supportFragmentManager.findFragmentById(R.id.container)) {
				is TopFragment -> screen.purchaseFinished()
				is PurchaseMaximumCountFragment -> screen.purchaseFinished()
				is WidgetInfoPanelFragment -> screen.purchaseFinished()
				is WidgetWeatherForecastFragment -> screen.purchaseFinished()
			}
		}
	}

	override fun getPreferencesResId() = R.xml.top_settings

	/**
	 * A package with no versionName yields an empty string.
	 */
	override fun getAppVersion() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

	/**
	 * appVersion is read through getAppVersion above.
	 */
	override fun getAboutInfo() = mapOf(
		"TAG_TITLE" to getString(R.string.app_name),
		"TAG_MESSAGE" to getString(R.string.msg_about_app, appVersion)
	)

	// Without an album the slideshow has nothing to show.
	override fun hasUnfinishedSettings() = SettingsStore.getSelectedAlbums(this).isEmpty()

	/**
	 * Any other type, ITEM included, counts as not purchased.
	 */
	override fun isPurchased(purchaseType: String) = when (purchaseType) {
		SUBSCRIPTION -> billing.isSubscriptionPremium
		WEATHER -> billing.isWeatherEnabled
		else -> false
	}

	/**
	 * A type is available once the view model holds its product details.
	 */
	override fun isAvailable(purchaseType: String) = when (purchaseType) {
		SUBSCRIPTION -> billing.subscriptionDetails != null
		WEATHER -> billing.weatherDetails != null
		else -> false
	}

	override fun getPrice(purchaseType: String): String? = billing.getProductId(purchaseType)

	override fun getPurchaseConfirmTitle(purchaseType: String): String? = billing.describeItem(purchaseType)

	override fun startPurchase(purchaseType: String) {
		// Set before the purchase call, so a DONE posted during that call already counts as this
		// purchase's.
		purchaseInProgress = true
		when (purchaseType) {
			ITEM -> billing.consumeItem()
			SUBSCRIPTION -> billing.consumeSubscription()
			WEATHER -> billing.consumeWeather()
		}
	}

	override fun onPurchaseFlowEnded() {
		// Called by BillingManager when a flow ends without a purchase, so that a later unrelated
		// DONE reaches no screen.
		purchaseInProgress = false
	}

	override fun getCurrentNumberOfPhotos() = billing.photoCount

	/**
	 * Throws if the drawable cannot be loaded.
	 */
	override fun getExampleBackground(): Drawable = ContextCompat.getDrawable(this, R.drawable.purchase_example)!!

	/**
	 * The message is passed as KEY_TITLE. The dialog cannot be dismissed without a button, so
	 * every answer reaches onDialogButtonClick with this tag.
	 */
	override fun showConfirmDialog(message: String, tag: String) {
		val dialog = ConfirmDialogFragment()
		dialog.arguments = Bundle().apply { putString("KEY_TITLE", message) }
		dialog.isCancelable = false
		dialog.show(supportFragmentManager, tag)
	}

	/**
	 * The title is optional, and the argument is left out when it is null.
	 */
	override fun showMessageDialog(title: String?, message: String, tag: String) {
		val dialog = MessageDialogFragment()
		dialog.arguments = Bundle().apply {
			if (title != null) putString("title", title)
			putString("message", message)
		}
		dialog.isCancelable = false
		dialog.show(supportFragmentManager, tag)
	}

	override fun onDialogButtonClick(positive: Boolean, tag: String?) {
		// Negative answers do nothing, and tags not listed below are ignored.
		if (!positive) return
		when (tag) {
			"TAG_DIALOG_FINISH" -> finish()
			"TAG_DIALOG_CONSUME" -> billing.beginRestore()
			"TAG_DIALOG_REMOVE" -> {
				// Wipes every stored setting before closing the settings.
				SettingsStore.clear(this)
				finish()
			}
			// The support mail carries the user id and instance id in its body through
			// mail_support_body.
			DataManagementFragment.TAG_SEND_EMAIL -> startActivity(
				Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL"))
					.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
					.putExtra(Intent.EXTRA_TEXT, getString(
						R.string.mail_support_body, SettingsStore.getUserId(this), SettingsStore.getInstanceId(this)))
			)
			DataManagementFragment.TAG_OPEN_CANCEL_PAGE -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUBSCRIPTION_PAGE)))
		}
	}

	/**
	 * The purchase type strings the screens pass to the purchase callbacks above.
	 */
	companion object {
		private const val ITEM = "PURCHASE_TYPE_ITEM"
		private const val SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION"
		private const val WEATHER = "PURCHASE_TYPE_WEATHER"
		private const val SUPPORT_EMAIL = "support@mail.example"
		private const val SUBSCRIPTION_PAGE = "https://myaccount.google.com/payments-and-subscriptions"
		/**
		 * Handed unchanged to BillingViewModel when it is created.
		 */
		private const val BILLING_KEY = "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V6LxiusfLkzq/WK6UwanDBV99iSiTAwo0t9eIYMgFsFDdQQ8eGO7IXx4Jwfv/COSVoB4q4I2IvdDiQhtAUaSIcpso+0HzrjDwM7a0lXQjG6SYJ7ky0fkXOAtEJhNqHc1t2eDV+lexxVN4AeSkxPVl07UNDRdA1P5JMvqsT4hCRgaExmQDzHt8+S0KojH3zyLN9nghrLSRV0O6IhUnY4H2eJgoXJvmflbhM2kDdYK+1oR5mFyjYD1XcfKAvpdzBajv7EhrL8XbmFbutiKkh8iilkuHcRDqtF9nzQ6oxoomCd7lBrFyv/7HY0tw8H3JwYRGosNzZJbJKmpUPEh3+axkH9s7RUroxzkuhSlEqnccRrBHB2+2k/rkJGJ0CIVLNs0Hqmp6unKx4ZZc5ZhBQYn+fO2cGNK8TfS5/gr8LDddbQi5LTvg6u/GI3HPLAUDIKfJlDb6ocogngAI5qVMFANOFp0ni1G6f5+5cnXX1eqYUmcw=="
	}
}

/*
 * Hosts the TV album-selection screen. It inflates a progress layout, finds the
 * SelectAlbumFragment, applies the stored logging preference to analytics and crash reporting, and
 * starts billing. Billing load states come through an observed LiveData: DONE sets billingDone,
 * and ERROR shows a message dialog. At the top of the back stack, Back and Home presses are
 * intercepted to show confirm dialogs. The answers return through onDialogButtonClick, which
 * routes them by tag. Purchases are resumed in onResume and paused in onStop.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import app.billing.BillingViewModel
import app.billing.LoadStatus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment
import app.binding.ProgressFragmentBinding
import jp.garlevio.prirator.picasadaydream.tv.R
import app.util.SettingsStore
import com.prirator.slideshow_lib.R as LR

class SelectAlbumActivity : FragmentActivity(), ConfirmDialogFragment.OnConfirmDialogListener {
    private lateinit var binding: ProgressFragmentBinding

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Set only by a DONE load status. Until then, onKeyDown skips the photo-limit check.
     */
    private var billingDone = false

    private lateinit var selectAlbumFragment: SelectAlbumFragment

    private lateinit var billingController: BillingViewModel

    /**
     * An empty selection triggers the leave confirmation in onKeyDown.
     */
    private fun isAlbumListEmpty(): Boolean {
        return SettingsStore.getSelectedAlbums(this).size == 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressFragmentBinding.inflate(layoutInflater)
        // The binding must be inflated first, because setLoading writes into it.
        setLoading(true)
        setContentView(binding.root)

        // This runs after setContentView, so the fragment declared in the layout already exists.
        // The cast throws if that id holds some other fragment type.
        selectAlbumFragment =
            supportFragmentManager.findFragmentById(R.id.select_album_fragment) as SelectAlbumFragment

        mFirebaseAnalytics = Firebase.analytics

        //ローカルログと FA のログ取得を有効にする
        val enabled: Boolean = SettingsStore.getBoolean(this, "PERMISSION_LOGGING", true)
        // The preference defaults to true when unset. When it is false, crash collection and local
        // logging are not touched here.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
        if (enabled) {
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
            SettingsStore.setUpLogging(this)
        }

        billingController = BillingViewModel(
            this,
            "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V6LxiusfLkzq/WK6UwanDBV99iSiTAwo0t9eIYMgFsFDdQQ8eGO7IXx4Jwfv/COSVoB4q4I2IvdDiQhtAUaSIcpso+0HzrjDwM7a0lXQjG6SYJ7ky0fkXOAtEJhNqHc1t2eDV+lexxVN4AeSkxPVl07UNDRdA1P5JMvqsT4hCRgaExmQDzHt8+S0KojH3zyLN9nghrLSRV0O6IhUnY4H2eJgoXJvmflbhM2kDdYK+1oR5mFyjYD1XcfKAvpdzBajv7EhrL8XbmFbutiKkh8iilkuHcRDqtF9nzQ6oxoomCd7lBrFyv/7HY0tw8H3JwYRGosNzZJbJKmpUPEh3+axkH9s7RUroxzkuhSlEqnccRrBHB2+2k/rkJGJ0CIVLNs0Hqmp6unKx4ZZc5ZhBQYn+fO2cGNK8TfS5/gr8LDddbQi5LTvg6u/GI3HPLAUDIKfJlDb6ocogngAI5qVMFANOFp0ni1G6f5+5cnXX1eqYUmcw=="
        )
        // The observer is tied to this activity's lifecycle. An ERROR status without a message
        // would throw at the non-null assertion.
        billingController.loadState.observe(this) {
            when (it.status) {
                LoadStatus.DONE -> billingDone = true
                LoadStatus.ERROR -> showMessageDialog(it.message!!)
                else -> {}
            }
        }
        // Called only after the load-state observer is attached.
        billingController.initBillingManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        billingController.connect()
    }

    override fun onDialogButtonClick(confirmed: Boolean, tag: String?) {
        // These tags match the ones onKeyDown passes to showConfirmDialog.
        if (tag == "TAG_CONFIRM_FINISH") {
            if (confirmed) {
                finish()
            }
        } else if (tag == "TAG_CONFIRM_PURCHASE") {
            if (confirmed) {
                startActivity(
                    Intent(
                        this,
                        MyPurchaseItemCountActivity::class.java
                    )
                )
            }
            // Runs whether or not the purchase was confirmed, so declining still closes the
            // screen.
            finish()
        } else {
            // Any other tag, including null, is handed to the fragment to handle.
            selectAlbumFragment.onDialogButtonClick(confirmed, tag)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only on the top screen: ask before leaving with no album selected or at the photo limit
        if (supportFragmentManager.backStackEntryCount < 1) {
            // Other keys, and presses on a pushed fragment, fall through to default handling.
            if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
                if (isAlbumListEmpty()) {
                    val title = getString(LR.string.confirm_not_finish_settings)
                    showConfirmDialog(title, "TAG_CONFIRM_FINISH")
                    return true
                } else if (billingDone) {
                    // Only a count of exactly 500 asks about purchasing. For example, 499 falls
                    // through, and the key behaves normally.
                    if (billingController.getPhotoCount() == 500) {
                        val title = getString(LR.string.msg_photo_count_max, 500)
                        showConfirmDialog(title, "TAG_CONFIRM_PURCHASE")
                        return true
                    }
                }
            }
        }
        // Reached when no dialog was shown, so the system handles the key as usual.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        billingController.resumePurchases()
    }

    override fun onStop() {
        super.onStop()
        billingController.pausePurchases()
    }

    fun setLoading(isLoading: Boolean) {
        binding.loading = isLoading
    }

    fun showConfirmDialog(message: String, tag: String) {
        val confirmDialog = ConfirmDialogFragment()
        val confirmArg = Bundle()
        confirmArg.putString("KEY_TITLE", message)
        confirmDialog.arguments = confirmArg
        // The dialog cannot be cancelled, so it closes only through a button, which reports back
        // via onDialogButtonClick.
        confirmDialog.isCancelable = false
        confirmDialog.show(supportFragmentManager, tag)
    }

    fun showMessageDialog(message: String) {
        val messageDialog = MessageDialogFragment()
        messageDialog.isCancelable = false
        val confirmArg = Bundle()
        // The message dialog reads the key "message", while the confirm dialog reads "KEY_TITLE".
        confirmArg.putString("message", message)
        messageDialog.arguments = confirmArg
        messageDialog.show(supportFragmentManager, "TAG")
    }

    companion object
}

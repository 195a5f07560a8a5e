/*
 * Shows either a message dialog passed in by intent or the restored welcome-screen state, then
 * starts the slideshow or the settings screen from button clicks. Starting the slideshow first
 * checks the network: on a cellular transport, unless a stored flag allows it, a confirmation
 * dialog is shown. Its answer comes back through onButtonClicked, which may store that flag and
 * then launch the slideshow. onResume can start the slideshow by itself when a setting is on,
 * skipping it once when the welcome state was just restored or the application's isInitialized
 * flag is set.
 */
package jp.garlevio.prirator.picasadaydream.mobile

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.MobileMainBinding
import app.model.SlideshowApplication
import app.util.SettingsStore
import welcome.WelcomeScreen
import com.prirator.slideshow_lib.ui.dialog.ConfirmWithNeutralDialogFragment
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment
import jp.garlevio.prirator.picasadaydream.MyWelcomeActivity
import jp.garlevio.prirator.picasadaydream.R
import jp.garlevio.prirator.picasadaydream.mobile.settings.MySettingsActivity
import jp.garlevio.prirator.picasadaydream.slideshow.SlideshowActivity

class MobileMainActivity : AppCompatActivity(), ConfirmWithNeutralDialogFragment.OnConfirmWithNeutralListener {

    companion object {
        private const val TAG_CONFIRM_START = "TAG_CONFIRM_START"
        /**
         * Read as an intent extra in onCreate; when present, the message dialog is shown and the
         * welcome state is not restored.
         */
        const val DIALOG_MESSAGE = "DIALOG_MESSAGE"
        private const val IS_AUTO_START_SLIDESHOW = "IS_AUTO_START_SLIDESHOW"
        private const val IS_USE_CELLULAR_NETWORK = "IS_USE_CELLULAR_NETWORK"
        /**
         * Argument keys for the dialogs; onButtonClicked compares its key against the button
         * constants below.
         */
        private const val KEY_MESSAGE = "message"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_POSITIVE_BUTTON = "KEY_POSITIVE_BUTTON"
        private const val KEY_NEUTRAL_BUTTON = "KEY_NEUTRAL_BUTTON"
        private const val KEY_NEGATIVE_BUTTON = "KEY_NEGATIVE_BUTTON"
    }

    private lateinit var welcomeScreen: WelcomeScreen

    /**
     * Holds the result of restoreState and blocks auto-start for one onResume only, since onResume
     * clears it every time.
     */
    private var welcomeShown = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val binding = MobileMainBinding.inflate(layoutInflater)

        binding.mobileActivity = this

        setContentView(binding.root)

        welcomeScreen = WelcomeScreen(this, MyWelcomeActivity::class.java)

        val extra = intent.getStringExtra(DIALOG_MESSAGE)

        if (extra != null) {

            showMessageDialog(extra)

        } else {

            welcomeShown = welcomeScreen.restoreState(savedInstanceState)

        }

    }

    /**
     * Not cancelable, so the message stays until the dialog itself is dismissed.
     */
    private fun showMessageDialog(message: String) {

        val dialogFragment = MessageDialogFragment().apply {

            isCancelable = false

            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }

        }

        dialogFragment.show(supportFragmentManager, javaClass.simpleName)

    }

    private fun checkNetworkAndStartSlideshow() {

        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // With no active network or no capabilities, isCellular becomes false and the slideshow
        // starts without asking.
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

        // Ask before starting on a cellular connection unless the user allowed it
        val isCellular = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        val isUseCellularNetwork =
            SettingsStore.getBoolean(this, IS_USE_CELLULAR_NETWORK, false)

        if (isCellular && !isUseCellularNetwork) {

            val dialogFragment = ConfirmWithNeutralDialogFragment().apply {

                arguments = Bundle().apply {

                    putString(KEY_TITLE,
                        this@MobileMainActivity.getString(R.string.dialog_title_slideshow))
                    putString(KEY_POSITIVE_BUTTON,
                        this@MobileMainActivity.getString(R.string.yes))
                    putString(KEY_NEUTRAL_BUTTON,
                        this@MobileMainActivity.getString(R.string.check_always))
                    putString(KEY_NEGATIVE_BUTTON,
                        this@MobileMainActivity.getString(R.string.no))

                }

                // Not cancelable, so the user must press one of the three buttons to get an answer
                // under TAG_CONFIRM_START.
                isCancelable = false

            }

            dialogFragment.show(supportFragmentManager, TAG_CONFIRM_START)

        } else {

            val intent = Intent(this, SlideshowActivity::class.java)

            startActivity(intent)

        }

    }

    fun clickButton(view: View) {

        if (view.id == R.id.main_start) {

            checkNetworkAndStartSlideshow()

        } else if (view.id == R.id.main_settings) {

            val intent = Intent(this, MySettingsActivity::class.java)

            startActivity(intent)

        }

    }

    override fun onButtonClicked(key: String, dialogTag: String?) {

        // Answers from other dialog tags are ignored; for this dialog, the positive and neutral
        // keys both start the slideshow, and only neutral also stores the flag so later checks
        // skip the dialog.
        if (dialogTag == TAG_CONFIRM_START && key != KEY_NEGATIVE_BUTTON) {

            if (key == KEY_NEUTRAL_BUTTON) {

                // Remember not to check

                SettingsStore.putBoolean(this, IS_USE_CELLULAR_NETWORK, true)

            }

            val intent = Intent(this, SlideshowActivity::class.java)

            startActivity(intent)

        }

    }

    override fun onResume() {

        super.onResume()

        // Auto start the slideshow on resume if enabled

        if (SettingsStore.getBoolean(this, IS_AUTO_START_SLIDESHOW, false)) {

            val app = SlideshowApplication.getInstance()

            // Example: if the welcome state was restored in onCreate, this resume skips
            // auto-start. If isInitialized was true, this resume skips too, but the flag is
            // cleared below, so the next resume starts the slideshow.
            if (!app.isInitialized && !welcomeShown) {

                checkNetworkAndStartSlideshow()

            }

            // Reset this flag

            app.isInitialized = false

        }

        // Reset this flag for the next time

        welcomeShown = false

    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)

        // welcomeScreen is always set in onCreate, so it is ready here.
        welcomeScreen.saveState(outState)

    }

}

/*
 * Implements a leanback guided settings step for the weather overlay, where the user sets an
 * OpenWeatherMap API key, a location and temperature units. A key is either typed or handed over
 * by scanning a QR code; the QR code points at a fresh Firestore document that a snapshot listener
 * watches until a real key appears. Typed keys and locations are checked first by a
 * current-weather request, and pendingDialogTag and pendingInput carry the candidate value into
 * the WeatherClient callbacks. Accepted values go to SettingsStore and the step pops itself off
 * the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget

import com.journeyapps.barcodescanner.BarcodeEncoder
import com.prirator.slideshow_lib.R
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.zxing.BarcodeFormat
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment
import slideshow.BaseSlideshowActivity
import app.model.OpenWeatherMapData
import app.util.AesDecryptor
import app.util.SettingsStore
import weather.net.TimeoutTimer
import weather.net.WeatherClient
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 * Acts as the listener for its own QR dialog, its text dialogs and the weather requests, so every
 * result comes back through the override methods below.
 */
class SetOverlayWidgetStepForWeatherFragment : GuidedStepSupportFragment(),
        SetAPIKeyDialogFragment.SetAPIKeyListener,
        EditTextDialogFragment.OnEditTextDialogListener,
        WeatherClient.WeatherListener {
    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException.
     */
    private lateinit var parent: BaseSlideshowActivity
    /**
     * Assigned only inside the Firestore write-success callback of sub-action 2. The snapshot
     * listener, the timeout and onApiKeyReceived all use it afterwards.
     */
    private lateinit var dialogFragment: SetAPIKeyDialogFragment
    /**
     * Reassigned on every scan attempt, so deleteKeyDocument always targets the most recently
     * created document.
     */
    private lateinit var docRef: DocumentReference
    /**
     * Loaded in onCreateActions and is "" when no location has been saved.
     */
    private lateinit var currentLocation: String
    private var listenerRegistration: ListenerRegistration? = null
    /**
     * Null until onCreateActions runs. In subscription mode it holds the decrypted built-in key,
     * which is null if decryption fails. Otherwise it holds the stored key or "".
     */
    private var apiKey: String? = null
    /**
     * Records which dialog produced the value under test, so the shared weather callbacks know
     * whether to save a location or a key.
     */
    private var pendingDialogTag: String? = null
    private var pendingInput: String? = null
    /**
     * Non-null only while the remote key entry is in its "updating" phase.
     */
    private var timeoutTimer: TimeoutTimer? = null

    // Watches the API key document until a key is stored in it.
    private class SnapshotListener(private val fragment: SetOverlayWidgetStepForWeatherFragment) : EventListener<DocumentSnapshot> {
        /**
         * Errors are handled first, then local echoes, then real server state. An error closes the
         * QR dialog and reports failure without touching the document.
         */
        override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
            if (e != null) {
                SettingsStore.Logger.logException(e)
                fragment.dialogFragment.dismiss()
                val message = fragment.getString(R.string.msg_failed, fragment.getString(R.string.item_weather_subactions_api_key_description))
                fragment.parent.showMessageDialog(null, message, SnapshotListener::class.java.simpleName)
                return
            }
            // The set() call of sub-action 2 raises a local snapshot before the server confirms
            // it. Skipping pending writes means only server-confirmed values reach
            // onApiKeyReceived.
            if (snapshot?.metadata?.hasPendingWrites() == true) {
                return
            }
            if (snapshot?.exists() == true) {
                // exists() being true guarantees non-null data. The cast throws if the apikey
                // field is not a string.
                val apiKey = snapshot.data!!["apikey"] as String
                fragment.onApiKeyReceived(apiKey)
            }
        }
    }

    /**
     * Safe to call repeatedly: it cancels nothing when no timer is set.
     */
    private fun cancelTimeout() {
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    private fun logException(e: Exception?) {
        SettingsStore.Logger.logException(e)
    }

    /**
     * Any decryption exception yields null. With a null key, the location dialog refuses to open
     * and reports that no key is set.
     */
    private fun decryptBuiltInApiKey(): String? {
        return try {
            AesDecryptor.INSTANCE.decryptString("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER", "C2ku8FlNwrTY8C9d6AVgsqsvpUGJlsJSuYK0qnx7GK2CsNDbybCyxMNc+rsTbwoa")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Builds 20 characters, each picked by SecureRandom from the 62 symbols A–Z, a–z and 0–9
     * (index nextInt(62) in 0..61). That gives 62^20 possible nonces, which are stored beside the
     * key placeholder and embedded in the QR URL.
     */
    private fun generateNonce(): String {
        val result = StringBuilder(20)
        val alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val lowerAlpha = alpha.lowercase(Locale.ROOT)
        val number = "0123456789"
        val source = alpha + lowerAlpha + number
        val random = SecureRandom()
        for (i in 0 until 20) {
            result.append(source[random.nextInt(source.length)])
        }
        return result.toString()
    }

    /**
     * Returns a 512×512 QR bitmap, or null after logging if encoding throws. A null result is
     * passed on to the dialog as is.
     */
    private fun createQrCode(data: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val encoder = BarcodeEncoder()
            val width = 512
            val height = 512
            bitmap = encoder.encodeBitmap(data, BarcodeFormat.QR_CODE, width, height)
        } catch (e: Exception) {
            logException(e)
        }
        return bitmap
    }

    /**
     * Deletes the document once the hand-off is over; a failure is only logged.
     */
    private fun deleteKeyDocument() {
        docRef.delete().addOnFailureListener { e: Exception ->
            logException(e)
        }
    }

    private fun startTimeout() {
        // 1000 × 60 × 5 = 300000 ms.
        val timeout = 1000 * 60 * 5 // 5 minutes
        timeoutTimer = TimeoutTimer(object : TimeoutTimer.TimeoutListener {
            // On expiry, closes the QR dialog, stops watching the document and deletes it, then
            // shows a timeout message.
            override fun onTimeout() {
                dialogFragment.dismiss()
                listenerRegistration?.remove()
                deleteKeyDocument()
                val message = getString(R.string.msg_timeout)
                parent.showMessageDialog(null, message, this::class.java.simpleName)
            }
        }, timeout)
        timeoutTimer!!.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parent = context as BaseSlideshowActivity
    }

    /**
     * Ids 0–3 form the API key group, which appears only when the subscription flag is off. Ids
     * 4–6 form the location group, and id 7 opens temperature units. With the flag on, no key menu
     * is shown and apiKey comes from decryptBuiltInApiKey.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        if (parent.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            apiKey = decryptBuiltInApiKey()
        } else {
            apiKey = SettingsStore.getString(parent, "OPEN_WEATHER_MAP_API_KEY", "")
            val subActions = ArrayList<GuidedAction>()
            // The "current key" entry (id 1) appears only when a non-empty key was stored earlier.
            if (apiKey != "") {
                 subActions.add(GuidedAction.Builder(parent)
                        .id(1)
                        .title( getString(R.string.item_current, getString(R.string.item_weather_subactions_api_key)))
                        .description(apiKey)
                        .build())
            }
            subActions.add(GuidedAction.Builder(parent)
                    .id(2)
                    .title(getString(R.string.item_weather_subactions_api_key_scan))
                    .description(getString(R.string.item_weather_subactions_api_key_scan_description))
                    .build())
            subActions.add(GuidedAction.Builder(parent)
                    .id(3)
                    .title(getString(R.string.item_weather_subactions_api_key_input))
                    .description(getString(R.string.item_weather_subactions_api_key_input_description))
                    .build())
            actions.add(GuidedAction.Builder(parent)
                    .id(0)
                    .title(getString(R.string.item_weather_subactions_api_key))
                    .description(getString(R.string.item_weather_subactions_api_key_description))
                    .subActions(subActions)
                    .build())
        }

        currentLocation = SettingsStore.getString(parent, "OPEN_WEATHER_MAP_LOCATION", "")
        val subActions = ArrayList<GuidedAction>()
        // The "current location" entry (id 5) likewise appears only for a non-empty saved
        // location.
        if (currentLocation != "") {
            subActions.add(GuidedAction.Builder(parent)
                    .id(5)
                    .title(getString(R.string.item_current, getString(R.string.item_weather_subactions_location)))
                    .description(currentLocation)
                    .build())
        }
        subActions.add(GuidedAction.Builder(parent)
                .id(6)
                .title(getString(R.string.item_weather_subaction_location_set))
                .description(getString(R.string.item_weather_subaction_location_set_description))
                .build())
        actions.add(GuidedAction.Builder(parent)
                .id(4)
                .title(getString(R.string.item_weather_subactions_location))
                .description(getString(R.string.item_weather_subactions_location_description))
                .subActions(subActions)
                .build())

        actions.add(GuidedAction.Builder(parent)
                .id(7)
                .title(getString(R.string.item_weather_temp_units))
                .description(getString(R.string.item_weather_temp_units_description))
                .checked(true)
                .build())
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.item_weather_widget_infopanel)
        // The guidance has only a title and an icon; description and breadcrumb are null.
        val icon = ContextCompat.getDrawable(parent, parent.guidanceIconId)
        return GuidanceStylist.Guidance(title, null, null, icon)
    }

    /**
     * Stops the timer and the key listener so their callbacks, which call getString, cannot run
     * after the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        cancelTimeout()
        listenerRegistration?.remove()
    }

    /**
     * Cancel and empty input are ignored. For any other tag, the pending fields are set but no
     * request is sent.
     */
    override fun onEditTextDialogButtonClick(tag: String?, ok: Boolean, inputText: String?) {
        if (!ok) {
            return
        }
        if (inputText == null || inputText == "") {
            return
        }
        pendingDialogTag = tag
        pendingInput = inputText
        val client: WeatherClient = WeatherClient(this)
        if (tag == "TAG_DIALOG_API_KEY") {
            // A typed key is tested by fetching the current weather for the fixed city "London"
            // with that key. Success or failure arrives in the callbacks below.
            client.fetchCurrentWeatherByCity(inputText, "London")
        } else if (tag == "TAG_DIALOG_LOCATION") {
            // This path is reached only from sub-action 6, which refuses to open when apiKey is
            // null or empty.
            client.fetchCurrentWeatherByCity(apiKey!!, inputText)
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        val id = action.id
        // Only id 7 acts here; ids 0 and 4 just expand their sub-actions.
        if (id.toInt() == 7) {
            parent.setGuidedFragment(SetOverlayWidgetStepForWeatherTempUnitsFragment())
        }
    }

    override fun onOpenWeatherMapFailedForCurrentWeather(responseCode: Int, errorData: String) {
        pendingInput = null
        // Any tag other than the location tag is reported as a failed API key.
        val message = if (pendingDialogTag == "TAG_DIALOG_LOCATION") getString(R.string.msg_failed_to_set_city_name) else getString(R.string.msg_failed_to_set_api_key)
        parent.showMessageDialog(null, message, this::class.java.simpleName)
    }

    override fun onOpenWeatherMapFailedForForecast(responseCode: Int, errorData: String) {}

    override fun onOpenWeatherMapFinishedForCurrentWeather(data: OpenWeatherMapData?) {
        val message: String?
        if (pendingDialogTag == "TAG_DIALOG_LOCATION") {
            currentLocation = pendingInput!!
            SettingsStore.putString(parent, "OPEN_WEATHER_MAP_LOCATION", currentLocation)
            SettingsStore.putDouble(parent, "OPEN_WEATHER_MAP_LOCATION_LATITUDE", data!!.latitude)
            SettingsStore.putDouble(parent, "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", data.longitude)
            message = getString(R.string.msg_set_successfully, getString(R.string.item_weather_subaction_location_set))
        } else {
            apiKey = pendingInput
            SettingsStore.putString(parent, "OPEN_WEATHER_MAP_API_KEY", apiKey!!)
            message = getString(R.string.msg_set_successfully, getString(R.string.item_weather_subactions_api_key_description))
        }
        parent.showMessageDialog(null, message, this::class.java.simpleName)
        // Closes this step after success, so the reopened menu shows the new current values.
        parentFragmentManager.popBackStack()
    }

    override fun onOpenWeatherMapFinishedForForecast(forecast: ArrayList<OpenWeatherMapData>?) {}

    /**
     * Called from the QR dialog's button, which ends a scan attempt. The document is deleted and
     * the timer cancelled so that no later callback fires.
     */
    override fun onSetAPIKeyDialogButtonClick(tag: String?) {
        listenerRegistration?.remove()
        deleteKeyDocument()
        cancelTimeout()
    }

    override fun onSubGuidedActionClicked(action: GuidedAction): Boolean {
        val id = action.id
        val message: String
        // Returns true for every id, including those with no branch.
        when (id.toInt()) {
            1 -> {
                message = getString(R.string.item_current, getString(R.string.item_weather_subactions_api_key))
                parent.showMessageDialog(message, apiKey!!, this::class.java.simpleName)
            }
            2 -> {
                val db = FirebaseFirestore.getInstance()
                val nonce = generateNonce()
                val data: MutableMap<String, String> = HashMap()
                // "waiting" marks an untouched document; onApiKeyReceived ignores it along with
                // "".
                data["apikey"] = "waiting"
                data["nonce"] = nonce
                val uniqueID = UUID.randomUUID().toString()
                // The URL carries the document id and the nonce. Whoever scans it needs both to
                // identify this exact document.
                val url = "https://api.example/apikey/set?id=" + uniqueID + "&nonce=" + nonce
                listenerRegistration = null
                docRef = db.collection("openWeatherMapAPIKey").document(uniqueID)
                docRef.set(data)
                        .addOnSuccessListener {
                            dialogFragment = SetAPIKeyDialogFragment()
                            val bundle = Bundle()
                            bundle.putString("KEY_TITLE", getString(R.string.item_weather_subactions_api_key_scan_description))
                            bundle.putParcelable("KEY_BITMAP", createQrCode(url))
                            dialogFragment.setArguments(bundle)
                            // Not cancelable, so back presses cannot close the dialog without
                            // going through onSetAPIKeyDialogButtonClick cleanup.
                            dialogFragment.setCancelable(false)
                            dialogFragment.show(childFragmentManager, "TAG_DIALOG_API_KEY")
                            // The listener is attached only after the write succeeds, so its first
                            // confirmed snapshot already holds "waiting".
                            listenerRegistration = docRef.addSnapshotListener(SnapshotListener(this@SetOverlayWidgetStepForWeatherFragment))
                        }
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(e: Exception) {
                                val message1 = getString(R.string.msg_failed, getString(R.string.item_weather_subactions_api_key_description))
                                parent.showMessageDialog(null,message1, this::class.java.simpleName)
                                logException(e)
                            }
                        })
            }
            3 -> {
                // Prefilled with the current key. Its tag routes the result into the key branch of
                // onEditTextDialogButtonClick.
                val dialogFragment = EditTextDialogFragment()
                val bundle = Bundle()
                bundle.putString("TAG_TITLE", getString(R.string.item_weather_subactions_api_key_input))
                bundle.putString("TAG_MESSAGE", getString(R.string.item_weather_subactions_api_key_input_description))
                bundle.putString("TAG_CURRENT_TEXT", apiKey)
                dialogFragment.arguments = bundle
                dialogFragment.isCancelable = false
                dialogFragment.show(childFragmentManager, "TAG_DIALOG_API_KEY")
            }
            5 -> {
                message = getString(R.string.item_current, getString(R.string.item_weather_subactions_location))
                parent.showMessageDialog(message, currentLocation, this::class.java.simpleName)
            }
            6 -> {
                // A location can only be tested with a key, so the dialog is blocked until one is
                // set.
                if (apiKey == null || apiKey == "") {
                    val message1 = getString(R.string.msg_api_key_not_set)
                    parent.showMessageDialog(null,message1, this::class.java.simpleName)
                    return true
                }
                val dialogFragment = EditTextDialogFragment()
                val bundle = Bundle()
                bundle.putString("TAG_TITLE", getString(R.string.item_weather_subaction_location_set))
                bundle.putString("TAG_MESSAGE", getString(R.string.item_weather_subaction_location_set_description))
                bundle.putString("TAG_CURRENT_TEXT", currentLocation)
                dialogFragment.arguments = bundle
                dialogFragment.isCancelable = false
                dialogFragment.show(childFragmentManager, "TAG_DIALOG_LOCATION")
            }
        }
        return true
    }

    /**
     * Handles the document's state sequence: "" or "waiting" is ignored, "updating" starts the
     * 5-minute timer and switches the dialog to waiting, and any other value is taken as the key.
     * For example, the sequence waiting → updating → a key stores that key.
     */
    private fun onApiKeyReceived(apiKey: String) {
        if ("" == apiKey || "waiting" == apiKey) {
            return
        }
        // Each "updating" snapshot calls startTimeout again.
        if (apiKey == "updating") {
            startTimeout()
            dialogFragment.setWaiting(true)
            return
        }

        // The correct apiKey was found.
        cancelTimeout()
        this.apiKey = apiKey
        SettingsStore.putString(parent, "OPEN_WEATHER_MAP_API_KEY", this.apiKey!!)
        // The listener is removed before the document is deleted, so the deletion raises no
        // further snapshot into this method.
        dialogFragment.dismiss()
        listenerRegistration?.remove()
        deleteKeyDocument()
        val message = getString(R.string.msg_set_successfully, getString(R.string.item_weather_subactions_api_key_description))
        parent.showMessageDialog(null, message, this::class.java.simpleName)

        parentFragmentManager.popBackStack()
    }

    companion object
}

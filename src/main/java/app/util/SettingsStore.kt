/*
 * Keeps the app's settings as plain typed values in the default SharedPreferences. The selected
 * albums and a per-album photo cache are stored as JSON, and the cache's single save time decides
 * its age. Every write uses apply, so it reaches memory at once and disk later. The object also
 * works out overlay position clashes, the user and installation ids, and TV detection, and it
 * decides whether Crashlytics receives logs, which stays off until setUpLogging runs.
 */
package app.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import app.model.Album
import app.model.Picture
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirator.slideshow_lib.R
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The app's settings, kept in the default SharedPreferences, which the phone's preference screens
 * write too; the selected albums and the cached photo lists as JSON; and the logging to Crashlytics.
 */
object SettingsStore {
    private const val SELECTED_ALBUMS = "SELECTED_ALBUMS"
    private const val CACHE_PHOTOS = "CACHE_PHOTOS"
    private const val TIME_CACHE_PHOTOS = "TIME_CACHE_PHOTOS"
    private const val USER_ID = "USER_ID"
    private const val INSTANCE_ID = "INSTANCE_ID"
    // Cached photo lists older than this are fetched again unless the caller ignores their age.
    private const val CACHE_MAX_AGE_MILLIS = 12 * 60 * 60 * 1000L

    @Suppress("UNCHECKED_CAST")
    private val albums = ListSerializer(Album.Companion.serializer() as KSerializer<Album>)
    @Suppress("UNCHECKED_CAST")
    private val photoCache = MapSerializer(String.serializer(), ListSerializer(Picture.Companion.serializer() as KSerializer<Picture>))

    /** The one format of the dates that the settings keep. */
    @JvmStatic
    val dateFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getString(context: Context, key: String, defValue: String): String = prefs(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean) = prefs(context).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int) = prefs(context).getInt(key, defValue)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getFloat(context: Context, key: String, defValue: Float) = prefs(context).getFloat(key, defValue)

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) = prefs(context).edit().putFloat(key, value).apply()

    @JvmStatic
    fun getDouble(context: Context, key: String, defValue: Double) = prefs(context).getString(key, null)?.toDouble() ?: defValue

    @JvmStatic
    fun putDouble(context: Context, key: String, value: Double) = putString(context, key, value.toString())

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()

    /** Removes every setting. */
    @JvmStatic
    fun clear(context: Context) = prefs(context).edit().clear().apply()

    @JvmStatic
    fun getSelectedAlbums(context: Context): ArrayList<Album> =
        ArrayList(prefs(context).getString(SELECTED_ALBUMS, null)?.let { Json.decodeFromString(albums, it) } ?: emptyList())

    @JvmStatic
    fun setSelectedAlbums(context: Context, selected: List<Album>) = putString(context, SELECTED_ALBUMS, Json.encodeToString(albums, selected))

    private fun loadPhotoCache(context: Context): Map<String, List<Picture>> =
        prefs(context).getString(CACHE_PHOTOS, null)?.let { Json.decodeFromString(photoCache, it) } ?: emptyMap()

    /** The photos cached for the album; none when they are older than the cache's age, unless ignoreAge. */
    @JvmStatic
    fun loadCachedPhotos(context: Context, albumId: String, ignoreAge: Boolean): ArrayList<Picture> {
        // One save time covers every album, so saving any album renews the age of all cached
        // lists. With no time stored, the fallback time lies in the past, so the cache counts as
        // expired unless ignoreAge is set.
        val savedAt = dateFormat.parse(getString(context, TIME_CACHE_PHOTOS, "2021-01-01 00:00:00"))!!.time
        // A cache saved 13 hours ago gives 46,800,000 > 43,200,000, so an empty list is returned;
        // one saved 11 hours ago returns the cached photos.
        if (!ignoreAge && Date().time - savedAt > CACHE_MAX_AGE_MILLIS) return ArrayList()
        return ArrayList(loadPhotoCache(context)[albumId] ?: emptyList())
    }

    @JvmStatic
    fun saveAlbumPhotos(context: Context, albumId: String, pictures: List<Picture>?) {
        // The map plus replaces only this album's entry. A null list is stored as empty, and the
        // save time moves to now.
        val cache = loadPhotoCache(context) + (albumId to (pictures ?: emptyList()))
        prefs(context).edit().putString(CACHE_PHOTOS, Json.encodeToString(photoCache, cache))
            .putString(TIME_CACHE_PHOTOS, dateFormat.format(Date())).apply()
    }

    @JvmStatic
    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // True when either the UI mode reports television or the device has the Leanback feature.
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /** No setting shows the system bars over the slideshow: it always hides them. */
    @JvmStatic
    fun shouldShowSystemBars(context: Context) = false

    // Each overlay's enabled flag, its position key, the position the slideshow uses when none is
    // stored, and its name.
    private class Overlay(val enabledKey: String, val positionKey: String, val defaultPosition: String, val name: Int)

    /**
     * The list order decides which overlay the clash message names when more than one holds the
     * corner.
     */
    private val overlays = listOf(
        Overlay("OVERLAY_CLOCK_IS_ENABLED", "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right", R.string.item_overlay_clock),
        Overlay("OVERLAY_FILENAME_IS_ENABLED", "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left", R.string.item_overlay_filename),
        Overlay("OVERLAY_DESCRIPTION_IS_ENABLED", "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right", R.string.item_overlay_description),
        Overlay("OVERLAY_CREATION_TIME_IS_ENABLED", "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_left", R.string.item_overlay_creation_time),
        Overlay("OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left", R.string.item_overlay_info_panel),
        Overlay("OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right", R.string.item_overlay_weather_forecast),
    )

    /**
     * Null when the overlay stored under key may take position; otherwise the message to show:
     * another overlay that is on already takes that corner.
     */
    @JvmStatic
    fun getPositionErrorMessage(context: Context, key: String, position: String): String? {
        /**
         * The overlay being set is skipped by its position key, and an overlay with no stored flag
         * counts as off. For example, with the clock on and no stored position it sits
         * lower_right, so asking lower_right for the filename names the clock.
         */
        val taken = overlays.firstOrNull {
            it.positionKey != key && getBoolean(context, it.enabledKey, false) &&
                getString(context, it.positionKey, it.defaultPosition) == position
        } ?: return null
        return context.getString(R.string.msg_position_already_used, context.getString(taken.name))
    }

    /**
     * Replaces any id already stored.
     */
    @JvmStatic
    fun generateUserId(context: Context) = putString(context, USER_ID, UUID.randomUUID().toString())

    @JvmStatic
    fun resetUserId(context: Context) = remove(context, USER_ID)

    /** The user's id for the logs, made on the first call while logging is permitted (the default). */
    @JvmStatic
    fun getUserId(context: Context): String {
        // With logging refused and no id yet, no id is made and an empty string is returned.
        if (getString(context, USER_ID, "").isEmpty() && getBoolean(context, "PERMISSION_LOGGING", true)) generateUserId(context)
        return getString(context, USER_ID, "")
    }

    /** This installation's id, made on the first call. */
    @JvmStatic
    fun getInstanceId(context: Context): String {
        // Unlike the user id, this id does not depend on the logging permission.
        if (getString(context, INSTANCE_ID, "").isEmpty()) putString(context, INSTANCE_ID, UUID.randomUUID().toString())
        return getString(context, INSTANCE_ID, "")
    }

    /** Turns on the Logger's reports, under the user's id; called at start when logging is permitted. */
    @JvmStatic
    fun setUpLogging(context: Context) {
        Logger.enabled = true
        // The user id line goes straight to Crashlytics rather than through Logger, so it is
        // written whatever the flag holds.
        FirebaseCrashlytics.getInstance().log("user id: " + getUserId(context))
    }

    /** Reports to Crashlytics once setUpLogging has turned it on. */
    object Logger {
        internal var enabled = false

        @JvmStatic
        fun logException(throwable: Throwable?) {
            // A null throwable is ignored.
            if (enabled && throwable != null) FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        @JvmStatic
        fun logValue(key: String, value: Any?) {
            // Written as key = value; a null value appears as "null".
            if (enabled) FirebaseCrashlytics.getInstance().log("$key = $value")
        }
    }
}

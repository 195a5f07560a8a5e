/*
 * Base view model for a photo and video slideshow. The constructor reads stored preferences once
 * into a SlideshowSettings object, covering timing, transition animations, a brightness filter,
 * bitmap quality, overlays and weather location, and it also picks a weather API key. Subclasses
 * supply album and photo loading through abstract hooks; updateAlbumCounts splits a photo quota
 * into per-album list calls and then starts getPhotoList. Three LiveData streams carry results,
 * commands and weather status to observers. Two timers drive the work: one TimeoutTimer slot is
 * shared by scheduleTask and scheduleDelayedAction, and a Timer polls weather every three hours,
 * filling currentWeather and forecastList. Bitmap helpers crop, rotate and scale images to
 * displayRealSize, which must be set before they run.
 */
package app.slideshow;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.Album;
import app.model.OpenWeatherMapData;
import app.model.Picture;
import app.util.AesDecryptor;
import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;

import weather.net.TimeoutTimer;
import weather.net.WeatherClient;

/**
 * Weather results arrive through the WeatherClient.WeatherListener callbacks at the end of the
 * class; setWeatherTimer creates each WeatherClient with this object as its listener.
 */
public abstract class SlideshowViewModel extends AndroidViewModel implements WeatherClient.WeatherListener {
    /**
     * Decode options chosen in loadSettings from CONTENT_QUALITY; subclasses read them through
     * getBitmapLoadingOptions and can replace them with setBitmapLoadingOptions.
     */
    protected BitmapFactory.Options bitmapLoadingOptions;
    private String apiKey;
    public SlideshowSettings settings;
    private Bitmap photoBitmap;
    private String videoFilePath;
    /**
     * Read through getResultEvents and fed by postResult. All three streams use postValue, so they
     * can be written from any thread; if several values are posted before delivery, observers
     * receive only the latest.
     */
    private final MutableLiveData<LoadEvent> resultEvents = new MutableLiveData<>();
    private Picture cachedPicture;
    /**
     * Carries TaskEvent commands, such as START_RUNNABLE from startSlideshow, posted directly or
     * through postCommand.
     */
    private final MutableLiveData<TaskEvent> commandEvents = new MutableLiveData<>();
    /**
     * Weather status: DONE after current weather or a forecast is stored, ERROR with a message
     * when the weather key is empty.
     */
    private final MutableLiveData<LoadEvent> statusEvents = new MutableLiveData<>();
    /**
     * Age limit in seconds used by isWithinMaxAge; the default of 45 minutes is 2700 seconds.
     */
    private int maxAgeSeconds = 45 * 60;
    protected ArrayList<Album> selectedAlbums;
    private int selectedCount;
    /**
     * A single slot shared by scheduleTask and scheduleDelayedAction, so setting one replaces
     * whatever the other left pending; cancelScheduledTask sets it back to null.
     */
    private TimeoutTimer scheduledTask;
    /**
     * Delay before refreshPhotos runs in scheduleTask. The constructor sets 2000 ms, and
     * setUpdateIntervalMillis can change it.
     */
    private int updateIntervalMillis;
    /**
     * Repeating weather poll, null when none is scheduled; setWeatherTimer cancels the previous
     * Timer before creating a new one.
     */
    private Timer weatherTimer;
    private OpenWeatherMapData currentWeather;

    /**
     * Latest list of DailyForecast entries, replaced as a whole after each forecast response; null
     * until the first forecast arrives.
     */
    private List forecastList;
    /**
     * Epoch-millisecond entries parsed from DRIFT_DELAY_TIMERS, loaded only in timer mode;
     * updateRefreshInterval reads them in stored order.
     */
    private JSONArray driftDelayTimers;
    /**
     * Screen size in pixels. adjustBitmap and createBlankBitmap read it without a null check, so
     * setDisplayRealSize must be called before them.
     */
    public Point displayRealSize;

    /**
     * Called when the timeout created by scheduleTask fires.
     */
    public abstract void refreshPhotos();

    /**
     * Throws ParseException when the stored TIME_UPDATE_SELECTED_ALBUM text does not match the
     * store's date format. updateIntervalMillis is set before loadSettings, and settings becomes
     * non-null only once loadSettings returns.
     */
    public SlideshowViewModel(Application application) throws ParseException {
        super(application);
        this.updateIntervalMillis = 2000;
        loadSettings();
    }

    /**
     * Decrypts the string resource using the fixed IV and key. Any exception is logged and the
     * method returns null instead of a key.
     */
    private String loadMasterApiKey() {
        String enc = getContext().getString(R.string.m_w_key);
        String decryptKey = "AES_KEY_PLACEHOLDER";
        String iv = "AES_IV_PLACEHOLDER";
        String apiKey = null;
        try {
            apiKey = AesDecryptor.INSTANCE.decryptString(iv, decryptKey, enc);
        } catch (Exception e) {
            SettingsStore.Logger.logException(new CrashlyticsException("getMasterAPIKeyFailed."));
        }
        return apiKey;
    }

    /**
     * Reads every preference into local values and builds one SlideshowSettings, so stored values
     * are read once per view model; later preference changes take effect only through a new
     * instance or setSettings. It sets apiKey last.
     */
    private void loadSettings() throws ParseException {
        setSelectedAlbums(SettingsStore.INSTANCE.getSelectedAlbums(getContext()));
        boolean isSubscriptionPremium = SettingsStore.INSTANCE.getBoolean(getContext(), "IS_SUBSCRIPTION_PREMIUM", false);
        boolean isEnableWeatherFunction = SettingsStore.INSTANCE.getBoolean(getContext(), "IS_ENABLE_WEATHER_FUNCTION", false);
        String accountName = SettingsStore.INSTANCE.getString(getContext(), "ACCOUNT_NAME", "");

        // The default quota is 500 photos, which updateAlbumCounts turns into 500 / 100 = 5 list
        // calls.
        int currentNumberOfPhotos = SettingsStore.INSTANCE.getInt(getContext(), "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", 500);
        Date timeUpdateSelectedAlbum = null;
        // Parsed with the store's shared date format and kept as epoch milliseconds; a stored
        // value that cannot be parsed throws out of the constructor.
        timeUpdateSelectedAlbum = SettingsStore.INSTANCE.getDateFormat().parse(
                SettingsStore.INSTANCE.getString(getContext(), "TIME_UPDATE_SELECTED_ALBUM", "2021-01-01 00:00:00")
        );
        assert timeUpdateSelectedAlbum != null;
        long timeUpdateSelectedAlbumLong = timeUpdateSelectedAlbum.getTime();

        String mediaType = SettingsStore.INSTANCE.getString(getContext(), "MEDIA_TYPE", "INCLUDE_VIDEO");
        String mediaOrientation = SettingsStore.INSTANCE.getString(getContext(), "MEDIA_ORIENTATION", "ALL");

        // Timer mode uses a fixed 3000 ms delay here and keeps the schedule in driftDelayTimers. A
        // JSON parse failure is silently ignored, which leaves driftDelayTimers null.
        boolean driftDelayIsTimer = SettingsStore.INSTANCE.getBoolean(getContext(), "DRIFT_DELAY_IS_TIMER", false);
        int driftDelay = 0;
        if (driftDelayIsTimer) {
            driftDelay = 3000;
            try {
                driftDelayTimers = new JSONArray(SettingsStore.INSTANCE.getString(getContext(), "DRIFT_DELAY_TIMERS", "[]"));
            } catch (Exception e) {
            }
        } else {
            // Interval mode: accounts without premium get at least 20 s. A shorter stored value is
            // raised to 30 000 ms and written back, so 10 000 becomes 30 000.
            driftDelay = SettingsStore.INSTANCE.getInt(getContext(), "DRIFT_DELAY", 30 * 1000);
            if (driftDelay < 20 * 1000 && !isSubscriptionPremium) {
                driftDelay = 30 * 1000;
                SettingsStore.INSTANCE.putInt(getContext(), "DRIFT_DELAY", driftDelay);
            }
        }
        Animation animation1 = null;
        Animation animation2 = null;
        Animation animation3 = null;
        String animationType = SettingsStore.INSTANCE.getString(getContext(), "ANIMATION_TYPE", "fade_and_zoom");
        // fade and slide reuse the enter animation as the third entry, so in those modes
        // animation3 is the same object as animation1.
        if ("fade".equals(animationType)) {
            animation1 = new AlphaAnimation(0.0f, 1.0f);
            animation1.setDuration(1200);
            animation2 = new AlphaAnimation(1.0f, 0.0f);
            animation2.setDuration(1200);
            animation3 = animation1;
        } else if ("slide".equals(animationType)) {
            animation1 = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
            animation2 = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
            animation3 = animation1;
        } else {
            animation1 = new AlphaAnimation(0.0f, 1.0f);
            animation1.setDuration(1200);
            animation2 = new AlphaAnimation(1.0f, 0.0f);
            animation2.setDuration(1200);
            // The zoom type is split on underscores, and fields 1 and 2 are percentages: the
            // default ast_100_110 scales from 1.0 to 1.1 around the centre. A value with fewer
            // than three fields, or with non-numeric fields, throws out of the constructor.
            String animationZoomType = SettingsStore.INSTANCE.getString(getContext(), "ANIMATION_ZOOM_TYPE", "ast_100_110");
            float zoomInStart = Float.parseFloat(StringsKt.split(animationZoomType, new String[]{"_"}, false, 0).get(1)) / 100.0f;
            float zoomInEnd = Float.parseFloat(StringsKt.split(animationZoomType, new String[]{"_"}, false, 0).get(2)) / 100.0f;
            Animation zoom = new ScaleAnimation(zoomInStart, zoomInEnd, zoomInStart, zoomInEnd, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoom.setFillAfter(true);
            // The zoom lasts as long as one slide, capped at 30 s. A 20 000 ms delay zooms for 20
            // s, a 60 000 ms delay zooms for 30 s, and timer mode zooms for 3000 ms.
            if (driftDelay < 30 * 1000) {
                zoom.setDuration(driftDelay);
            } else {
                zoom.setDuration(30 * 1000);
            }
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(3 * 1000);
            // Passing true makes the zoom and the 3 s fade-in share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(zoom);
            set.addAnimation(fadeIn);
            animation3 = set;
        }

        AnimationSet2 animations = new AnimationSet2(animation1, animation2, animation3);
        String displayOrder = SettingsStore.INSTANCE.getString(getContext(), "DISPLAY_ORDER", "random");
        int rotateDegrees = SettingsStore.INSTANCE.getInt(getContext(), "ROTATE_DEGREES", 0);
        // BRIGHTNESS is stored as an int and used directly as the colour-matrix offset.
        float contentBrightness = SettingsStore.INSTANCE.getInt(getContext(), "BRIGHTNESS", 0);
        float[] src = new float[]{
                1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        // Indices 4, 9 and 14 are the translate terms for red, green and blue. A BRIGHTNESS of 40
        // adds 40, on the 0–255 scale, to each of those channels and leaves alpha unchanged; 0
        // keeps the identity matrix.
        src[4] = src[9] = src[14] = contentBrightness;
        ColorMatrixColorFilter brightnessFilter = new ColorMatrixColorFilter(src);
        String contentScale = SettingsStore.INSTANCE.getString(getContext(), "SCALE_TYPE", "fit");
        boolean contentBackground = SettingsStore.INSTANCE.getBoolean(getContext(), "CONTENT_BACKGROUND", true);
        String videoVolume = null;
        float bitmapRate = 1.0f;
        bitmapLoadingOptions = new BitmapFactory.Options();
        String contentQuality = SettingsStore.INSTANCE.getString(getContext(), "CONTENT_QUALITY", "HIGH");
        // HIGH decodes at 32 bits per pixel. MIDDLE and LOW use 16-bit RGB_565, and LOW also sets
        // bitmapRate to 0.6. Any other value leaves the Options default config and a rate of 1.0.
        switch (contentQuality) {
            case "HIGH":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                break;
            case "LOW":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmapRate = 0.6f;
                break;
            case "MIDDLE":
                bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
            default:
                break;
        }
        videoVolume = SettingsStore.INSTANCE.getString(getContext(), "VIDEO_VOLUME", "OFF");
        boolean clockEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_CLOCK_IS_ENABLED", false);
        boolean filenameEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_FILENAME_IS_ENABLED", false);
        boolean overlayDescriptionEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_DESCRIPTION_IS_ENABLED", false);
        boolean overlayCreationTimeEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_CREATION_TIME_IS_ENABLED", false);
        boolean overlayWidgetInfoPanelEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
        String openWeatherMapUnits = SettingsStore.INSTANCE.getString(getContext(), "OPEN_WEATHER_MAP_UNITS", "METRIC");
        boolean overlayWidgetWeatherForecastEnabled = SettingsStore.INSTANCE.getBoolean(getContext(), "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false);
        String overlayWidgetWeatherForecastBackground = SettingsStore.INSTANCE.getString(getContext(), "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");
        String fontFamily = SettingsStore.INSTANCE.getString(getContext(), "FONT_FAMILY", "");
        // Coordinates used when no location has been stored.
        double latitude = SettingsStore.INSTANCE.getDouble(getContext(), "OPEN_WEATHER_MAP_LOCATION_LATITUDE", 35.6895);
        double longitude = SettingsStore.INSTANCE.getDouble(getContext(), "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", 139.6917);

        setSettings(new SlideshowSettings(
                isSubscriptionPremium,
                isEnableWeatherFunction,
                accountName,
                currentNumberOfPhotos,
                timeUpdateSelectedAlbumLong,
                contentBackground,
                driftDelay,
                driftDelayIsTimer,
                animations,
                displayOrder,
                brightnessFilter,
                contentScale,
                bitmapRate,
                videoVolume,
                rotateDegrees,
                mediaType,
                mediaOrientation,
                openWeatherMapUnits,
                clockEnabled,
                filenameEnabled,
                overlayDescriptionEnabled,
                overlayCreationTimeEnabled,
                overlayWidgetInfoPanelEnabled,
                overlayWidgetWeatherForecastEnabled,
                overlayWidgetWeatherForecastBackground,
                fontFamily,
                latitude,
                longitude
        ));

        // Premium accounts use the decrypted master key, which is null if decryption failed. Other
        // accounts use the stored key, where an empty string means none; setWeatherTimer reports
        // that case as an error.
        apiKey = (isSubscriptionPremium) ? loadMasterApiKey() : SettingsStore.INSTANCE.getString(getContext(), "OPEN_WEATHER_MAP_API_KEY", "");
    }

    public abstract void getAlbumList(String nextPageToken);

    /**
     * Called only from onCleared. Setting the field to null means a later setWeatherTimer has
     * nothing to cancel.
     */
    private void cancelTimer() {
        if (weatherTimer != null)
            weatherTimer.cancel();
        weatherTimer = null;
    }

    /**
     * Checks run in order: at least one weather overlay must be on, then either the weather
     * function or premium. An empty key posts an ERROR status and schedules nothing. isDelayAction
     * adds a random start delay of 0 to 119 whole seconds; the 429 failure handlers pass true, so
     * polling restarts after that delay rather than at once.
     */
    protected final void setWeatherTimer(boolean isDelayAction) {
        if (!getSettings().isWidgetInfoPanelEnabled() && !getSettings().isWidgetWeatherForecastEnabled())
            return;
        if (!getSettings().isWeatherFunctionEnabled() && !getSettings().isSubscriptionPremium())
            return;
        if ("".equals(apiKey)) {
            LoadEvent event = new LoadEvent(LoadStatus.ERROR, getContext().getString(R.string.weather_api_key_missing));
            statusEvents.postValue(event);
            return;
        }
        int delay = 0;
        if (isDelayAction) delay = new Random().nextInt(120) * 1000;
        if (weatherTimer != null) weatherTimer.cancel();
        weatherTimer = new Timer();
        // The first run comes after delay, then repeats every 3 * 60 * 60 * 1000 = 10 800 000 ms
        // (three hours). Each run builds a new WeatherClient. With the forecast widget on, it asks
        // only for the forecast, and the forecast callback fills current weather too when the info
        // panel is on.
        weatherTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                final WeatherClient client = new WeatherClient(SlideshowViewModel.this);
                if (getSettings().isWidgetWeatherForecastEnabled()) {
                    client.fetchForecastByCoords(apiKey, getSettings().getLat(), getSettings().getLon());
                } else {
                    client.fetchCurrentWeatherByCoords(apiKey, getSettings().getLat(), getSettings().getLon());
                }
            }
        }, delay, 3 * 60 * 60 * 1000);
    }

    public final LiveData<LoadEvent> getResultEvents() {
        return resultEvents;
    }

    public final LiveData<TaskEvent> getCommandEvents() {
        return this.commandEvents;
    }

    public final LiveData<LoadEvent> getStatusEvents() {
        return statusEvents;
    }

    /**
     * Returns the Application as the Context, so timer tasks and callbacks that use it never hold
     * an activity.
     */
    protected final Context getContext() {
        return getApplication();
    }

    protected final int getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    protected final int getSelectedCount() {
        return selectedCount;
    }

    protected final ArrayList<Album> getSelectedAlbums() {
        return selectedAlbums;
    }

    public final SlideshowSettings getSettings() {
        return settings;
    }

    /**
     * Sets the drift delay to the time until the next stored timer entry. If no entry is ahead of
     * now, it uses the first entry plus one day. If nothing is computed, it falls back to one
     * hour. It reads driftDelayTimers directly, so it belongs to timer mode, where loadSettings
     * loads that array.
     */
    public final void updateRefreshInterval() {
        int interval = 0;
        Calendar now = Calendar.getInstance();
        // Keeps the current time of day but moves the date to 1 February 2020, because Calendar
        // months start at 0. Comparisons with stored entries then differ by time of day only when
        // those entries carry that same date.
        now.set(2020, 1, 1);

        long minDiff = -1;
        // Example with entries at 08:00 and 20:00. At 12:00, the first entry gives 20 h through
        // the j == 0 rule, then the second is ahead and gives 8 h. At 22:00, neither is ahead, so
        // the result is 08:00 plus one day, or 10 h. An entry that throws is logged and skipped.
        for (int j = 0; j < driftDelayTimers.length(); j++) {
            try {
                Calendar timer = Calendar.getInstance();
                long t = driftDelayTimers.getLong(j);
                timer.setTime(new Date(t));
                if (now.getTime().getTime() < timer.getTime().getTime()) { // まだ開始時間以前
                    minDiff = timer.getTime().getTime() - now.getTime().getTime();
                    break;
                }
                if (j == 0) {
                    timer.add(Calendar.DAY_OF_MONTH, 1);
                    minDiff = timer.getTime().getTime() - now.getTime().getTime();
                }
            } catch (Exception e) {
                SettingsStore.Logger.logException(e);
            }
        }
        if (minDiff == -1) {
            minDiff = 60 * 60 * 1000;
        }
        // The int cast holds about 24.8 days of milliseconds, which covers a gap of one day plus a
        // few hours.
        interval = (int) minDiff;
        getSettings().setDriftDelay(interval);
    }

    /**
     * Reads the duration metadata, in milliseconds, for the current video URI. A missing duration
     * throws in checkNotNull and, like any other failure, is logged and replaced by the drift
     * delay. A non-numeric value gives 0.
     */
    public final long getVideoDuration() {
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), Uri.parse(getVideoFilePath()));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            Intrinsics.checkNotNull(time);
            Long parsed = StringsKt.toLongOrNull(time);
            duration = (parsed != null) ? parsed : 0;
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
            duration = getSettings().getDriftDelay();
        }
        return duration;
    }

    public final Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public final String getVideoFilePath() {
        return videoFilePath;
    }

    public final Picture getCachedPicture() {
        return cachedPicture;
    }

    public final OpenWeatherMapData getCurrentWeather() {
        return currentWeather;
    }

    public final List getForecastList() {
        return forecastList;
    }

    public final Point getDisplayRealSize() {
        return displayRealSize;
    }

    protected final void setBitmapLoadingOptions(BitmapFactory.Options options) {
        bitmapLoadingOptions = options;
    }

    protected final BitmapFactory.Options getBitmapLoadingOptions() {
        return bitmapLoadingOptions;
    }

    /**
     * Parses createdAt with the store format and compares its age in seconds with maxAgeSeconds.
     * With the default, an item created 40 minutes ago has an age of 2400 ≤ 2700 and returns true.
     * A parse failure is logged and returns false. A future time gives a negative age and returns
     * true.
     */
    protected final boolean isWithinMaxAge(String createdAt) {
        boolean res = false;
        try {
            long t0 = SettingsStore.INSTANCE.getDateFormat().parse(createdAt).getTime();
            long t1 = new Date().getTime();
            long diff = (t1 - t0) / 1000;
            res = (diff <= maxAgeSeconds);
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
        }
        return res;
    }

    protected final void postCommand(TaskEvent event) {
        commandEvents.postValue(event);
    }

    protected final void postResult(LoadEvent event) {
        resultEvents.postValue(event);
    }

    protected final void setMaxAgeSeconds(int maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    protected final void setSelectedAlbums(ArrayList<Album> selectedAlbums) {
        this.selectedAlbums = selectedAlbums;
    }

    protected final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public final void setDisplayRealSize(Point displayRealSize) {
        this.displayRealSize = displayRealSize;
    }

    public final void setSettings(SlideshowSettings settings) {
        this.settings = settings;
    }

    protected final void setUpdateIntervalMillis(int updateIntervalMillis) {
        this.updateIntervalMillis = updateIntervalMillis;
    }

    protected final void setPhotoBitmap(Bitmap bitmap) {
        photoBitmap = bitmap;
    }

    protected final void setVideoFilePath(String filePath) {
        videoFilePath = filePath;
    }

    protected final void setCachedPicture(Picture picture) {
        cachedPicture = picture;
    }

    /**
     * Wraps the Kotlin function so TimeoutTimer can call it after 10 000 ms. It shares
     * scheduledTask with scheduleTask, so it cancels and replaces any pending refresh timeout.
     */
    protected final void scheduleDelayedAction(Function0 unit) {
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }
        scheduledTask = new TimeoutTimer(new UnitAdapter(unit), 10000);
        scheduledTask.start();
    }

    /**
     * START_RUNNABLE is posted first. refreshPhotos is then scheduled only if no task is pending,
     * so repeated calls never start a second refresh loop.
     */
    protected final void startSlideshow() {
        commandEvents.postValue(new TaskEvent(TaskType.START_RUNNABLE));
        if (scheduledTask != null) {
            if (scheduledTask.isRunning()) return;
        }
        scheduleTask();
    }

    /**
     * Leaves the slot null, so the next startSlideshow schedules a fresh refresh.
     */
    public void cancelScheduledTask() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }
        scheduledTask = null;
    }

    /**
     * Assigns a new timer over the slot, so callers check or cancel the existing task first, as
     * startSlideshow does.
     */
    protected final void scheduleTask() {
        scheduledTask = new TimeoutTimer(() -> {
            refreshPhotos();
        }, updateIntervalMillis);
        scheduledTask.start();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        cancelScheduledTask();
        cancelTimer();
        File tmp0 = new File(getContext().getFilesDir(), "tmp1.mp4");
        if (tmp0.exists()) tmp0.delete();
        File tmp1 = new File(getContext().getFilesDir(), "tmp-1.mp4");
        if (tmp1.exists()) tmp1.delete();
    }

    /**
     * updateAlbumCounts relies on these hooks: getAlbums supplies the album list, and
     * getAlbumCountMap returns the map it fills right after setAlbumCounts resets it.
     */
    public abstract void setAlbumCounts(HashMap albumCounts);

    public abstract void getPhotoList(String nextPageToken);

    public abstract ArrayList getAlbums();

    public abstract HashMap getAlbumCountMap();

    /**
     * Builds an entry per album holding its photo count and the number of list calls it gets, with
     * 100 photos per call, then requests the first photo page. An ALL_PHOTOS album takes the whole
     * quota, and every other album gets 0. Without ALL_PHOTOS, the quota is shared out below.
     * selectedCount is reset to 0 first.
     */
    protected final void updateAlbumCounts() {
        selectedCount = 0;
        setAlbumCounts(new HashMap());
        boolean isAll = false;
        for (Album a : (ArrayList<Album>) getAlbums()) {
            HashMap map = new HashMap();
            if ("ALL_PHOTOS".equals(a.getAlbumId())) {
                map.put("KEY_PHOTO_NUM", a.getPhotoNum());
                map.put("KEY_API_COUNT", getSettings().getCurrentNumberOfPhotos() / 100);
                isAll = true;
            } else {
                map.put("KEY_PHOTO_NUM", a.getPhotoNum());
                map.put("KEY_API_COUNT", 0);
            }
            getAlbumCountMap().put(a, map);
        }
        if (!isAll) {
            // Hand out the API calls round-robin over the albums that still have photos left
            int totalApiCalls = getSettings().getCurrentNumberOfPhotos() / 100;
            int getCount = 0;
            int idx = 0;
            // Example with 5 calls and albums A (150 photos) and B (50). A gets 1, B gets 1, and A
            // gets 2 because 150 - 100 > 0. Then B (50 - 100) and A (150 - 200) both fail, the
            // search finds no album, and the loop stops with A = 2, B = 1. With no albums, nothing
            // is assigned.
            for (int i = 0; i < totalApiCalls; i++) {
                boolean canGet = false;
                // Tries each album at most once per call, starting where the previous call left
                // off; idx wraps to 0 after the last album.
                for (int t = 0; t < getAlbums().size(); t++) {
                    HashMap countMap = (HashMap) getAlbumCountMap().get(getAlbums().get(idx));
                    getCount = (Integer) (countMap != null ? countMap.get("KEY_API_COUNT") : null);
                    HashMap photoNumMap = (HashMap) getAlbumCountMap().get(getAlbums().get(idx));
                    int thisAlbumPhotoNum = (Integer) (photoNumMap != null ? photoNumMap.get("KEY_PHOTO_NUM") : null);
                    // An album still has photos left while its photo count exceeds its assigned
                    // calls times 100.
                    if (thisAlbumPhotoNum - getCount * 100 > 0) {
                        HashMap targetMap = (HashMap) getAlbumCountMap().get(getAlbums().get(idx));
                        if (targetMap != null) {
                            targetMap.put("KEY_API_COUNT", getCount + 1);
                        }
                        idx++;
                        if (idx >= getAlbums().size()) idx = 0;
                        canGet = true;
                        break;
                    } else {
                        idx++;
                        if (idx >= getAlbums().size()) idx = 0;
                    }
                }
                if (!canGet) break;
            }
        }
        // Requests the first photo page, with a null token, once all counts are set.
        getPhotoList(null);
    }

    /**
     * Takes the centre quarter of the photo in each dimension and makes it fill the display. A
     * 4000×3000 photo gives a 1000×750 crop at (1500, 1125), which then goes to adjustBitmap with
     * doScaleUp false. No photo, or a side under 4 px that makes the crop size 0, gives the blank
     * bitmap.
     */
    public final Bitmap getCroppedBitmap() {
        Bitmap adjustedBitmap = null;
        Bitmap croppedBitmap = null;
        if (getPhotoBitmap() == null) {
            adjustedBitmap = createBlankBitmap();
        } else {
            int cropWidth = getPhotoBitmap().getWidth() / 4;
            int cropHeight = getPhotoBitmap().getHeight() / 4;
            int positionX = getPhotoBitmap().getWidth() / 2 - (cropWidth / 2);
            int positionY = getPhotoBitmap().getHeight() / 2 - (cropHeight / 2);
            if (cropWidth > 0 && cropHeight > 0) {
                croppedBitmap = Bitmap.createBitmap(getPhotoBitmap(), positionX, positionY, cropWidth, cropHeight);
                adjustedBitmap = adjustBitmap(croppedBitmap, false);
            } else {
                adjustedBitmap = createBlankBitmap();
            }
        }
        return adjustedBitmap;
    }

    /**
     * Rotates about the centre with filtering. The source is recycled, so callers use only the
     * returned bitmap. A null input gives the blank bitmap.
     */
    protected final Bitmap rotateBitmap(Bitmap source, int rotateDegrees) {
        if (source == null) return createBlankBitmap();
        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegrees, (float) imageWidth / 2, (float) imageHeight / 2);
        final Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, imageWidth, imageHeight, matrix, true);
        source.recycle();
        return rotatedBitmap;
    }

    /**
     * displayRealSize must be set before any call. doScaleUp uses the smaller ratio (coerceAtMost);
     * otherwise the larger (coerceAtLeast) is used and the result is cut to exactly the display size.
     */
    protected final Bitmap adjustBitmap(Bitmap bitmapToScale, boolean doScaleUp) {
        if (bitmapToScale == null) return createBlankBitmap();
        Bitmap scaledBitmap;
        // Example: a 1920×1080 display and a 1000×750 bitmap give scaleW = 1.92 and scaleH = 1.44.
        float scaleW = (float) displayRealSize.x / bitmapToScale.getWidth();
        float scaleH = (float) displayRealSize.y / bitmapToScale.getHeight();
        // With doScaleUp true, the ratio is 1.44, giving 1440×1080, which fits inside the screen
        // with unused space at the sides.
        if (doScaleUp) {
            float ratio = RangesKt.coerceAtMost(scaleW, scaleH);
            scaledBitmap = Bitmap.createScaledBitmap(bitmapToScale, Math.round(bitmapToScale.getWidth() * ratio), Math.round(bitmapToScale.getHeight() * ratio), true);
        } else {
            // Scale, then cut the centre to the display size
            float ratio = RangesKt.coerceAtLeast(scaleW, scaleH);
            scaledBitmap = Bitmap.createScaledBitmap(bitmapToScale, Math.round(bitmapToScale.getWidth() * ratio), Math.round(bitmapToScale.getHeight() * ratio), true);
            // With ratio 1.92, the bitmap becomes 1920×1440. scaleW is larger, so the overflow is
            // vertical and the crop starts at y = 720 - 540 = 180. Otherwise the overflow is
            // horizontal and the crop is centred on x.
            if (scaleW > scaleH) {
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, scaledBitmap.getHeight() / 2 - displayRealSize.y / 2, displayRealSize.x, displayRealSize.y);
            } else {
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, scaledBitmap.getWidth() / 2 - displayRealSize.x / 2, 0, displayRealSize.x, displayRealSize.y);
            }
        }
        return scaledBitmap;
    }

    /**
     * Half the display size in each dimension, 16-bit and filled black; returned wherever no
     * usable bitmap exists.
     */
    public final Bitmap createBlankBitmap() {
        Bitmap blankBitmap = Bitmap.createBitmap(displayRealSize.x / 2, displayRealSize.y / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawColor(Color.BLACK);
        return blankBitmap;
    }

    /**
     * Logs the code and body. On HTTP 429 (too many requests), it calls setWeatherTimer(true),
     * which replaces the current timer and restarts polling after a random delay. Other codes wait
     * for the next three-hourly run.
     */
    @Override
    public void onOpenWeatherMapFailedForForecast(int resultCode, String resultData) {
        SettingsStore.Logger.logValue("resultCode", resultCode);
        SettingsStore.Logger.logValue("resultData", resultData);
        SettingsStore.Logger.logException(new CrashlyticsException("onOpenWeatherMapFailedForForecast."));
        if (resultCode == 429) {
            setWeatherTimer(true);
        }
    }

    @Override
    public void onOpenWeatherMapFinishedForForecast(ArrayList results) {
        // A null list is logged and leaves forecastList unchanged.
        if (results == null) {
            SettingsStore.Logger.logException(new CrashlyticsException("onOpenWeatherMapFinishedForForecast. list is null.."));
            return;
        }
        // When the info panel is on, the first entry also serves as current weather, and that call
        // posts its own DONE.
        if (getSettings().isWidgetInfoPanelEnabled())
            onOpenWeatherMapFinishedForCurrentWeather((OpenWeatherMapData) results.get(0));


        Locale current = Locale.getDefault();
        // The pattern d_u_HH gives day of month, ISO day number of week (1 = Monday to 7 = Sunday)
        // and 24-hour hour; a Wednesday the 14th at 09:00 gives 14_3_09. getDt is in seconds,
        // hence the multiplication by 1000.
        DateFormat dateFormat = new SimpleDateFormat("d_u_HH", current);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int today = calendar.get(Calendar.DAY_OF_MONTH);

        ArrayList sortedDays = new ArrayList();
        HashMap maxTempMap = new HashMap();

        // iterate through weather results to parse
        LinkedHashMap<String, LinkedHashMap<String, Integer>> currentWeatherMap = new LinkedHashMap();
        int countOfToday = 0;
        for (Object o : results) {
            Intrinsics.checkNotNullExpressionValue(o, "result");
            OpenWeatherMapData result = (OpenWeatherMapData) o;
            String dateTimeString = dateFormat.format(new Date(result.getDt() * 1000L));
            Intrinsics.checkNotNullExpressionValue(dateTimeString, "dayWeekHour");
            int day = Integer.parseInt(StringsKt.split(dateTimeString, new String[]{"_"}, false, 0).get(0));
            int hour = Integer.parseInt(StringsKt.split(dateTimeString, new String[]{"_"}, false, 0).get(2));
            // Today keeps the first three entries from 07:00 onward: hours 03, 06, 09, 12, 15, 18
            // keep 09, 12 and 15. Other days keep hours 07 to 17: 06, 09, 12, 15, 18 keep 09, 12
            // and 15.
            if (day == today) {
                if (hour < 7 || countOfToday > 2) continue;
                countOfToday++;
            } else {
                if (hour < 7 || hour > 17) continue;
            }
            // Days are keyed by day-of-week number rather than date. sortedDays records the
            // first-seen order, which becomes the order of the output list.
            String date = StringsKt.split(dateTimeString, new String[]{"_"}, false, 0).get(1);
            if (!maxTempMap.containsKey(date)) {
                maxTempMap.put(date, new HashMap());
                sortedDays.add(date);
            }
            // The int cast truncates toward zero, so 21.8 becomes 21 and -0.5 becomes 0.
            int tempMax = (int) result.getTempMax();
            int tempMin = (int) result.getTempMin();

            Object o1 = maxTempMap.get(date);
            Intrinsics.checkNotNull(o1);

            HashMap maxMinMap = (HashMap) o1;
            if (maxMinMap.containsKey("max")) {
                // get highest and lowest temp
                Object o2 = maxMinMap.get("max");
                Intrinsics.checkNotNull(o2);
                int max = ((Number) o2).intValue();
                Object o3 = maxMinMap.get("min");
                Intrinsics.checkNotNull(o3);
                int min = ((Number) o3).intValue();
                if (max < tempMax) {
                    maxMinMap.put("max", tempMax);
                }
                // tempMax now holds the stored minimum, so min is replaced only when the new entry
                // is lower.
                tempMax = min;
                if (tempMax > tempMin) {
                    maxMinMap.put("min", tempMin);
                }
            } else {
                maxMinMap.put("max", tempMax);
                maxMinMap.put("min", tempMin);
            }
            // Counts each icon URL per day; LinkedHashMap keeps first-seen order, which the tie
            // rules below depend on.
            if (!currentWeatherMap.containsKey(date)) {
                currentWeatherMap.put(date, new LinkedHashMap());
            }
            String weather = result.getIconUrl();
            Object o4 = currentWeatherMap.get(date);
            Intrinsics.checkNotNull(o4);
            LinkedHashMap map = (LinkedHashMap) o4;
            if (map.containsKey(weather)) {
                Object o5 = map.get(weather);
                Intrinsics.checkNotNull(o5);
                map.put(weather, ((Number) o5).intValue() + 1);
            } else {
                map.put(weather, 1);
            }
        }

        // decide on the most likely weather type for this day and add it to our list
        HashMap<String, String> mostLikelyForDay = new HashMap();
        for (String week : currentWeatherMap.keySet()) {
            Object o1 = currentWeatherMap.get(week);
            Intrinsics.checkNotNull(o1);
            LinkedHashMap map = (LinkedHashMap) o1;
            String mostOftenWeather = null;
            int times = -1;
            for (String weather : (Set<String>) map.keySet()) {
                Object o2 = map.get(weather);
                Intrinsics.checkNotNull(o2);
                int count = ((Number) o2).intValue();
                // The strict comparison keeps the earliest icon on ties, so counts 2, 2, 1 pick
                // the first icon.
                if (times < count) {
                    times = count;
                    mostOftenWeather = weather;
                }
            }
            // When every icon occurs once and there is more than one, the middle icon by order is
            // used instead: with four icons, index 4 / 2 = 2 picks the third.
            if (times == 1 && map.size() > 1) {
                Collection collection = map.keySet();
                Intrinsics.checkNotNullExpressionValue(collection, "currentWeatherMap.keys");
                String[] typedArray = (String[]) collection.toArray(new String[0]);
                mostOftenWeather = typedArray[map.size() / 2];
            }
            Intrinsics.checkNotNullExpressionValue(week, "week");
            mostLikelyForDay.put(week, mostOftenWeather);
        }
        // Day numbers from the u field run from 1 to 7, and WeekdayMap holds names for all of
        // them.
        HashMap weekdayNames = new WeekdayMap();
        ArrayList tempDayList = new ArrayList();
        for (String weekday : (ArrayList<String>) sortedDays) {
            Object o = weekdayNames.get(weekday);
            Intrinsics.checkNotNull(o);
            String dayOfWeek = (String) o;
            Object o2 = maxTempMap.get(weekday);
            Intrinsics.checkNotNull(o2);
            Object o3 = ((HashMap) o2).get("min");
            Intrinsics.checkNotNull(o3);
            // minTemp is widened to double for DailyForecast, while maxTemp stays an int.
            double minTemp = ((Number) o3).intValue();
            Object o4 = maxTempMap.get(weekday);
            Intrinsics.checkNotNull(o4);
            Object o5 = ((HashMap) o4).get("max");
            Intrinsics.checkNotNull(o5);
            int maxTemp = ((Number) o5).intValue();
            Object o6 = mostLikelyForDay.get(weekday);
            Intrinsics.checkNotNull(o6);
            String iconUrl = (String) o6;
            tempDayList.add(new DailyForecast(dayOfWeek, maxTemp, minTemp, iconUrl));
        }
        // The list is replaced in one assignment, and the DONE status then tells observers to read
        // getForecastList.
        forecastList = tempDayList;
        statusEvents.postValue(new LoadEvent(LoadStatus.DONE));
    }

    @Override
    public void onOpenWeatherMapFailedForCurrentWeather(int resultCode, String resultData) {
        SettingsStore.Logger.logValue("resultCode", resultCode);
        SettingsStore.Logger.logValue("resultData", resultData);
        SettingsStore.Logger.logException(new CrashlyticsException("onOpenWeatherMapFailedForCurrentWeather."));
        if (resultCode == 429) {
            setWeatherTimer(true);
        }
    }

    @Override
    public void onOpenWeatherMapFinishedForCurrentWeather(OpenWeatherMapData data) {
        if (data == null) {
            SettingsStore.Logger.logException(new CrashlyticsException("onOpenWeatherMapFinishedForCurrentWeather."));
            return;
        }
        currentWeather = data;
        LoadEvent event = new LoadEvent(LoadStatus.DONE);
        statusEvents.postValue(event);
    }
}

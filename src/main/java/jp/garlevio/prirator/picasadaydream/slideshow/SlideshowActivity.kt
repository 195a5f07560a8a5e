/*
 * Runs a fullscreen photo and video slideshow driven by the Drifter view model. onCreate checks
 * for albums, prepares the lock screen, logging and system bars, inflates the media layout, builds
 * the enabled overlays, observes the view model and asks it to restart. A START_RUNNABLE command
 * posts a self-rescheduling runnable on the main-thread handler. Each run shows the media that the
 * resultEvents observer flagged as ready, or else requests a download and polls again after
 * delayMillis. The running and finished flags are shared by the loop, its starter, both exit paths
 * and onDestroy: they stop a second START_RUNNABLE from posting another loop, and they stop the
 * loop when the activity leaves.
 */
package jp.garlevio.prirator.picasadaydream.slideshow

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextClock
import android.widget.Toast
import android.widget.VideoView

import androidx.activity.viewModels
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import app.binding2.MediaBinding
import app.binding2.ClockBinding
import app.binding2.TextStyleBinding
import app.binding2.ItemDetailBinding

import jp.garlevio.prirator.picasadaydream.R
import jp.garlevio.prirator.picasadaydream.SwitchSettingsActivity
import jp.garlevio.prirator.picasadaydream.tv.TvMainActivity

import app.slideshow.ImageStyle
import app.slideshow.WidgetConfig
import app.slideshow.LoadStatus
import app.slideshow.WidgetSlot
import app.slideshow.TaskType
import app.slideshow.WidgetTheme

import app.model.SlideshowApplication

import app.util.ClockOverlayFactory
import app.util.SettingsStore

import drifter.Drifter

class SlideshowActivity : FragmentActivity() {

    /**
     * Activity-scoped view model that supplies the settings, the cached picture, the bitmaps, the
     * video path and the command, result and status events observed below.
     */
    private val viewModel: Drifter by viewModels()
    /**
     * Built once on the first loop start and reused after that; onDestroy removes its pending
     * posts and then nulls it.
     */
    private var slideshowRunnable: Runnable? = null
    private lateinit var fullscreenBinding: MediaBinding
    private lateinit var videoView: VideoView
    /**
     * The resultEvents observer sets this when the view model reports DONE, and the runnable
     * clears it once that content is on screen.
     */
    private var nextContentLoaded = false
    /**
     * Poll interval in milliseconds, used when a run finds no new content ready.
     */
    private val delayMillis = 2000
    /**
     * Guards startSlideshowLoop so a second START_RUNNABLE does not post the runnable again and
     * start two interleaved loops; setUpOverlays resets it to false.
     */
    private var running = false
    /**
     * When true, the next run returns without rescheduling, which ends the loop. Both exit paths
     * and onDestroy set it, and startSlideshowLoop clears it.
     */
    private var finished = false
    /**
     * Each overlay field stays null unless setUpOverlays finds its setting enabled, so every later
     * use goes through a safe call.
     */
    private var clockView: TextClock? = null
    private var filenameOverlay: TextStyleBinding? = null
    private var creationTimeOverlay: TextStyleBinding? = null
    private var descriptionOverlay: TextStyleBinding? = null
    private var widgetInfoPanel: ClockBinding? = null
    private var weatherWidget: ItemDetailBinding? = null
    /**
     * Main-looper handler, so the slideshow runnable and the font callback both run on the UI
     * thread, where they may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * True only if the stored SELECTED_ALBUMS string differs from its default and the parsed album
     * list has at least one entry.
     */
    private fun hasSelectedAlbums(): Boolean
            = SettingsStore.getString(this, "SELECTED_ALBUMS", "") != ""
                && SettingsStore.getSelectedAlbums(this).isNotEmpty()

    private fun createSlideshowRunnable() {
        slideshowRunnable = object : Runnable {
            override fun run() {
                // Returning without posting again is what stops the loop after a finish or
                // destroy.
                if (finished) {
                    return
                }

                if (nextContentLoaded) {
                    // 切り替え時の再生中のビデオを破棄
                    if (videoView.isPlaying) {
                        videoView.stopPlayback()
                    }

                    // 新しいコンテンツを表示開始
                    //　画像、ビデオで場合分け
                    var switchDelay = 0L
                    // For a video, the next switch waits for the video length, or for driftDelay
                    // if the video is shorter and loops in the meantime. With driftDelay 10000 and
                    // a 4000 ms video, the completion listener restarts it and the switch comes
                    // after 10000; a 15000 ms video plays once and the switch comes after 15000.
                    if (viewModel.cachedPicture.mediaType == "VIDEO") {
                        videoView.visibility = View.VISIBLE
                        fullscreenBinding.state?.isPlaying = false
                        fullscreenBinding.setState(fullscreenBinding.state)  // the binding shows a changed state only when it is set
                        videoView.setVideoPath(viewModel.videoFilePath)
                        switchDelay = viewModel.videoDuration
                        if (switchDelay < viewModel.settings.driftDelay) {
                            videoView.setOnCompletionListener { videoView.start() }
                        } else {
                            // The empty listener replaces the looping one set in setUpOverlays or
                            // by an earlier run, so a long video stops at its end.
                            videoView.setOnCompletionListener { }
                        }
                        videoView.start()
                        // The photo bitmap is also set on the image layer while a video plays, and
                        // it serves as the next image when the transition is animated.
                        fullscreenBinding.setCurrentImage(viewModel.photoBitmap)
                        if (fullscreenBinding.state!!.isAnimated) {
                            fullscreenBinding.setNextImage(viewModel.photoBitmap)
                        }
                    } else {
                        // For an image, the state flag is set the opposite way from the video
                        // branch, re-set so the binding picks it up, and the video layer is
                        // hidden.
                        fullscreenBinding.state?.isPlaying = true
                        fullscreenBinding.setState(fullscreenBinding.state)
                        videoView.visibility = View.GONE
                        fullscreenBinding.setCurrentImage(viewModel.photoBitmap)
                        if (fullscreenBinding.state!!.isAnimated) {
                            // An animated transition gets the cropped bitmap as its next image,
                            // while the video branch passes the uncropped photo bitmap.
                            fullscreenBinding.setNextImage(viewModel.croppedBitmap)
                        }
                    }

                    // オーバーレイ要素変更
                    try {
                        // The overlay updates are caught and logged so that an exception here
                        // cannot escape run and skip the postDelayed below, which would end the
                        // loop.
                        filenameOverlay?.setText(viewModel.cachedPicture.filename)
                        descriptionOverlay?.setText(viewModel.cachedPicture.description)
                        creationTimeOverlay?.setText(viewModel.cachedPicture.creationTime)
                        widgetInfoPanel?.setColors(viewModel.cachedPicture)
                    } catch (e: Exception) {
                        SettingsStore.Logger.logException(e)
                    }

                    // 次回の切り替え準備 -> 次イテレーション
                    if (viewModel.cachedPicture.mediaType == "VIDEO" && switchDelay >= viewModel.settings.driftDelay) {
                        // A video at least as long as driftDelay makes its own duration the wait,
                        // so it plays to the end before the switch.
                        handler.postDelayed(this, switchDelay)
                    } else {
                        // With the timer option on, the interval is refreshed before driftDelay is
                        // read, so the new value applies to this very wait.
                        if (viewModel.settings.isDriftDelayTimer) {
                            viewModel.updateRefreshInterval()
                        }
                        handler.postDelayed(this, viewModel.settings.driftDelay.toLong())
                    }

                    // The flag is cleared before the next download starts, so a DONE reported for
                    // that download cannot be overwritten by this reset.
                    nextContentLoaded = false
                    viewModel.startDownloadThread()
                } else {
                    // 次回の切り替え準備 -> 次イテレーション
                    viewModel.startDownloadThread()
                    // With no content ready, a download is requested on every 2000 ms poll until
                    // the result observer sets the flag.
                    handler.postDelayed(this, delayMillis.toLong())
                }
            }
        }
    }

    /**
     * Marks the loop finished. With a message, it also shows a long toast and opens TvMainActivity
     * with the message in DIALOG_MESSAGE, flagged so that activity leaves no history entry. A null
     * message only finishes the activity.
     */
    private fun finishWithMessage(displayMessage: String?) {
        finished = true
        if (displayMessage != null) {
            Toast.makeText(this@SlideshowActivity, displayMessage, Toast.LENGTH_LONG).show()

            val intent = Intent(this@SlideshowActivity, TvMainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("DIALOG_MESSAGE", displayMessage)  // ダイアログ表示用のメッセージ
            startActivity(intent)
        }
        finish()
    }

    /**
     * Returns the full display size in pixels, scaled by resizeRatio and truncated by toInt;
     * 1920x1080 with a ratio of 0.5 gives 960x540. API 30 and later read the current window
     * bounds, and older versions read the display's real size.
     */
    private fun getScreenSize(): Point {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            Point((windowMetrics.bounds.width() * viewModel.settings.resizeRatio).toInt(), (windowMetrics.bounds.height() * viewModel.settings.resizeRatio).toInt())
        } else {
            val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val screenSize = Point()
            display.getRealSize(screenSize)
            screenSize.set(
                (screenSize.x * viewModel.settings.resizeRatio).toInt(),
                (screenSize.y * viewModel.settings.resizeRatio).toInt(),
            )
            screenSize
        }
    }

    /**
     * Adds the enabled overlays on top of the media root and wires the video view. It must run
     * after fullscreenBinding is inflated and before the loop starts, because the runnable uses
     * videoView and the overlay fields. Resetting running lets the next START_RUNNABLE post the
     * loop.
     */
    private fun setUpOverlays() {
        // 各状態リセット
        running = false

        // レイアウト用親ViewGroupを取得
        val container = fullscreenBinding.mediaRoot

        // 表示初期設定
        val imageStyle = ImageStyle(
            viewModel.settings.scaleType,
            viewModel.settings.brightness,
            viewModel.settings.isShowBackgroundImage,
            null, true, 8, null  // mask 8: the default background filter
        )
        fullscreenBinding.setState(imageStyle)
        fullscreenBinding.setTransition(viewModel.settings.animation)

        videoView = fullscreenBinding.video
        // Mutes the player only when VIDEO_VOLUME is OFF, which is also the default when the
        // setting is unset; crop mode then scales the view up to cover the screen.
        videoView.setOnPreparedListener { player ->
            if (SettingsStore.getString(this, "VIDEO_VOLUME", "OFF") == "OFF") {
                player.setVolume(0f, 0f)
            }
            // 画面全体を覆うように拡大
            if (viewModel.settings.scaleType == "crop") {
                // The larger of the two ratios fills the screen on both axes. For a 1920x1080
                // screen and a 1440x1080 view, 1.333 beats 1.0, so the view scales by 1.333 and
                // the sides overflow. getScreenSize is reduced by resizeRatio, which is divided
                // back out to compare with the view's real size.
                val scale = (getScreenSize().x.toFloat() / videoView.width)
                    .coerceAtLeast(getScreenSize().y.toFloat() / videoView.height) / viewModel.settings.resizeRatio
                videoView.scaleX = scale
                videoView.scaleY = scale
            }
        }
        // By default a finished video restarts; the runnable replaces this listener for each
        // video.
        videoView.setOnCompletionListener { videoView.start() }

        // The clock is added only when enabled and defaults to the lower right corner.
        if (viewModel.settings.isClockEnabled) {
            clockView = ClockOverlayFactory.INSTANCE.createClock(this)
            container.addView(
                clockView,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_DISPLAY_POSITION_CLOCK",
                    "lower_right"
                )
            )
        }

        // Each text overlay reads its font size, 32 by default, and its position key. The same key
        // and default are used again to build the layout parameters, so the style and the
        // placement agree.
        if (viewModel.settings.isFilenameEnabled) {
            filenameOverlay = TextStyleBinding.inflate(layoutInflater)

            val fontSize = SettingsStore.getFloat(
                this,
                "OVERLAY_FILENAME_FONT_SIZE",
                32f
            )
            val positionConstants = SettingsStore.getString(
                this,
                "OVERLAY_DISPLAY_POSITION_FILENAME",
                "upper_left"
            )
            val parameter = WidgetSlot(
                fontSize,
                positionConstants,
                "FILENAME"
            )
            filenameOverlay!!.setStyle(parameter)
            filenameOverlay!!.setAnimations(viewModel.settings.animation)
            container.addView(
                filenameOverlay!!.root,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_DISPLAY_POSITION_FILENAME",
                    "upper_left"
                )
            )
        }

        // Follows the filename overlay's pattern with its own keys, defaulting to the upper right.
        if (viewModel.settings.isDescriptionEnabled) {
            descriptionOverlay = TextStyleBinding.inflate(layoutInflater)

            val fontSize = SettingsStore.getFloat(
                this,
                "OVERLAY_DESCRIPTION_FONT_SIZE",
                32f
            )
            val positionConstants = SettingsStore.getString(
                this,
                "OVERLAY_DISPLAY_POSITION_DESCRIPTION",
                "upper_right"
            )
            val parameter = WidgetSlot(
                fontSize,
                positionConstants,
                "DESCRIPTION"
            )
            descriptionOverlay!!.setStyle(parameter)
            descriptionOverlay!!.setAnimations(viewModel.settings.animation)
            container.addView(
                descriptionOverlay!!.root,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_DISPLAY_POSITION_DESCRIPTION",
                    "upper_right"
                )
            )
        }

        // Defaults to the lower left, the same corner as the info panel's default.
        if (viewModel.settings.isCreationTimeEnabled) {
            creationTimeOverlay = TextStyleBinding.inflate(layoutInflater)

            val fontSize = SettingsStore.getFloat(
                this,
                "OVERLAY_CREATION_TIME_FONT_SIZE",
                32f
            )
            val positionConstants = SettingsStore.getString(
                this,
                "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                "lower_left"
            )
            val parameter = WidgetSlot(
                fontSize,
                positionConstants,
                "CREATION_TIME"
            )
            creationTimeOverlay!!.setStyle(parameter)
            creationTimeOverlay!!.setAnimations(viewModel.settings.animation)
            container.addView(
                creationTimeOverlay!!.root,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                    "lower_left"
                )
            )
        }

        // Each of the three info slots is off unless enabled, and each shows DESCRIPTION when no
        // item is stored; the panel size defaults to MEDIUM.
        if (viewModel.settings.isWidgetInfoPanelEnabled) {
            widgetInfoPanel = ClockBinding.inflate(layoutInflater)

            val isInfo1Enabled = SettingsStore.getBoolean(
                this,
                "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED",
                false
            )
            val isInfo2Enabled = SettingsStore.getBoolean(
                this,
                "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED",
                false
            )
            val isInfo3Enabled = SettingsStore.getBoolean(
                this,
                "OVERLAY_WIDGET_INFO_PANEL_INFO_3_IS_ENABLED",
                false
            )
            val panelSize = SettingsStore.getString(this, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM")
            val panelPosition = SettingsStore.getString(
                this,
                "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION",
                "lower_left"
            )
            val panelInfo1 = SettingsStore.getString(this, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM", "DESCRIPTION")
            val panelInfo2 = SettingsStore.getString(this, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM", "DESCRIPTION")
            val panelInfo3 = SettingsStore.getString(this, "OVERLAY_WIDGET_INFO_PANEL_INFO_3_ITEM", "DESCRIPTION")

            // True when either the weather function or the premium subscription is on.
            val isNeedDescription = viewModel.settings.isWeatherFunctionEnabled || viewModel.settings.isSubscriptionPremium
            val parameter = WidgetConfig(
                isInfo1Enabled,
                isInfo2Enabled,
                isInfo3Enabled,
                isNeedDescription,
                panelSize,
                panelPosition,
                panelInfo1,
                panelInfo2,
                panelInfo3,
                viewModel.settings.tempUnit
            )
            widgetInfoPanel!!.setInfo(parameter)
            widgetInfoPanel!!.setAnimations(viewModel.settings.animation)
            container.addView(
                widgetInfoPanel!!.root,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION",
                    "lower_left"
                )
            )
        }

        // The forecast widget takes a size, a position, the temperature unit and the background
        // setting; its items arrive later through statusEvents.
        if (viewModel.settings.isWidgetWeatherForecastEnabled) {
            weatherWidget = ItemDetailBinding.inflate(layoutInflater)

            val weatherWidgetSize = SettingsStore.getString(
                this, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM")
            val weatherWidgetPosition = SettingsStore.getString(
                this, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right")

            val parameter = WidgetTheme(
                weatherWidgetSize,
                weatherWidgetPosition,
                viewModel.settings.tempUnit,
                viewModel.settings.backgroundOfWeatherForecast
            )
            weatherWidget!!.setDetails(parameter)
            container.addView(
                weatherWidget!!.root,
                ClockOverlayFactory.INSTANCE.createLayoutParams(
                    this,
                    "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION",
                    "upper_right"
                )
            )
        }

        // A font is requested only when a family name is set. It is applied asynchronously to the
        // overlays built above, so the request has to come after them.
        if (viewModel.settings.fontFamily != "") {
            loadFont(viewModel.settings.fontFamily)
        }
    }

    /**
     * Subscribes to the view model's three LiveData streams, tied to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.commandEvents.observe(this) {
            // Only these three tasks are handled; any other task type is ignored.
            when (it.task) {
                TaskType.START_RUNNABLE -> startSlideshowLoop()
                TaskType.OPEN_SETTINGS_SCREEN -> openSettingsScreen(it.msg)
                TaskType.FINISH_SERVICE -> finishWithMessage(it.msg)
                else -> {}
            }
        }

        viewModel.resultEvents.observe(this) {
            // Only DONE sets the flag, and the runnable picks it up on its next scheduled run.
            if (it.status == LoadStatus.DONE) {
                nextContentLoaded = true
            }
        }

        viewModel.statusEvents.observe(this) {
            // Errors show a short toast. DONE pushes the current weather and the forecast into
            // whichever widgets exist, skipping null data.
            if (it.status == LoadStatus.ERROR) {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            } else if (it.status == LoadStatus.DONE) {
                if (viewModel.currentWeather != null) {
                    widgetInfoPanel?.setTimeInfo(viewModel.currentWeather)
                }
                if (viewModel.forecastList != null) {
                    weatherWidget?.setItems(viewModel.forecastList)
                }
            }
        }
    }

    /**
     * Requests a downloadable font from the Google Play services font provider, checked against
     * the certificate array. The callback is delivered through handler, so it runs on the main
     * thread.
     */
    private fun loadFont(fontName: String) {
        val request = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            fontName,
            R.array.com_google_android_gms_fonts_certs
        )
        FontsContractCompat.requestFont(
            this,
            request,
            object: FontsContractCompat.FontRequestCallback() {
                // The failure reason code is included in the toast text.
                override fun onTypefaceRequestFailed(reason: Int) {
                    Toast.makeText(
                        this@SlideshowActivity,
                        getString(R.string.toast_get_font_failed, "Get font. $reason"),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Applies the typeface to every overlay that was created; null ones are skipped.
                override fun onTypefaceRetrieved(typeface: Typeface) {
                    clockView?.typeface = typeface
                    filenameOverlay?.setTypeface(typeface)
                    creationTimeOverlay?.setTypeface(typeface)
                    descriptionOverlay?.setTypeface(typeface)
                    widgetInfoPanel?.setTypeface(typeface)
                    weatherWidget?.setTypeface(typeface)
                }
            },
            handler
        )
    }

    /**
     * Clears finished so a restarted loop is not stopped at once, and posts the runnable only if
     * it is not already running. The runnable is built on first use.
     */
    private fun startSlideshowLoop() {
        finished = false
        if (!running) {
            fullscreenBinding.setPlaying(false)
            if (slideshowRunnable == null) {
                createSlideshowRunnable()
            }
            running = true
            // post runs it on the next handler turn, so the first run checks for content at once
            // rather than after a delay.
            handler.post(slideshowRunnable!!)
        }
    }

    /**
     * Marks the loop finished, toasts the text if there is one, opens SwitchSettingsActivity in a
     * new task and finishes. Unlike finishWithMessage, it opens its screen even when the text is
     * null.
     */
    private fun openSettingsScreen(text: String?) {
        finished = true
        if (text != null) {
            Toast.makeText(this@SlideshowActivity, text, Toast.LENGTH_LONG).show()
        }

        val intent = Intent(this@SlideshowActivity, SwitchSettingsActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * The setup order matters here. The binding is inflated before setUpOverlays uses it, the
     * screen size reaches the view model before the slideshow restarts, and observers are
     * registered before restartSlideshow so the events it triggers reach this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without albums, the activity goes straight to settings and none of the slideshow setup
        // runs.
        if (!hasSelectedAlbums()) {
            openSettingsScreen(getString(R.string.toast_prompt_to_add_source))
        } else {
            // API 27 and later use the activity methods and ask the keyguard to dismiss; older
            // versions use the matching window flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
                val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                km.requestDismissKeyguard(this, null)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                )
            }

            // ログ送信初期化
            val isLoggingPermitted = SettingsStore.getBoolean(this, "PERMISSION_LOGGING", true)
            // Logging is permitted by default. Analytics collection follows the setting either
            // way, while Crashlytics and the store's logging are only switched on here, never off.
            Firebase.analytics.setAnalyticsCollectionEnabled(isLoggingPermitted)
            if (isLoggingPermitted) {
                Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
                SettingsStore.setUpLogging(this)
            }

            // バー無効化
            if (!SettingsStore.shouldShowSystemBars(this)) {
                // 画面端（特に上）ギリギリまでViewを描画する場合を可とする
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && SettingsStore.getBoolean(this, "IS_OVERLAP_TO_NOTCH", false)) {
                    // Drawing into the display cutout needs API 28 and the IS_OVERLAP_TO_NOTCH
                    // setting.
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }

                // システムウィンドウにコンテンツを収まるかを設定　false: 外におさめる
                WindowCompat.setDecorFitsSystemWindows(window, false)

                // バーを styleする
                val wic = WindowInsetsControllerCompat(window, window.decorView)
                // The bars are hidden, and a swipe brings them back only briefly.
                wic.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
                wic.hide(WindowInsetsCompat.Type.systemBars())
            }

            // レイアウト設定
            fullscreenBinding = MediaBinding.inflate(layoutInflater)
            // The binding starts with playing set to true; startSlideshowLoop sets it to false
            // when the loop starts.
            fullscreenBinding.setPlaying(true)
            setContentView(fullscreenBinding.getRoot())
            finished = false

            // スクリーンサイズ取得
            viewModel.setDisplayRealSize(getScreenSize())

            // オーバーレイ情報更新
            setUpOverlays()

            // LiveData監視
            observeViewModel()

            // 画像表示開始
            viewModel.restartSlideshow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting finished makes any run that still executes return at once, and removing the
        // callbacks drops the queued run so nothing fires after destruction.
        finished = true
        slideshowRunnable?.let {
            handler.removeCallbacks(it)
            slideshowRunnable = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Tells the home that the slideshow was left, so that its auto-start doesn't start it again.
        SlideshowApplication.Companion.obtainInstance().isInitialized = true
    }

    override fun onStart() {
        super.onStart()
        // The screen stays on only while the activity is visible; onStop clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/*
 * Static helpers push slideshow and weather values into existing views: they swap images in an
 * ImageSwitcher through Glide with both caches turned off, format picture creation times, show
 * weather icons and temperatures, and rewrite layout rules, gravity, text sizes and margins for
 * the views with ids upper_layout and lower_layout. Every public method returns without touching
 * its view when its nullable argument is null. The only mutable state is dateFormat, which each
 * CREATION_TIME bind replaces. The layout helpers rely on fixed child structure: forecast rows
 * must hold day text, icon and temperature text at indexes 0, 1 and 2. The layout helpers also
 * expect RelativeLayout.LayoutParams on the views whose margins or rules they change.
 */
package app.slideshow

import app.model.OpenWeatherMapData
import app.model.Picture
import app.util.SettingsStore
import app.util.ShadowTransformation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrixColorFilter
import android.graphics.LightingColorFilter
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prirator.slideshow_lib.R
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException

import java.text.SimpleDateFormat
import java.util.Locale

object OverlayBinder {
    /**
     * Both CREATION_TIME binders share this formatter. It is built on each use from the default
     * locale and the stored format setting, so a changed setting shows on the next slide.
     */
    private var dateFormat: SimpleDateFormat? = null

    // Weather icon codes mapped to their drawables
    private val iconMap = hashMapOf(
        "01d" to R.drawable.icon01d,
        "01n" to R.drawable.icon01n,
        "02d" to R.drawable.icon02d,
        "02n" to R.drawable.icon02n,
        "03d" to R.drawable.icon03,
        "03n" to R.drawable.icon03,
        "04d" to R.drawable.icon04,
        "04n" to R.drawable.icon04,
        "09d" to R.drawable.icon09d,
        "10d" to R.drawable.icon10d,
        "10n" to R.drawable.icon10n,
        "11d" to R.drawable.icon11,
        "11n" to R.drawable.icon11,
        "13d" to R.drawable.icon13,
        "13n" to R.drawable.icon13,
        "50d" to R.drawable.icon50,
        "50n" to R.drawable.icon50
    )

    /**
     * The bitmap goes into the switcher's hidden next view, and showNext then makes that view the
     * visible one using the switcher's own animations. showNext runs as soon as the request has
     * been started, not when Glide reports it finished.
     */
    @JvmStatic
    fun loadBitmapIntoSwitcher(imageSwitcher: ImageSwitcher, bitmap: Bitmap?) {
        if (bitmap != null) {
            // With disk caching set to NONE and the memory cache skipped, Glide only decodes and
            // displays the bitmap it is given and stores nothing.
            Glide.with(imageSwitcher.context)
                .asBitmap()
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageSwitcher.nextView as ImageView)
                .also { imageSwitcher.showNext() }
        }
    }

    /**
     * Celsius to Fahrenheit, for example 20.0 * 1.8 + 32 = 68.0, and -40.0 maps to -40.0.
     */
    private fun toFahrenheit(tempCelsius: Double): Double {
        return tempCelsius * 1.8 + 32
    }

    /**
     * A null typeface leaves the view's current face unchanged.
     */
    @JvmStatic
    fun setTypefacePreservingBold(textView: TextView, typeface: Typeface?) {
        typeface?.also {
            // The bold flag is read from the face the view has now, so a bold label stays bold
            // when only the family changes.
            if (textView.typeface.isBold) {
                textView.setTypeface(typeface, Typeface.BOLD)
            } else {
                textView.typeface = typeface
            }
        }
    }

    /**
     * The date part comes from the locale's best pattern for the year, month and day skeleton, so
     * the field order follows the device locale. The stored setting only picks the time suffix.
     * The default "yyyymmddhhmm" adds " H:mm", a 24-hour clock. "yyyymmddhhmma" adds " h:mm a",
     * which shows 3:05 PM instead of 15:05. Any other stored value appends nothing, so only the
     * date is shown.
     */
    private fun buildDateFormat(context: Context): SimpleDateFormat {
        val locale = Locale.getDefault()
        var pattern = DateFormat.getBestDateTimePattern(locale, "yyyy/M/d")
        when (SettingsStore.getString(context, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmm")) {
            "yyyymmddhhmmss" -> pattern += " H:mm:ss"
            "yyyymmddhhmmssa" -> pattern += " h:mm:ss a"
            "yyyymmddhhmma" -> pattern += " h:mm a"
            "yyyymmddhhmm" -> pattern += " H:mm"
        }

        return SimpleDateFormat(pattern, locale)
    }

    /**
     * FILENAME and DESCRIPTION show the text unchanged. CREATION_TIME parses the text and then
     * reformats it for display. Any other field name leaves the switcher as it is. Text that does
     * not match the parse pattern makes SimpleDateFormat.parse throw ParseException, and nothing
     * here catches it.
     */
    @JvmStatic
    fun bindStringField(textSwitcher: TextSwitcher, text: String?, field: String?) {
        if (text != null && field != null) {
            when (field) {
                "FILENAME" -> textSwitcher.setText(text)
                "DESCRIPTION" -> textSwitcher.setText(text)
                "CREATION_TIME" -> {
                    // This pattern expects a timestamp ending in a zone name, for example a value
                    // ending in "T08:15:00GMT" once the Z has been replaced.
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault())
                    dateFormat = buildDateFormat(textSwitcher.context)
                    // A trailing "Z" is not understood by the "z" pattern, "GMT" is
                    val date = formatter.parse(text.replace("Z", "GMT"))
                    // The parsed instant is shown in the device's default time zone, because
                    // buildDateFormat sets no zone on the formatter.
                    textSwitcher.setText(dateFormat!!.format(date))
                }
            }
        }
    }

    @JvmStatic
    fun loadWeatherIcon(imageView: ImageView, url: String?) {
        if (url != null) {
            // Icon code: last path segment, cut at '@'
            val key = url.split("/").last().split("@")[0]
            val placeholder = iconMap[key] ?: R.drawable.icon03
            Glide.with(imageView.context)
                .asBitmap()
                .load(url)
                .listener(
                    object : RequestListener<Bitmap> {
                        // Returning false lets Glide go on and put the loaded bitmap into the
                        // target.
                        override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        // The failure is logged, and returning false leaves the target's failure
                        // display to Glide's default handling.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            SettingsStore.Logger.logException(CrashlyticsException("Glide. onLoadFailed of weather icon"))
                            return false
                        }
                    }
                )
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(ShadowTransformation())
                .into(imageView)
        }
    }

    /**
     * This binds the same three fields as bindStringField, but reads them from the Picture. The
     * CREATION_TIME branch repeats the same parse, zone replacement and shared dateFormat steps.
     */
    @JvmStatic
    fun bindOverlayField(textSwitcher: TextSwitcher, picture: Picture?, field: String?) {
        if (picture != null && field != null) {
            when (field) {
                "FILENAME" -> textSwitcher.setText(picture.filename)
                "DESCRIPTION" -> textSwitcher.setText(picture.description)
                "CREATION_TIME" -> {
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault())
                    dateFormat = buildDateFormat(textSwitcher.context)
                    val date = formatter.parse(picture.creationTime.replace("Z", "GMT"))
                    textSwitcher.setText(dateFormat!!.format(date))
                }
            }
        }
    }

    /**
     * The row's children are cast by position, so a layout with a different child order throws
     * ClassCastException. A units value of exactly "METRIC" shows the stored values as they are.
     * Any other string converts them, which treats tempMax and tempMin as Celsius.
     */
    @JvmStatic
    fun bindForecastRow(row: RelativeLayout, forecast: DailyForecast?, units: String?) {
        if (forecast != null && units != null) {
            val dayTextView = row.getChildAt(0) as TextView
            val iconImageView = row.getChildAt(1) as ImageView
            val tempTextView = row.getChildAt(2) as TextView
            dayTextView.setText(forecast.dayOfWeek)
            loadWeatherIcon(iconImageView, forecast.iconUrl)
            if (units == "METRIC") {
                // toInt truncates toward zero: a max of 21.7 and a min of -3.8 show as "21°/-3°".
                tempTextView.setText(forecast.tempMax.toInt().toString() + "°/" + forecast.tempMin.toInt().toString() + "°")
            } else {
                // With a max of 21.7 and a min of 12.3, the conversion gives 71.06 and 54.14,
                // which truncate to "71°/54°".
                val tempMax = toFahrenheit(forecast.tempMax).toInt().toString()
                val tempMin = toFahrenheit(forecast.tempMin).toInt().toString()
                tempTextView.setText("$tempMax°/$tempMin°")
            }
        }
    }

    /**
     * This and setLightingFilter both call setColorFilter, so whichever runs last decides the
     * view's filter. A null filter keeps the one already set.
     */
    @JvmStatic
    fun setColorFilterMatrix(imageView: ImageView, colorMatrixColorFilter: ColorMatrixColorFilter?) {
        if (colorMatrixColorFilter != null) {
            imageView.setColorFilter(colorMatrixColorFilter)
        }
    }

    @JvmStatic
    fun setLightingFilter(imageView: ImageView, lightingColorFilter: LightingColorFilter?) {
        if (lightingColorFilter != null) {
            imageView.setColorFilter(lightingColorFilter)
        }
    }

    /**
     * Only "crop" gives CENTER_CROP; any other non-null string, such as "fit", gives FIT_CENTER.
     */
    @JvmStatic
    fun setScaleTypeFor(view: ImageView, scalingMode: String?) {
        if (scalingMode != null) {
            val scaleType = if (scalingMode == "crop") ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            view.setScaleType(scaleType)
        }
    }

    /**
     * The layout must sit in a RelativeLayout, because its params are cast to
     * RelativeLayout.LayoutParams. addRule only adds rules, so rules set by earlier calls stay on
     * these params. Horizontal side is chosen first. The vertical order of the two layouts is set
     * afterwards.
     */
    @JvmStatic
    fun alignLayoutPosition(layout: ViewGroup, position: String?) {
        if (position != null) {
            val lp = layout.getLayoutParams() as RelativeLayout.LayoutParams
            val gravity = when (position) {
                "upper_right", "lower_right" -> {
                    // Any position other than the two right-hand values, including unknown
                    // strings, aligns to the start.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                    android.view.Gravity.END
                }

                else -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    android.view.Gravity.START
                }
            }

            // Only upper_layout is treated as a LinearLayout. Its own gravity and the gravity of
            // each direct TextView child are set. For each TextSwitcher child, gravity is set on
            // every TextView it holds, so text stays on the same side after the switcher flips to
            // its other view.
            if (layout.getId() == R.id.upper_layout) {
                val linearLayout = layout as LinearLayout
                linearLayout.gravity = gravity
                for (i in 0 until linearLayout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is TextView) {
                        child.gravity = gravity
                    } else if (child is TextSwitcher) {
                        for (j in 0 until child.childCount) {
                            val prevTextView = child.getChildAt(j) as TextView
                            prevTextView.gravity = gravity
                        }
                    }
                }
            }
            // Vertical placement is relative, not absolute. With "upper_*", lower_layout is pinned
            // to the top and upper_layout goes below it. With "lower_*", upper_layout is pinned to
            // the top and lower_layout goes below it. For example, "upper_right" on lower_layout
            // adds ALIGN_PARENT_END and ALIGN_PARENT_TOP. Unknown positions add no vertical rule.
            when (position) {
                "upper_right", "upper_left" -> {
                    if (layout.getId() == R.id.upper_layout) {
                        lp.addRule(RelativeLayout.BELOW, R.id.lower_layout)
                    } else if (layout.getId() == R.id.lower_layout) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    }
                }

                "lower_right", "lower_left" -> {
                    if (layout.getId() == R.id.upper_layout) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    } else if (layout.getId() == R.id.lower_layout) {
                        lp.addRule(RelativeLayout.BELOW, R.id.upper_layout)
                    }
                }
            }
            // Changing the params object in place does not trigger layout by itself; requestLayout
            // makes the new rules take effect.
            layout.requestLayout()
        }
    }

    /**
     * Unlike alignLayoutPosition, an unknown position string leaves the gravity unchanged here
     * instead of falling back to start.
     */
    @JvmStatic
    fun setTextGravity(textView: TextView, position: String?) {
        if (position != null) {
            when (position) {
                "upper_left", "lower_left" -> textView.gravity = android.view.Gravity.START
                "lower_right", "upper_right" -> textView.gravity = android.view.Gravity.END
            }
        }
    }

    /**
     * In metric mode, 25.6 shows as "25°". Otherwise, 25.6 * 1.8 + 32 = 78.08, which shows as
     * "78°".
     */
    @JvmStatic
    fun bindTemperature(tempTextView: TextView, data: OpenWeatherMapData?, units: String?) {
        if (data != null && units != null) {
            val temp = data.temp
            if (units == "METRIC") {
                tempTextView.setText(temp.toInt().toString() + "°")
            } else {
                tempTextView.setText(toFahrenheit(temp).toInt().toString() + "°")
            }
        }
    }

    /**
     * Sizes given in sp scale with the user's font-size preference. applyTextSize and
     * applySizePreset instead use dip, which does not.
     */
    @JvmStatic
    fun setTextSizeSp(textView: TextView, sizeSp: Float?) {
        if (sizeSp != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        }
    }

    /**
     * Theme values other than "GRAY" and "WHITE" leave the current background unchanged.
     */
    @JvmStatic
    fun setBackgroundTheme(layout: LinearLayout, theme: String?) {
        if (theme != null) {
            if (theme == "GRAY") {
                layout.setBackgroundResource(R.drawable.background_gray)
            } else if (theme == "WHITE") {
                layout.setBackgroundResource(R.drawable.background_white)
            }
        }
    }

    /**
     * For upper_layout, every text view gets 16, 24 or 28 dp, and unknown sizes use 16. For
     * lower_layout, children are matched by id. Temperature text is 38, 57 or 76 dp, description
     * text 18, 27 or 36, and city text 12, 18 or 24, so MEDIUM is 1.5 times SMALL and LARGE is
     * twice SMALL. Dimension resources are read in pixels and truncated by toInt, so 10.5 px
     * becomes 10.
     */
    @JvmStatic
    fun applyTextSize(layout: ViewGroup, size: String?) {
        if (size != null) {
            val resources = layout.context.resources
            var unit: Float
            if (layout.getId() == R.id.upper_layout) {
                unit = when (size) {
                    "SMALL" -> 16f
                    "MEDIUM" -> 24f
                    "LARGE" -> 28f
                    else -> 16f
                }

                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is TextView) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit)
                    } else if (child is TextSwitcher) {
                        for (j in 0 until child.childCount) {
                            val prevTextView = child.getChildAt(j) as TextView
                            prevTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit)
                        }
                    }
                }
            } else if (layout.getId() == R.id.lower_layout) {
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is TextView) {
                        val textView = child
                        if (textView.getId() == R.id.temperature_text) {
                            val tempSize = when (size) {
                                "SMALL" -> 38f
                                "MEDIUM" -> 57f
                                "LARGE" -> 76f
                                else -> 38f
                            }

                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempSize)
                        } else if (textView.getId() == R.id.description_text) {
                            val lp = textView.getLayoutParams() as RelativeLayout.LayoutParams
                            // Any size that is not MEDIUM or LARGE, including unknown strings,
                            // takes the small values. So the later LARGE test is reached only when
                            // size is exactly "LARGE". The city_text branch below uses the same
                            // pattern.
                            if (size != "MEDIUM" && size != "LARGE") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                                lp.setMarginStart(resources.getDimension(R.dimen.temp_margin_start_small).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.temp_bottom_margin_small).toInt()
                            } else if (size == "MEDIUM") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f)
                                lp.setMarginStart(resources.getDimension(R.dimen.temp_margin_start_medium).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.temp_bottom_margin_medium).toInt()
                            } else if (size == "LARGE") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                                lp.setMarginStart(resources.getDimension(R.dimen.temp_margin_start_large).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.temp_bottom_margin_large).toInt()
                            }
                        } else if (textView.getId() == R.id.city_text) {
                            val lp = textView.getLayoutParams() as RelativeLayout.LayoutParams
                            if (size != "MEDIUM" && size != "LARGE") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                lp.setMarginStart(resources.getDimension(R.dimen.city_margin_small).toInt())
                                lp.topMargin = resources.getDimension(R.dimen.city_margin_small).toInt()
                            } else if (size == "MEDIUM") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                                lp.setMarginStart(resources.getDimension(R.dimen.city_margin_medium).toInt())
                                lp.topMargin = resources.getDimension(R.dimen.city_margin_medium).toInt()
                            } else if (size == "LARGE") {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                                lp.setMarginStart(resources.getDimension(R.dimen.city_margin_large).toInt())
                                lp.topMargin = resources.getDimension(R.dimen.city_margin_large).toInt()
                            }
                        }
                    } else if (child is ImageView) {
                        val imageView = child
                        if (imageView.getId() == R.id.icon_view) {
                            val lp = imageView.getLayoutParams() as RelativeLayout.LayoutParams
                            // The icon uses exact matches, so an unknown size leaves its size and
                            // margins unchanged, while the text views above fall back to their
                            // small values.
                            if (size == "SMALL") {
                                lp.width = resources.getDimension(R.dimen.icon_size_small).toInt()
                                lp.height = resources.getDimension(R.dimen.icon_size_small).toInt()
                                lp.setMarginStart(resources.getDimension(R.dimen.icon_margin_start_small).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.icon_bottom_margin_small).toInt()
                            } else if (size == "MEDIUM") {
                                lp.width = resources.getDimension(R.dimen.icon_size_medium).toInt()
                                lp.height = resources.getDimension(R.dimen.icon_size_medium).toInt()
                                lp.setMarginStart(resources.getDimension(R.dimen.icon_margin_start_medium).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.icon_bottom_margin_medium).toInt()
                            } else if (size == "LARGE") {
                                lp.width = resources.getDimension(R.dimen.icon_size_large).toInt()
                                lp.height = resources.getDimension(R.dimen.icon_size_large).toInt()
                                lp.setMarginStart(resources.getDimension(R.dimen.icon_margin_start_large).toInt())
                                lp.bottomMargin = resources.getDimension(R.dimen.icon_bottom_margin_large).toInt()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Children are cast by position before the preset is checked, so a row with the wrong children
     * throws even for an unknown preset, which otherwise changes nothing. In every preset the
     * temperature text is 1 dp smaller than the day text: 8 and 7, 14 and 13, 20 and 19.
     */
    @JvmStatic
    fun applySizePreset(row: RelativeLayout, preset: String?) {
        if (preset != null) {
            val resources = row.context.resources
            val dayTextView = row.getChildAt(0) as TextView
            val iconImageView = row.getChildAt(1) as ImageView
            val tempTextView = row.getChildAt(2) as TextView
            val iconLp = iconImageView.getLayoutParams() as RelativeLayout.LayoutParams
            val tempLp = tempTextView.getLayoutParams() as RelativeLayout.LayoutParams
            when (preset) {
                "SMALL" -> {
                    // This writes into whatever LayoutParams the row already has. Only the width
                    // changes; the height is left as it was.
                    row.getLayoutParams().width = resources.getDimension(R.dimen.container_width_small).toInt()
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                    tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
                    tempLp.topMargin = resources.getDimension(R.dimen.temp_top_margin_small).toInt()
                    iconLp.width = resources.getDimension(R.dimen.icon_size_small).toInt()
                    iconLp.height = resources.getDimension(R.dimen.icon_size_small).toInt()
                    iconLp.topMargin = resources.getDimension(R.dimen.icon_top_margin_small).toInt()
                }

                "MEDIUM" -> {
                    row.getLayoutParams().width = resources.getDimension(R.dimen.container_width_medium).toInt()
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    tempLp.topMargin = resources.getDimension(R.dimen.temp_top_margin_medium).toInt()
                    iconLp.width = resources.getDimension(R.dimen.icon_size_medium).toInt()
                    iconLp.height = resources.getDimension(R.dimen.icon_size_medium).toInt()
                    iconLp.topMargin = resources.getDimension(R.dimen.icon_top_margin_medium).toInt()
                }

                "LARGE" -> {
                    row.getLayoutParams().width = resources.getDimension(R.dimen.container_width_large).toInt()
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                    tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                    tempLp.topMargin = resources.getDimension(R.dimen.temp_top_margin_large).toInt()
                    iconLp.width = resources.getDimension(R.dimen.icon_size_large).toInt()
                    iconLp.height = resources.getDimension(R.dimen.icon_size_large).toInt()
                    iconLp.topMargin = resources.getDimension(R.dimen.icon_top_margin_large).toInt()
                }
            }
        }
    }
}

/*
 * Snapshot of every slideshow setting, built in one call from 28 values. These cover account and
 * subscription state, album timing, animation and image rendering, media filters, clock and widget
 * toggles, weather options and a location. All eleven reference arguments are checked non-null at
 * construction. Every field but driftDelay is final. equals, hashCode and toString cover all 28
 * fields in constructor order; animation compares by identity because AnimationSet2 defines no
 * equals.
 */
package app.slideshow;

import android.graphics.ColorMatrixColorFilter;

public final class SlideshowSettings {
    /**
     * Shared with whoever built this object. Two settings built from separate holders with
     * identical animations are unequal.
     */
    private final AnimationSet2 animation;
    /**
     * Must be non-null; an empty string still passes the check.
     */
    private final String accountName;
    private final String fontFamily;
    private final String tempUnit;
    private final String backgroundOfWeatherForecast;
    /**
     * Held and returned as the caller's instance, without copying.
     */
    private final ColorMatrixColorFilter brightness;
    private final String scaleType;
    /**
     * Stored as given, with no range check. It is compared with Float.compare, so two NaN values
     * count as equal while 0.0f and -0.0f do not.
     */
    private final float resizeRatio;
    /**
     * Held as a string rather than a boolean. Its null check and toString both use the label
     * isPlaySound.
     */
    private final String playSound;
    /**
     * Any non-null string is accepted; the class defines no allowed set of values.
     */
    private final String displayOrder;
    private final int currentNumberOfPhotos;
    private final int imageRotateDegrees;
    /**
     * The only non-final field. setDriftDelay changes it, and with it equals and hashCode, so an
     * instance must not be mutated while it is a key in a hash-based map or set.
     */
    private int driftDelay;
    /**
     * lat and lon are stored without range checks and compared with Double.compare, which treats
     * NaN as equal to itself.
     */
    private final double lat;
    private final double lon;
    /**
     * mediaType and mediaOrientation are also free strings compared with areEqual, so values that
     * differ only in letter case are unequal.
     */
    private final String mediaType;
    /**
     * The boolean flags are independent toggles with no dependency checked between them. For
     * example, isWidgetWeatherForecastEnabled can be true while isWeatherFunctionEnabled is false.
     */
    private final boolean isShowBackgroundImage;
    private final boolean isClockEnabled;
    private final boolean isWeatherFunctionEnabled;
    private final boolean isSubscriptionPremium;
    private final boolean isWidgetWeatherForecastEnabled;
    private final boolean isWidgetInfoPanelEnabled;
    private final boolean isFilenameEnabled;
    private final boolean isDriftDelayTimer;
    private final boolean isDescriptionEnabled;
    private final boolean isCreationTimeEnabled;
    private final String mediaOrientation;
    private final long timeUpdateSelectedAlbum;

    /**
     * Parameter order differs from the field declaration order above; equals, hashCode and
     * toString follow this parameter order. With 28 positional arguments and several of the same
     * type side by side (booleans, strings, the two doubles), swapped arguments compile without
     * error.
     */
    public SlideshowSettings(boolean isSubscriptionPremium, boolean isWeatherFunctionEnabled, String accountName, int currentNumberOfPhotos, long timeUpdateSelectedAlbum, boolean isShowBackgroundImage, int driftDelay, boolean isDriftDelayTimer, AnimationSet2 animation, String displayOrder, ColorMatrixColorFilter brightness, String scaleType, float resizeRatio, String playSound, int imageRotateDegrees, String mediaType, String mediaOrientation, String tempUnit, boolean isClockEnabled, boolean isFilenameEnabled, boolean isDescriptionEnabled, boolean isCreationTimeEnabled, boolean isWidgetInfoPanelEnabled, boolean isWidgetWeatherForecastEnabled, String backgroundOfWeatherForecast, String fontFamily, double lat, double lon) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountName, "accountName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(displayOrder, "displayOrder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(brightness, "brightness");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        // The reported name is isPlaySound, so a null-argument error names isPlaySound rather than
        // playSound.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playSound, "isPlaySound");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaOrientation, "mediaOrientation");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tempUnit, "tempUnit");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backgroundOfWeatherForecast, "backgroundOfWeatherForecast");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        this.isSubscriptionPremium = isSubscriptionPremium;
        this.isWeatherFunctionEnabled = isWeatherFunctionEnabled;
        this.accountName = accountName;
        this.currentNumberOfPhotos = currentNumberOfPhotos;
        this.timeUpdateSelectedAlbum = timeUpdateSelectedAlbum;
        this.isShowBackgroundImage = isShowBackgroundImage;
        this.driftDelay = driftDelay;
        this.isDriftDelayTimer = isDriftDelayTimer;
        this.animation = animation;
        this.displayOrder = displayOrder;
        this.brightness = brightness;
        this.scaleType = scaleType;
        this.resizeRatio = resizeRatio;
        this.playSound = playSound;
        this.imageRotateDegrees = imageRotateDegrees;
        this.mediaType = mediaType;
        this.mediaOrientation = mediaOrientation;
        this.tempUnit = tempUnit;
        this.isClockEnabled = isClockEnabled;
        this.isFilenameEnabled = isFilenameEnabled;
        this.isDescriptionEnabled = isDescriptionEnabled;
        this.isCreationTimeEnabled = isCreationTimeEnabled;
        this.isWidgetInfoPanelEnabled = isWidgetInfoPanelEnabled;
        this.isWidgetWeatherForecastEnabled = isWidgetWeatherForecastEnabled;
        this.backgroundOfWeatherForecast = backgroundOfWeatherForecast;
        this.fontFamily = fontFamily;
        this.lat = lat;
        this.lon = lon;
    }

    public final boolean isWidgetWeatherForecastEnabled() {
        return this.isWidgetWeatherForecastEnabled;
    }

    /**
     * No validation: any int, zero or negative included, replaces the current delay and changes
     * equality and hash from then on.
     */
    public final void setDriftDelay(int driftDelay) {
        this.driftDelay = driftDelay;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    /**
     * Returns the shared holder, so its animations are the same objects the builder passed in.
     */
    public final AnimationSet2 getAnimation() {
        return this.animation;
    }

    public final String getBackgroundOfWeatherForecast() {
        return this.backgroundOfWeatherForecast;
    }

    public final ColorMatrixColorFilter getBrightness() {
        return this.brightness;
    }

    /**
     * Stored as given; the constructor checks it neither for negatives nor against any album size.
     */
    public final int getCurrentNumberOfPhotos() {
        return this.currentNumberOfPhotos;
    }

    public final String getDisplayOrder() {
        return this.displayOrder;
    }

    /**
     * Reflects the latest setDriftDelay call, which need not be the constructor value.
     */
    public final int getDriftDelay() {
        return this.driftDelay;
    }

    public final String getFontFamily() {
        return this.fontFamily;
    }

    /**
     * Any int is kept as given; it is not normalised to a range such as 0 to 359.
     */
    public final int getImageRotateDegrees() {
        return this.imageRotateDegrees;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public final String getMediaOrientation() {
        return this.mediaOrientation;
    }

    public final String getMediaType() {
        return this.mediaType;
    }

    public final float getResizeRatio() {
        return this.resizeRatio;
    }

    public final String getScaleType() {
        return this.scaleType;
    }

    public final String getTempUnit() {
        return this.tempUnit;
    }

    public final long getTimeUpdateSelectedAlbum() {
        return this.timeUpdateSelectedAlbum;
    }

    public final boolean isClockEnabled() {
        return this.isClockEnabled;
    }

    public final boolean isCreationTimeEnabled() {
        return this.isCreationTimeEnabled;
    }

    public final boolean isDescriptionEnabled() {
        return this.isDescriptionEnabled;
    }

    public final boolean isDriftDelayTimer() {
        return this.isDriftDelayTimer;
    }

    public final boolean isFilenameEnabled() {
        return this.isFilenameEnabled;
    }

    public final boolean isShowBackgroundImage() {
        return this.isShowBackgroundImage;
    }

    public final boolean isSubscriptionPremium() {
        return this.isSubscriptionPremium;
    }

    public final boolean isWeatherFunctionEnabled() {
        return this.isWeatherFunctionEnabled;
    }

    public final boolean isWidgetInfoPanelEnabled() {
        return this.isWidgetInfoPanelEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut: the same object is equal to itself without any field being read.
        if (this != obj) {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(obj instanceof SlideshowSettings)) {
                return false;
            }
            SlideshowSettings slideshowSettings = (SlideshowSettings) obj;
            // A single short-circuit chain in constructor order. areEqual is null-safe even though
            // the checked reference fields are never null. The float and double fields use
            // compare, so equals stays consistent with Float.hashCode and Double.hashCode.
            if (this.isSubscriptionPremium != slideshowSettings.isSubscriptionPremium || this.isWeatherFunctionEnabled != slideshowSettings.isWeatherFunctionEnabled || !kotlin.jvm.internal.Intrinsics.areEqual(this.accountName, slideshowSettings.accountName) || this.currentNumberOfPhotos != slideshowSettings.currentNumberOfPhotos || this.timeUpdateSelectedAlbum != slideshowSettings.timeUpdateSelectedAlbum || this.isShowBackgroundImage != slideshowSettings.isShowBackgroundImage || this.driftDelay != slideshowSettings.driftDelay || this.isDriftDelayTimer != slideshowSettings.isDriftDelayTimer || !kotlin.jvm.internal.Intrinsics.areEqual(this.animation, slideshowSettings.animation) || !kotlin.jvm.internal.Intrinsics.areEqual(this.displayOrder, slideshowSettings.displayOrder) || !kotlin.jvm.internal.Intrinsics.areEqual(this.brightness, slideshowSettings.brightness) || !kotlin.jvm.internal.Intrinsics.areEqual(this.scaleType, slideshowSettings.scaleType) || Float.compare(this.resizeRatio, slideshowSettings.resizeRatio) != 0 || !kotlin.jvm.internal.Intrinsics.areEqual(this.playSound, slideshowSettings.playSound) || this.imageRotateDegrees != slideshowSettings.imageRotateDegrees || !kotlin.jvm.internal.Intrinsics.areEqual(this.mediaType, slideshowSettings.mediaType) || !kotlin.jvm.internal.Intrinsics.areEqual(this.mediaOrientation, slideshowSettings.mediaOrientation) || !kotlin.jvm.internal.Intrinsics.areEqual(this.tempUnit, slideshowSettings.tempUnit) || this.isClockEnabled != slideshowSettings.isClockEnabled || this.isFilenameEnabled != slideshowSettings.isFilenameEnabled || this.isDescriptionEnabled != slideshowSettings.isDescriptionEnabled || this.isCreationTimeEnabled != slideshowSettings.isCreationTimeEnabled || this.isWidgetInfoPanelEnabled != slideshowSettings.isWidgetInfoPanelEnabled || this.isWidgetWeatherForecastEnabled != slideshowSettings.isWidgetWeatherForecastEnabled || !kotlin.jvm.internal.Intrinsics.areEqual(this.backgroundOfWeatherForecast, slideshowSettings.backgroundOfWeatherForecast) || !kotlin.jvm.internal.Intrinsics.areEqual(this.fontFamily, slideshowSettings.fontFamily) || Double.compare(this.lat, slideshowSettings.lat) != 0 || Double.compare(this.lon, slideshowSettings.lon) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Booleans hash here as 1 or 0, not as Boolean.hashCode's 1231 or 1237.
        int premiumHash = this.isSubscriptionPremium ? 1 : 0;
        int weatherHash = this.isWeatherFunctionEnabled ? 1 : 0;
        // Standard 31-multiplier fold. For example, premium true and weather false give (1 * 31 +
        // 0) * 31 = 961 before the account name hash is added.
        int headHash = ((((((((((premiumHash * 31) + weatherHash) * 31) + this.accountName.hashCode()) * 31) + Integer.hashCode(this.currentNumberOfPhotos)) * 31) + Long.hashCode(this.timeUpdateSelectedAlbum)) * 31) + (this.isShowBackgroundImage ? 1 : 0)) * 31;
        int driftDelayHash = Integer.hashCode(this.driftDelay);
        // Continues the same fold from headHash. Splitting it into partial sums changes nothing,
        // and int overflow simply wraps, which does no harm to a hash.
        int middleHash = (((((((((((((((((((((((headHash + driftDelayHash) * 31) + (this.isDriftDelayTimer ? 1 : 0)) * 31) + this.animation.hashCode()) * 31) + this.displayOrder.hashCode()) * 31) + this.brightness.hashCode()) * 31) + this.scaleType.hashCode()) * 31) + Float.hashCode(this.resizeRatio)) * 31) + this.playSound.hashCode()) * 31) + Integer.hashCode(this.imageRotateDegrees)) * 31) + this.mediaType.hashCode()) * 31) + this.mediaOrientation.hashCode()) * 31) + this.tempUnit.hashCode()) * 31;
        int clockHash = this.isClockEnabled ? 1 : 0;
        // Any field added later must join both this fold and the equals chain to keep the two
        // consistent.
        return ((((((((((((((((((middleHash + clockHash) * 31) + (this.isFilenameEnabled ? 1 : 0)) * 31) + (this.isDescriptionEnabled ? 1 : 0)) * 31) + (this.isCreationTimeEnabled ? 1 : 0)) * 31) + (this.isWidgetInfoPanelEnabled ? 1 : 0)) * 31) + (this.isWidgetWeatherForecastEnabled ? 1 : 0)) * 31) + this.backgroundOfWeatherForecast.hashCode()) * 31) + this.fontFamily.hashCode()) * 31) + Double.hashCode(this.lat)) * 31) + Double.hashCode(this.lon);
    }

    @Override
    public String toString() {
        // Copies each field into a local first; the output is the same as reading the fields
        // directly.
        boolean isSubscriptionPremium = this.isSubscriptionPremium;
        boolean isWeatherFunctionEnabled = this.isWeatherFunctionEnabled;
        String accountName = this.accountName;
        int currentNumberOfPhotos = this.currentNumberOfPhotos;
        long timeUpdateSelectedAlbum = this.timeUpdateSelectedAlbum;
        boolean isShowBackgroundImage = this.isShowBackgroundImage;
        int driftDelay = this.driftDelay;
        boolean isDriftDelayTimer = this.isDriftDelayTimer;
        AnimationSet2 animation = this.animation;
        String displayOrder = this.displayOrder;
        ColorMatrixColorFilter brightness = this.brightness;
        String scaleType = this.scaleType;
        float resizeRatio = this.resizeRatio;
        String playSound = this.playSound;
        int imageRotateDegrees = this.imageRotateDegrees;
        String mediaType = this.mediaType;
        String mediaOrientation = this.mediaOrientation;
        String tempUnit = this.tempUnit;
        boolean isClockEnabled = this.isClockEnabled;
        boolean isFilenameEnabled = this.isFilenameEnabled;
        boolean isDescriptionEnabled = this.isDescriptionEnabled;
        boolean isCreationTimeEnabled = this.isCreationTimeEnabled;
        boolean isWidgetInfoPanelEnabled = this.isWidgetInfoPanelEnabled;
        boolean isWidgetWeatherForecastEnabled = this.isWidgetWeatherForecastEnabled;
        String backgroundOfWeatherForecast = this.backgroundOfWeatherForecast;
        String fontFamily = this.fontFamily;
        double lat = this.lat;
        double lon = this.lon;
        // The printed label is SlideshowVMSettingParams and playSound appears as isPlaySound, so
        // logs show those names. animation prints in Object's default form, since AnimationSet2
        // has no toString.
        return "SlideshowVMSettingParams(isSubscriptionPremium=" + isSubscriptionPremium + ", isWeatherFunctionEnabled=" + isWeatherFunctionEnabled + ", accountName=" + accountName + ", currentNumberOfPhotos=" + currentNumberOfPhotos + ", timeUpdateSelectedAlbum=" + timeUpdateSelectedAlbum + ", isShowBackgroundImage=" + isShowBackgroundImage + ", driftDelay=" + driftDelay + ", isDriftDelayTimer=" + isDriftDelayTimer + ", animation=" + animation + ", displayOrder=" + displayOrder + ", brightness=" + brightness + ", scaleType=" + scaleType + ", resizeRatio=" + resizeRatio + ", isPlaySound=" + playSound + ", imageRotateDegrees=" + imageRotateDegrees + ", mediaType=" + mediaType + ", mediaOrientation=" + mediaOrientation + ", tempUnit=" + tempUnit + ", isClockEnabled=" + isClockEnabled + ", isFilenameEnabled=" + isFilenameEnabled + ", isDescriptionEnabled=" + isDescriptionEnabled + ", isCreationTimeEnabled=" + isCreationTimeEnabled + ", isWidgetInfoPanelEnabled=" + isWidgetInfoPanelEnabled + ", isWidgetWeatherForecastEnabled=" + isWidgetWeatherForecastEnabled + ", backgroundOfWeatherForecast=" + backgroundOfWeatherForecast + ", fontFamily=" + fontFamily + ", lat=" + lat + ", lon=" + lon + ")";
    }
}

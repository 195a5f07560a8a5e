/*
 * Describes how an image is drawn: a scale type, a color filter, a background lighting filter and
 * two flags. Only playing can change after construction; the other four fields are final.
 */
package app.slideshow;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;

public final class ImageStyle {
    private final LightingColorFilter backgroundColorFilter;
    private final ColorMatrixColorFilter colorFilter;
    private final String scaleType;
    private final boolean animated;
    /**
     * The only mutable field. setPlaying changes it in place, so every holder of the same instance
     * sees the change.
     */
    private boolean playing;

    public ImageStyle(String scaleType, ColorMatrixColorFilter colorFilter, boolean animated, LightingColorFilter backgroundColorFilter, boolean playing) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(colorFilter, "colorFilter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(backgroundColorFilter, "backgroundColorFilter");
        this.scaleType = scaleType;
        this.colorFilter = colorFilter;
        this.animated = animated;
        this.backgroundColorFilter = backgroundColorFilter;
        this.playing = playing;
    }

    // Default-argument constructor: mask bits 4, 8 and 16 select the defaults of the last three arguments.
    public ImageStyle(String scaleType, ColorMatrixColorFilter colorFilter, boolean animated, LightingColorFilter backgroundColorFilter, boolean playing, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Mask bits follow argument position: bit 4 is the third argument, bit 8 the fourth and
        // bit 16 the fifth. For example, mask 20 (16 + 4) forces animated and playing to true
        // while keeping the passed backgroundColorFilter. The marker is not read.
        this(scaleType, colorFilter, (mask & 4) != 0 ? true : animated, (mask & 8) != 0 ? new LightingColorFilter(986895, 0) : backgroundColorFilter, (mask & 16) != 0 ? true : playing);
    }

    public final LightingColorFilter getBackgroundColorFilter() {
        return this.backgroundColorFilter;
    }

    public final ColorMatrixColorFilter getColorFilter() {
        return this.colorFilter;
    }

    public final String getScaleType() {
        return this.scaleType;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

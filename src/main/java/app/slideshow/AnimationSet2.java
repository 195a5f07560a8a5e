/*
 * Immutable holder for three Animation objects, each checked non-null at construction. The getters
 * return the same instances, so callers share them. Without an equals override, two holders
 * compare by identity, which also decides equality of SlideshowSettings objects that contain them.
 */
package app.slideshow;

import android.view.animation.Animation;

public final class AnimationSet2 {
    private final Animation inAnimation;
    private final Animation outAnimation;
    private final Animation imgInAnimation;

    public AnimationSet2(Animation inAnimation, Animation outAnimation, Animation imgInAnimation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inAnimation, "inAnimation");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outAnimation, "outAnimation");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imgInAnimation, "imgInAnimation");
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
        this.imgInAnimation = imgInAnimation;
    }

    public final Animation getImgInAnimation() {
        return this.imgInAnimation;
    }

    public final Animation getInAnimation() {
        return this.inAnimation;
    }

    public final Animation getOutAnimation() {
        return this.outAnimation;
    }
}

/*
 * A Glide bitmap transformation that paints a grey drop shadow beneath an image. transform builds
 * the output. The fixed ID bytes, equals and hashCode give every instance the same identity, so
 * Glide's caches treat any two instances as one transformation.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import kotlin.text.Charsets;

import java.security.MessageDigest;

public final class ShadowTransformation extends BitmapTransformation {
    /**
     * These bytes go into the disk cache key, so changing them stops old cached results from
     * matching.
     */
    private static final byte[] ID_BYTES;
    public static final Companion companion = new Companion(null);

    static {
        byte[] bytes = "com.example.slideshow_lib.util.ShadowTransformation".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        ID_BYTES = bytes;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShadowTransformation;
    }

    @Override
    public int hashCode() {
        // The value is fixed, which keeps it consistent with equals treating all instances as
        // equal.
        return -968899348;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    // Draws a drop shadow taken from the source's alpha channel underneath the source.
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(source, "source");
        Paint paint = new Paint();
        paint.setColor(0);
        // The shadow uses a 4-pixel blur radius and a 2-pixel offset right and down, the same as
        // the clock text's shadow.
        paint.setShadowLayer(4.0f, 2.0f, 2.0f, Color.parseColor("#555555"));
        Bitmap extractAlpha = source.extractAlpha(paint, new int[]{0, 0});
        Intrinsics.checkNotNullExpressionValue(extractAlpha, "source.extractAlpha(shadowPaint, offsetXY)");
        // The result has the source's size rather than outWidth and outHeight, and it is allocated
        // directly instead of from the pool.
        Bitmap createBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(source.widt… Bitmap.Config.ARGB_8888)");
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(extractAlpha, 0.0f, 0.0f, paint);
        // The source is drawn after the shadow so that it sits on top of it.
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        // The alpha mask is not needed once it is drawn, so its memory is released right away.
        extractAlpha.recycle();
        return createBitmap;
    }
}

// Stand-in for androidx.core.os.BundleCompat (not in androidx.core 1.5.0): reads a Parcelable of a given class from a Bundle.
package androidx.core.os;

import android.os.Bundle;

public final class BundleCompat {
    private BundleCompat() {
    }

    /**
     * The value under key, or null when there is none or it is not a clazz.
     */
    public static <T> T getParcelable(Bundle in, String key, Class<T> clazz) {
        Object value = in.getParcelable(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}

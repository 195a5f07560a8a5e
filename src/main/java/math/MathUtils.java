package math;

import com.google.common.base.Preconditions;

public abstract class MathUtils extends IntMathBase {

    /**
     * Example: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0. A min above max throws.
     */
    public static int clamp(int value, int min, int max) {
        Preconditions.checkArgument(min <= max, "min (%s) must be less than or equal to max (%s)", min, max);
        return Math.min(Math.max(value, min), max);
    }

    // Narrows a long to an int, saturating at the int bounds instead of overflowing.
    public static int saturatedToInt(long l) {
        if (l > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return l < -2147483648L ? Integer.MIN_VALUE : (int) l;
    }
}

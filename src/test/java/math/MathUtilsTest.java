/*
 * Checks that clamp keeps values inside the bounds and refuses a range whose min is above its max,
 * with an exact message.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MathUtilsTest {
    @Test
    public void clampKeepsTheBoundsAndRefusesMinAboveMax() {
        assertEquals(10, MathUtils.clamp(15, 0, 10));
        assertEquals(0, MathUtils.clamp(-3, 0, 10));
        assertEquals(7, MathUtils.clamp(7, 0, 10));
        // Arguments are value, min, max; a min of 10 with a max of 0 has to throw instead of
        // returning either bound.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> MathUtils.clamp(5, 10, 0));
        assertEquals("min (10) must be less than or equal to max (0)", e.getMessage());
    }
}

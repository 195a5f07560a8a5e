/*
 * Checks that the double comparisons order NaN below every number, including negative infinity and
 * Long.MIN_VALUE, and treat NaN as equal to NaN.
 */
package numeric;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComparisonsTest {
    @Test
    public void nanSortsBelowEveryNumberAndEqualsNan() {
        assertEquals(-1, Comparisons.compareDouble(Double.NaN, Double.NEGATIVE_INFINITY));
        assertEquals(1, Comparisons.compareDouble(-1e300, Double.NaN));
        assertEquals(0, Comparisons.compareDouble(Double.NaN, Double.NaN));
        assertEquals(-1, Comparisons.compareDoubleLong(Double.NaN, Long.MIN_VALUE));
        // Compares across types: -2.5 is below the long -2, so the fraction is not dropped before
        // comparing.
        assertEquals(-1, Comparisons.compareDoubleLong(-2.5, -2));
    }
}

/*
 * Checks that putIfAbsent returns and keeps the existing value, returns null when it inserts, and
 * that after remove the key is gone and may be set anew.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CachingMapTest {
    @Test
    public void putIfAbsentKeepsTheFirstValueUntilRemoved() {
        CachingMap<String, Integer> map = new CachingMap<>();
        assertNull(map.putIfAbsent("a", 1));
        assertEquals(Integer.valueOf(1), map.putIfAbsent("a", 2));
        assertEquals(Integer.valueOf(1), map.getEntry("a").getValue());
        assertEquals(Integer.valueOf(1), map.remove("a"));
        assertFalse(map.contains("a"));
        assertNull(map.getEntry("a"));
        assertNull(map.putIfAbsent("a", 3));
        assertEquals(Integer.valueOf(3), map.getEntry("a").getValue());
    }
}

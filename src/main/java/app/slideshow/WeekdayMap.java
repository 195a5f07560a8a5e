/*
 * A HashMap preloaded with day numbers "1" to "7" mapped to short English names from Mon to Sun,
 * matching the SimpleDateFormat u field that the forecast handler looks up. Each overridden map
 * method checks the argument type and forwards to a typed helper that calls the HashMap
 * implementation. Non-String keys therefore get false, null or the given default without any
 * lookup.
 */
package app.slideshow;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class WeekdayMap extends HashMap {

    public boolean hasKey(String k) {
        return super.containsKey(k);
    }

    public boolean hasValue(String v) {
        return super.containsValue(v);
    }

    public String getValue(String s) {
        return (String) super.get(s);
    }

    public Set getEntries() {
        return super.entrySet();
    }

    public Set getKeys() {
        return super.keySet();
    }

    public String getValueOrDefault(String k, String s1) {
        return (String) super.getOrDefault(k, s1);
    }

    public int count() {
        return super.size();
    }

    public Collection getValues() {
        return super.values();
    }

    public String removeKey(String s) {
        return (String) super.remove(s);
    }

    public boolean removeEntry(String s, String s1) {
        return super.remove(s, s1);
    }

    /**
     * Package-private constructor; these seven entries are the whole map unless a caller adds or
     * removes entries.
     */
    WeekdayMap() {
        put("1", "Mon");
        put("2", "Tue");
        put("3", "Wed");
        put("4", "Thu");
        put("5", "Fri");
        put("6", "Sat");
        put("7", "Sun");
    }

    public final boolean containsKey(Object p0) {
        if (!(p0 instanceof String)) return false;
        return hasKey((String) p0);
    }

    public final boolean containsValue(Object p0) {
        if (!(p0 instanceof String)) return false;
        return hasValue((String) p0);
    }

    public final Set entrySet() {
        return getEntries();
    }

    public final Object get(Object p0) {
        if (!(p0 instanceof String)) return null;
        return getValue((String) p0);
    }

    public final Object getOrDefault(Object p0, Object p1) {
        if (!(p0 instanceof String)) return p1;
        // A String key with a default that is neither null nor a String throws ClassCastException
        // at this cast.
        return getValueOrDefault((String) p0, (String) p1);
    }

    public final Set keySet() {
        return getKeys();
    }

    public final int size() {
        return count();
    }

    public final Collection values() {
        return getValues();
    }

    public final Object remove(Object p0) {
        if (!(p0 instanceof String)) return null;
        return removeKey((String) p0);
    }

    /**
     * Removes the entry only when both arguments are Strings and the key currently maps to that
     * value.
     */
    public final boolean remove(Object p0, Object p1) {
        if (!(p0 instanceof String)) return false;
        else if (!(p1 instanceof String)) return false;
        return removeEntry((String) p0, (String) p1);
    }
}

/*
 * Holds three fixed int constants; the abstract class keeps no instance state.
 */
package app.resources;

public abstract class ColorRes {
    public static final int colorResA = 0x7f060033;
    public static final int colorResB = 0x7f060038;
    public static final int colorResC = 0x7f06003d;
}

/*
 * Exposes one integer attribute resource identifier as a shared constant.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int attrResId = 2130969645;
}

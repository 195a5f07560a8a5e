/*
 * Holds two fixed three-element int arrays and two int constants, 0 and 1.
 */
package app.resources;

public abstract class AttrIds {
    public static final int firstAttrs[] = { 0x7f0400df, 0x7f040297, 0x7f040298 };
    public static final int firstIndex = 0;
    public static final int secondAttrs[] = { 0x7f0400a8, 0x7f040125, 0x7f040447 };
    public static final int secondIndex = 1;
}

/*
 * Immutable placement of one widget item: a float size plus non-null position and item-type
 * strings. The constructor does not check size, so zero, negative or NaN values are stored
 * unchanged.
 */
package app.slideshow;

public final class WidgetSlot {
    private final float size;
    private final String position;
    private final String itemType;

    public WidgetSlot(float size, String position, String itemType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemType, "itemType");
        this.size = size;
        this.position = position;
        this.itemType = itemType;
    }

    public final String getItemType() {
        return this.itemType;
    }

    public final String getPosition() {
        return this.position;
    }

    public final float getSize() {
        return this.size;
    }
}

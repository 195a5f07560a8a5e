/*
 * Immutable widget configuration. Four show flags choose which items appear, and six strings give
 * size, position, three item-type slots and the temperature unit. Every string is checked non-null
 * at construction, and there are no setters or equals override. A change therefore means building
 * a new instance, which compares by identity.
 */
package app.slideshow;

public final class WidgetConfig {
    private final boolean showTime;
    private final boolean showDate;
    private final boolean showWeather;
    private final boolean showBattery;
    /**
     * Free-form string. The constructor rejects only null, so an empty or unknown value is stored
     * as is.
     */
    private final String size;
    private final String position;
    /**
     * The three item slots are independent strings with no check for duplicates, so the same item
     * type can fill more than one slot.
     */
    private final String itemTypeInfo1;
    private final String itemTypeInfo2;
    private final String itemTypeInfo3;
    /**
     * Separate from the tempUnit in SlideshowSettings; this class never reads that one.
     */
    private final String weatherTempUnit;

    public WidgetConfig(boolean showTime, boolean showDate, boolean showWeather, boolean showBattery, String size, String position, String itemTypeInfo1, String itemTypeInfo2, String itemTypeInfo3, String weatherTempUnit) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(size, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemTypeInfo1, "itemTypeInfo1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemTypeInfo2, "itemTypeInfo2");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemTypeInfo3, "itemTypeInfo3");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(weatherTempUnit, "weatherTempUnit");
        this.showTime = showTime;
        this.showDate = showDate;
        this.showWeather = showWeather;
        this.showBattery = showBattery;
        this.size = size;
        this.position = position;
        this.itemTypeInfo1 = itemTypeInfo1;
        this.itemTypeInfo2 = itemTypeInfo2;
        this.itemTypeInfo3 = itemTypeInfo3;
        this.weatherTempUnit = weatherTempUnit;
    }

    public final String getItemTypeInfo1() {
        return this.itemTypeInfo1;
    }

    public final String getItemTypeInfo2() {
        return this.itemTypeInfo2;
    }

    public final String getItemTypeInfo3() {
        return this.itemTypeInfo3;
    }

    public final String getPosition() {
        return this.position;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getWeatherTempUnit() {
        return this.weatherTempUnit;
    }

    public final boolean isShowTime() {
        return this.showTime;
    }

    public final boolean isShowDate() {
        return this.showDate;
    }

    public final boolean isShowWeather() {
        return this.showWeather;
    }

    public final boolean isShowBattery() {
        return this.showBattery;
    }
}

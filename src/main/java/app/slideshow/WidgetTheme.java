/*
 * Immutable set of four non-null strings for widget size, position, temperature unit and
 * background. The constructor rejects nulls but accepts any other value, empty included, and the
 * getters return the stored strings unchanged. There is no equals override, so themes compare by
 * identity.
 */
package app.slideshow;

public final class WidgetTheme {
    private final String size;
    private final String position;
    private final String weatherTempUnit;
    private final String background;

    public WidgetTheme(String size, String position, String weatherTempUnit, String background) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(size, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(weatherTempUnit, "weatherTempUnit");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(background, "background");
        this.size = size;
        this.position = position;
        this.weatherTempUnit = weatherTempUnit;
        this.background = background;
    }

    public final String getBackground() {
        return this.background;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getWeatherTempUnit() {
        return this.weatherTempUnit;
    }
}

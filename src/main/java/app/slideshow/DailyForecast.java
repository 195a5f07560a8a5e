/*
 * Immutable value for one forecast day. dayOfWeek and iconUrl must be non-null; the two
 * temperatures are stored as given, with no check that tempMin is not above tempMax and no unit
 * attached. No equals override, so instances compare by identity.
 */
package app.slideshow;

public final class DailyForecast {
    private final String dayOfWeek;
    private final double tempMax;
    private final double tempMin;
    private final String iconUrl;

    public DailyForecast(String dayOfWeek, double tempMax, double tempMin, String iconUrl) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dayOfWeek, "dayOfWeek");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconUrl, "iconUrl");
        this.dayOfWeek = dayOfWeek;
        this.tempMax = tempMax;
        this.tempMin = tempMin;
        this.iconUrl = iconUrl;
    }

    public final String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final double getTempMin() {
        return this.tempMin;
    }

    public final double getTempMax() {
        return this.tempMax;
    }
}

/*
 * Holds thirteen final values named for a weather reading: country, timezone, city, coordinates,
 * dt, temperature, humidity, a weather string, an icon URL, a temperature range and pop. The full
 * constructor sets them all. The ten-argument constructor goes through the mask-based one, which
 * puts -100 in place of tempMin, tempMax and pop. equals and hashCode cover all thirteen fields.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OpenWeatherMapData {
    private final String country;
    private final int timezone;
    private final String cityName;
    private final double latitude;
    private final double longitude;
    private final int dt;
    private final double temp;
    private final int humidity;
    private final String weather;
    private final String iconUrl;
    private final double tempMin;
    private final double tempMax;
    private final double pop;

    public final String getCityName() {
        return cityName;
    }

    public final String getCountry() {
        return country;
    }

    public final int getDt() {
        return dt;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getTemp() {
        return temp;
    }

    public final double getTempMax() {
        return tempMax;
    }

    public final double getTempMin() {
        return tempMin;
    }

    /**
     * Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
     * unlike ==; the ints use == and the strings use Intrinsics.areEqual.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OpenWeatherMapData)) {
            return false;
        } else {
            OpenWeatherMapData data = (OpenWeatherMapData)other;
            if (!Intrinsics.areEqual(this.country, data.country)) {
                return false;
            } else if (this.timezone != data.timezone) {
                return false;
            } else if (!Intrinsics.areEqual(this.cityName, data.cityName)) {
                return false;
            } else if (Double.compare(this.latitude, data.latitude) != 0) {
                return false;
            } else if (Double.compare(this.longitude, data.longitude) != 0) {
                return false;
            } else if (this.dt != data.dt) {
                return false;
            } else if (Double.compare(this.temp, data.temp) != 0) {
                return false;
            } else if (this.humidity != data.humidity) {
                return false;
            } else if (!Intrinsics.areEqual(this.weather, data.weather)) {
                return false;
            } else if (!Intrinsics.areEqual(this.iconUrl, data.iconUrl)) {
                return false;
            } else if (Double.compare(this.tempMin, data.tempMin) != 0) {
                return false;
            } else if (Double.compare(this.tempMax, data.tempMax) != 0) {
                return false;
            } else if (Double.compare(this.pop, data.pop) != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Uses the same thirteen fields as equals, and Double.hashCode agrees with Double.compare,
        // so equal objects always share a hash.
        return (((((((((((this.country.hashCode() * 31 + Integer.hashCode(this.timezone)) * 31 + this.cityName.hashCode()) * 31 + Double.hashCode(this.latitude)) * 31 + Double.hashCode(this.longitude)) * 31 + Integer.hashCode(this.dt)) * 31 + Double.hashCode(this.temp)) * 31 + Integer.hashCode(this.humidity)) * 31 + this.weather.hashCode()) * 31 + this.iconUrl.hashCode()) * 31 + Double.hashCode(this.tempMin)) * 31 + Double.hashCode(this.tempMax)) * 31 + Double.hashCode(this.pop);
    }

    public String toString() {
        return "OpenWeatherMapData(country=" + this.country + ", timezone=" + this.timezone + ", cityName=" + this.cityName + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", dt=" + this.dt + ", temp=" + this.temp + ", humidity=" + this.humidity + ", weather=" + this.weather + ", iconUrl=" + this.iconUrl + ", tempMin=" + this.tempMin + ", tempMax=" + this.tempMax + ", pop=" + this.pop + ")";
    }

    /**
     * Only the four strings are checked; the ints and doubles are primitives and can't be null.
     */
    public OpenWeatherMapData(String country, int timezone, String cityName, double latitude, double longitude, int dt, double temp, int humidity, String weather, String iconUrl, double tempMin, double tempMax, double pop) {
        super();
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(cityName, "cityName");
        Intrinsics.checkNotNullParameter(weather, "weather");
        Intrinsics.checkNotNullParameter(iconUrl, "iconUrl");
        this.country = country;
        this.timezone = timezone;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dt = dt;
        this.temp = temp;
        this.humidity = humidity;
        this.weather = weather;
        this.iconUrl = iconUrl;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.pop = pop;
    }

    // Current weather: no range or precipitation chance, so tempMin, tempMax and pop are -100.
    public OpenWeatherMapData(String country, int timezone, String cityName, double latitude, double longitude, int dt, double temp, int humidity, String weather, String iconUrl) {
        // 7168 is 1024 + 2048 + 4096, so the mask constructor discards all three 0 placeholders.
        this(country, timezone, cityName, latitude, longitude, dt, temp, humidity, weather, iconUrl, 0, 0, 0, 7168, null);
    }

    // Uses -100 for tempMin, tempMax and pop when their bits are set in mask.
    public OpenWeatherMapData(String country, int timezone, String cityName, double latitude, double longitude, int dt, double temp, int humidity, String weather, String iconUrl, double tempMin, double tempMax, double pop, int mask, DefaultConstructorMarker marker) {
        // Each bit acts alone: mask 1024 gives tempMin -100.0 and keeps the given tempMax and pop;
        // the int -100 widens to a double.
        this(country, timezone, cityName, latitude, longitude, dt, temp, humidity, weather, iconUrl, (mask & 1024) != 0 ? -100 : tempMin, (mask & 2048) != 0 ? -100 : tempMax, (mask & 4096) != 0 ? -100 : pop);
    }
}

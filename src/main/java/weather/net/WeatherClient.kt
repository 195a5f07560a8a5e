/*
 * Builds OpenWeatherMap request URLs, sends each one through HttpGetTask, and turns the JSON
 * answers into OpenWeatherMapData objects for a WeatherListener. Each fetch passes a tag
 * ("current_weather" or "forecast") that comes back in onGetResponse on the main thread and picks
 * the parser and the listener callbacks. Parsed results are stored in fields, so each response
 * replaces the previous one before the listener receives it.
 */
package weather.net

import app.model.OpenWeatherMapData
import app.util.SettingsStore
import java.net.URLEncoder
import java.util.EventListener
import java.util.HashMap
import org.json.JSONObject

class WeatherClient(private val listener: WeatherListener) : HttpGetTask.ResponseListener {

    /**
     * Set only by a successful parse; a failed parse leaves the earlier value in place.
     */
    private var currentWeather: OpenWeatherMapData? = null
    private var forecast: ArrayList<OpenWeatherMapData>? = null
    /**
     * Both bases can be replaced through JVM system properties; otherwise the defaults shown are
     * used.
     */
    private val api = System.getProperty("openweathermap.api", "https://api.openweathermap.org/data/2.5")
    private val icons = System.getProperty("openweathermap.icons", "https://openweathermap.org/img/wn")


    /**
     * Returns false, after logging the raw JSON and the exception, if any required key is missing
     * or has the wrong type; only the country is optional.
     */
    private fun parseCurrentWeather(jsonData:String?):Boolean
    {
        if (jsonData == null) {
            return false
        }

        try {
            val obj = JSONObject(jsonData)

            // A missing country becomes an empty string instead of failing the parse.
            val cntr = if(obj.getJSONObject("sys").has("country")) obj.getJSONObject("sys").getString("country") else ""
            val tz = obj.getInt("timezone")
            val city = obj.getString("name")
            val coord_lat = obj.getJSONObject("coord").getDouble("lat")
            val coord_lon = obj.getJSONObject("coord").getDouble("lon")
            val dt = obj.getInt("dt")
            val tmp = obj.getJSONObject("main").getDouble("temp")
            val rh = obj.getJSONObject("main").getInt("humidity")
            val weather = (obj.getJSONArray("weather").get(0) as JSONObject).getString("main")
            val iconRef = (obj.getJSONArray("weather").get(0) as JSONObject).getString("icon")
            val iconUrl = "$icons/$iconRef@2x.png"

            currentWeather = OpenWeatherMapData(cntr, tz, city, coord_lat, coord_lon, dt, tmp, rh, weather, iconUrl)

        } catch (excpn:Exception) {
            SettingsStore.Logger.logValue("jsonData", jsonData)
            SettingsStore.Logger.logException(excpn)
            return false
        }

        return true
    }

    /**
     * Reads the city block once and copies it into every list entry, which also carries min/max
     * temperature and "pop".
     */
    private fun parseForecast(jsonData:String?):Boolean
    {
        if (jsonData == null) {
            return false
        }

        // Reset before parsing, so a failure partway leaves a partly filled list while false is
        // returned.
        forecast = ArrayList()

        try {
            val obj = JSONObject(jsonData)

            // Unlike the current-weather parser, a missing country here fails the whole parse.
            val cntr = obj.getJSONObject("city").getString("country")
            val tz = obj.getJSONObject("city").getInt("timezone")
            val city = obj.getJSONObject("city").getString("name")
            val coord_lat = obj.getJSONObject("city").getJSONObject("coord").getDouble("lat")
            val coord_lon = obj.getJSONObject("city").getJSONObject("coord").getDouble("lon")
            val data = obj.getJSONArray("list")
            val points = data.length()
            for (i in 0 until points) {
                val p = data.getJSONObject(i)

                val dt = p.getInt("dt")
                val tmp = p.getJSONObject("main").getDouble("temp")
                val rh = p.getJSONObject("main").getInt("humidity")
                val weather = (p.getJSONArray("weather").get(0) as JSONObject).getString("main")
                val iconRef = (p.getJSONArray("weather").get(0) as JSONObject).getString("icon")
                val iconUrl = "$icons/$iconRef@2x.png"
                val tmp_min = p.getJSONObject("main").getDouble("temp_min")
                val tmp_max = p.getJSONObject("main").getDouble("temp_max")
                val pop = p.getDouble("pop")

                forecast!!.add(OpenWeatherMapData(cntr, tz, city, coord_lat, coord_lon, dt, tmp, rh, weather, iconUrl, tmp_min, tmp_max, pop))
            }

        } catch (excpn:Exception) {
            SettingsStore.Logger.logValue("jsonData", jsonData)
            SettingsStore.Logger.logException(excpn)
            return false
        }

        return true
    }

    fun fetchCurrentWeatherByCoords(appId: String, latitude:Double, longitude: Double)
    {
        // Coordinates go into the URL unencoded, and units=metric asks for Celsius.
        val url = "$api/weather?lat=$latitude&lon=$longitude&units=metric&appid=$appId"
        val headers: HashMap<String, String?> = HashMap()
        val task = HttpGetTask(this, "current_weather", url, headers)
        task.execute()
    }

    fun fetchCurrentWeatherByCity(appId: String, city: String)
    {
        // URLEncoder turns "New York" into "New+York", so spaces and reserved characters can't
        // break the query.
        val url = "$api/weather?q=${URLEncoder.encode(city, "UTF-8")}&units=metric&appid=$appId"
        val headers: HashMap<String, String?> = HashMap()
        val task = HttpGetTask(this, "current_weather", url, headers)
        task.execute()
    }

    fun fetchForecastByCoords(appId: String, latitude:Double, longitude: Double)
    {
        val url = "$api/forecast?lat=$latitude&lon=$longitude&units=metric&appid=$appId"
        val headers: HashMap<String, String?> = HashMap()
        val task = HttpGetTask(this, "forecast", url, headers)
        task.execute()
    }

    /**
     * Runs on the main thread, because HttpGetTask posts its result there, so JSON parsing also
     * happens on that thread; responses with any other tag are ignored.
     */
    override fun onGetResponse(tag: String, responseCode: Int, responseData: String) {
        if ("current_weather".equals(tag))
        {
            if (200 == responseCode)
            {
                if (parseCurrentWeather(responseData))
                {
                    listener.onOpenWeatherMapFinishedForCurrentWeather(currentWeather)
                }
                else
                {
                    // A 200 response that can't be parsed is reported with code -1 and the raw
                    // body.
                    listener.onOpenWeatherMapFailedForCurrentWeather(-1, responseData)
                }
            }
            else
            {
                // Non-200 codes pass through unchanged, including HttpGetTask's negative failure
                // codes, with the body or stack trace as data.
                listener.onOpenWeatherMapFailedForCurrentWeather(responseCode, responseData)
            }
        }
        else if ("forecast".equals(tag))
        {
            if (200 == responseCode)
            {
                if (parseForecast(responseData))
                {
                    listener.onOpenWeatherMapFinishedForForecast(forecast)
                }
                else
                {
                    listener.onOpenWeatherMapFailedForForecast(-1, responseData)
                }
            }
            else
            {
                listener.onOpenWeatherMapFailedForForecast(responseCode, responseData)
            }
        }
    }


    /**
     * For each request, exactly one of the matching Finished/Failed pair is called, on the main
     * thread.
     */
    interface WeatherListener : EventListener {
        fun onOpenWeatherMapFailedForCurrentWeather(responseCode: Int, responseData: String)
        fun onOpenWeatherMapFinishedForCurrentWeather(currentWeather: OpenWeatherMapData?)
        fun onOpenWeatherMapFailedForForecast(responseCode: Int, responseData: String)
        fun onOpenWeatherMapFinishedForForecast(forecast: ArrayList<OpenWeatherMapData>?)
    }
}

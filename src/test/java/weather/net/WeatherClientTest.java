/*
 * Runs the weather client against a local OpenWeatherMap server loaded from a places file. The API
 * and icon bases point to that server, and the listener records the current weather or the failure
 * code. One test checks a known city's figures and that the request's worker thread ends. The
 * other checks that an unknown city gets 404.
 */
package weather.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.model.OpenWeatherMapData;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import localserver.LocalHttps;
import localserver.OpenWeatherMapServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherClientTest {
    /**
     * The server accepts a key of this form; the tests never vary it.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private OpenWeatherMapServer server;
    private String base;
    /**
     * current and failure are both written by the listener, and the tests wait until either one is
     * set.
     */
    private OpenWeatherMapData current;
    private int failure;

    /**
     * Only the current-weather callbacks are recorded; the forecast callbacks are ignored.
     */
    private final WeatherClient.WeatherListener listener = new WeatherClient.WeatherListener() {
        @Override
        public void onOpenWeatherMapFailedForCurrentWeather(int responseCode, String responseData) {
            failure = responseCode;
        }

        @Override
        public void onOpenWeatherMapFinishedForCurrentWeather(OpenWeatherMapData currentWeather) {
            current = currentWeather;
        }

        @Override
        public void onOpenWeatherMapFailedForForecast(int responseCode, String responseData) {
        }

        @Override
        public void onOpenWeatherMapFinishedForForecast(ArrayList<OpenWeatherMapData> forecast) {
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new OpenWeatherMapServer(new File("src/test/resources/weather/places.txt"));
        base = server.start(0);
        // The client reads these properties, so they have to be set before the client is built.
        System.setProperty("openweathermap.api", base + "/data/2.5");
        System.setProperty("openweathermap.icons", base + "/img/wn");
        LocalHttps.trustInThisProcess();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("openweathermap.api");
        System.clearProperty("openweathermap.icons");
    }

    @Test
    public void weatherByCityGivesTheFiguresOfThePlace() throws Exception {
        // Taken before the request, so any thread started for the request can be picked out
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new WeatherClient(listener).fetchCurrentWeatherByCity(KEY, "Tokyo");
        MainLooper.idleUntil(() -> current != null || failure != 0);
        // The request's own thread ends with it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads that are new and named "pool-", the default for executor threads, are
            // checked.
            if (before.contains(thread) || !thread.getName().startsWith("pool-")) continue;
            // Each new thread gets up to 5 s to end before the test counts it as still alive.
            thread.join(5000);
            assertFalse(thread.getName(), thread.isAlive());
        }
        assertEquals("Tokyo", current.getCityName());
        assertEquals("JP", current.getCountry());
        assertEquals(18.5, current.getTemp(), 0);
        assertEquals(35.6895, current.getLatitude(), 0);
        assertEquals(139.6917, current.getLongitude(), 0);
        // The icon URL is built from the icons base plus the icon code and "@2x.png".
        assertEquals(base + "/img/wn/01d@2x.png", current.getIconUrl());
    }

    @Test
    public void anUnknownCityGetsItsError() throws Exception {
        new WeatherClient(listener).fetchCurrentWeatherByCity(KEY, "Atlantis");
        MainLooper.idleUntil(() -> current != null || failure != 0);
        // The server answers a city it does not know with 404, which reaches the failure callback.
        assertEquals(404, failure);
    }
}

/*
 * Runs the Drifter slideshow view model end to end against a local PhotosLibraryServer over HTTPS,
 * which serves the files under src/test/resources/photos. A shadowed AccountManager supplies the
 * OAuth token. Each test stores its settings and selected albums in SettingsStore, builds a
 * Drifter, gives it a display size and calls restartSlideshow. It then idles the main looper until
 * the album listing is cached, and the shown helper pulls pictures one at a time through
 * startDownloadThread and getResultEvents. The tests cover display order, how the photo allowance
 * is split, token renewal, an album that fails to list, and fetching weather from a local
 * OpenWeatherMapServer.
 */
package drifter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.graphics.Point;

import app.model.Album;
import app.util.SettingsStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import localserver.LocalHttps;
import localserver.OpenWeatherMapServer;
import localserver.PhotosLibraryServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowLooper;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class DrifterTest {
    /**
     * The token the local server is built to accept; tests that want a refusal store any other
     * string.
     */
    private static final String TOKEN = "token-of-the-account";
    /**
     * Scope under which the tests store and renew tokens for the test account in the shadow
     * AccountManager.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Account account = new Account("viewer@example.com", "com.google");
    private final AccountManager accounts = AccountManager.get(app);
    private PhotosLibraryServer server;

    @Before
    public void startServer() throws Exception {
        // Serves the photo folder in pages of 100 items and accepts only TOKEN.
        server = new PhotosLibraryServer(new File("src/test/resources/photos"), TOKEN, 100);
        // start(0) lets the system pick a free port, and the returned base URL plus /v1 becomes
        // the photoslibrary.api property. stopServer clears that property again after each test.
        System.setProperty("photoslibrary.api", server.start(0) + "/v1");
        // Needs to run before the first request, because the client talks HTTPS to the local
        // server.
        LocalHttps.trustInThisProcess();
        // Registers the account with the shadow AccountManager and stores the same name as
        // ACCOUNT_NAME, so the app's stored account and the shadow name the same account.
        shadowOf(accounts).addAccount(account);
        SettingsStore.putString(app, "ACCOUNT_NAME", account.name);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("photoslibrary.api");
    }

    /** An album of the replacement's folder, as the picker stores it. */
    private static Album album(String title, int photoNum) {
        // The id is the title in URL-safe Base64 without padding. The same title therefore always
        // yields the same id, which lets a test rebuild an album just to look up its cache.
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString(title.getBytes(StandardCharsets.UTF_8));
        // photoNum is the album's photo count, which the allowance test relies on; the remaining
        // fields are fixed values.
        return new Album(id, title, photoNum, "u", "c", "CPLAssetAndMasterByAddedDate", "CPLAssetByAddedDate");
    }

    /** Starts a session over Beach and City and waits until both albums' photos are listed. */
    private Drifter session(Album beach, Album city) throws Exception {
        SettingsStore.setSelectedAlbums(app, Arrays.asList(beach, city));
        Drifter vm = new Drifter(app);
        vm.setDisplayRealSize(new Point(640, 480));
        vm.restartSlideshow();
        // The listing runs off the main thread, so instead of waiting a fixed time the test idles
        // the looper until City's cached photo list is not empty.
        MainLooper.idleUntil(() -> !SettingsStore.loadCachedPhotos(app, city.getAlbumId(), true).isEmpty());
        return vm;
    }

    /** The file names of the next pictures the slideshow downloads and shows. */
    private List<String> shown(Drifter vm, int count) throws Exception {
        List<String> shown = new ArrayList<>();
        // Records the cached picture's file name on every result event. observeForever needs no
        // lifecycle owner, so the observer stays for the rest of the test.
        vm.getResultEvents().observeForever(event -> shown.add(vm.getCachedPicture().getFilename()));
        for (int i = 0; i < count; i++) {
            // Runs what the main looper has due in the next 2 seconds before the next download is
            // started.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            vm.startDownloadThread();
            // A copy of i, because the lambda may only capture effectively final locals. The wait
            // ends once this round's picture has been recorded.
            int before = i;
            MainLooper.idleUntil(() -> shown.size() > before);
        }
        return shown;
    }

    @Test
    public void aSessionOverTwoAlbumsShowsTheirPicturesInOrder() throws Exception {
        accounts.setAuthToken(account, SCOPE, TOKEN);
        SettingsStore.putString(app, "DISPLAY_ORDER", "fixed");
        Drifter vm = session(album("Beach", 2), album("City", 1));
        // In fixed order Beach's two photos come first, then City's one, and the fourth request
        // wraps back to the first photo.
        assertEquals(Arrays.asList("fav_sea.png", "sand.png", "street.png", "fav_sea.png"), shown(vm, 4));
    }

    @Test
    public void reverseOrderShowsThemFromTheLast() throws Exception {
        accounts.setAuthToken(account, SCOPE, TOKEN);
        SettingsStore.putString(app, "DISPLAY_ORDER", "reverse");
        Drifter vm = session(album("Beach", 2), album("City", 1));
        // Reverse order starts from City's photo and runs back through Beach's two.
        assertEquals(Arrays.asList("street.png", "sand.png", "fav_sea.png"), shown(vm, 3));
    }

    @Test
    public void thePhotoAllowanceIsSpreadOverTheAlbums() throws Exception {
        accounts.setAuthToken(account, SCOPE, TOKEN);
        // 500 photos are five pages of 100: Beach (150) gets two, City (30) one, and the rest is left.
        Album beach = album("Beach", 150);
        Album city = album("City", 30);
        // getAlbumCountMap maps each Album to a map of counters, in which KEY_API_COUNT holds the
        // number of 100-item pages that album received. For example, 150 photos need two pages and
        // 30 need one.
        HashMap<?, ?> counts = session(beach, city).getAlbumCountMap();
        assertEquals(2, ((HashMap<?, ?>) counts.get(beach)).get("KEY_API_COUNT"));
        assertEquals(1, ((HashMap<?, ?>) counts.get(city)).get("KEY_API_COUNT"));
    }

    /** The account's authenticator: once the refused token is cleared, it gives a valid one. */
    @Implements(AccountManager.class)
    public static class RenewingAccounts extends ShadowAccountManager {
        @Implementation
        @Override
        protected void invalidateAuthToken(String accountType, String authToken) {
            super.invalidateAuthToken(accountType, authToken);
            // Right after the refused token is removed, TOKEN is stored under the same account and
            // scope, so the next token request gets the accepted one.
            setAuthToken(new Account("viewer@example.com", "com.google"), SCOPE, TOKEN);
        }
    }

    @Test
    @Config(shadows = RenewingAccounts.class)
    public void aRefusedTokenGoesToReauthentication() throws Exception {
        // Starts with a token the server refuses, so the first listing fails and the invalidation
        // in RenewingAccounts comes into play.
        accounts.setAuthToken(account, SCOPE, "an-expired-token");
        SettingsStore.setSelectedAlbums(app, Arrays.asList(album("Beach", 2)));
        Drifter vm = new Drifter(app);
        vm.setDisplayRealSize(new Point(640, 480));
        vm.restartSlideshow();
        // The refused token is cleared and a new one asked for.
        MainLooper.idleUntil(() -> !SettingsStore.loadCachedPhotos(app, album("Beach", 2).getAlbumId(), true).isEmpty());
        // Both Beach photos being cached shows that the listing went through with the renewed
        // token.
        assertEquals(2, SettingsStore.loadCachedPhotos(app, album("Beach", 2).getAlbumId(), true).size());
    }

    @Test
    public void anAlbumThatFailsToListIsRetriedAndTheOthersAreShown() throws Exception {
        accounts.setAuthToken(account, SCOPE, TOKEN);
        SettingsStore.putString(app, "DISPLAY_ORDER", "fixed");
        // Stores the current time in SettingsStore's date format as the time the selection was
        // updated.
        SettingsStore.putString(app, "TIME_UPDATE_SELECTED_ALBUM", SettingsStore.getDateFormat().format(new java.util.Date()));
        Album beach = album("Beach", 2);
        // Gone is not in the server's folder, so it cannot be listed; it is placed ahead of Beach.
        SettingsStore.setSelectedAlbums(app, Arrays.asList(album("Gone", 1), beach));
        Drifter vm = new Drifter(app);
        vm.setDisplayRealSize(new Point(640, 480));
        vm.restartSlideshow();
        // The replacement refuses the unknown album; the retry comes 10 s later.
        long end = System.currentTimeMillis() + 10_000;
        while (SettingsStore.loadCachedPhotos(app, beach.getAlbumId(), true).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Only Beach's two photos are shown, in fixed order, although Gone was selected first.
        assertEquals(Arrays.asList("fav_sea.png", "sand.png"), shown(vm, 2));
    }

    @Test
    public void theWeatherIsFetchedWhenTheSlideshowStartsWithTheInfoPanelOn() throws Exception {
        OpenWeatherMapServer weather = new OpenWeatherMapServer(new File("src/test/resources/weather/places.txt"));
        // Points the weather client at a local server that reads places.txt. The finally block
        // stops that server and clears the property so other tests are unaffected.
        System.setProperty("openweathermap.api", weather.start(0) + "/data/2.5");
        try {
            accounts.setAuthToken(account, SCOPE, TOKEN);
            SettingsStore.setSelectedAlbums(app, Arrays.asList(album("Beach", 2)));
            // Turns on the info panel and the weather function and sets an API key, the conditions
            // under which this test expects the fetch.
            SettingsStore.putBoolean(app, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
            SettingsStore.putBoolean(app, "IS_ENABLE_WEATHER_FUNCTION", true);
            SettingsStore.putString(app, "OPEN_WEATHER_MAP_API_KEY", "0123456789abcdef0123456789abcdef");
            Drifter vm = new Drifter(app);
            vm.setDisplayRealSize(new Point(640, 480));
            vm.restartSlideshow();
            MainLooper.idleUntil(() -> vm.getCurrentWeather() != null);
            // Tokyo is the city the local weather server answers with.
            assertEquals("Tokyo", vm.getCurrentWeather().getCityName());
        } finally {
            weather.stop();
            System.clearProperty("openweathermap.api");
        }
    }
}

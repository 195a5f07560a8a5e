/*
 * Drives the phone settings screens under Robolectric the way a user would. start() builds
 * MySettingsActivity and keeps its controller. open() clicks preference keys in order, each on the
 * screen the previous click opened. dialog() and answer() find a dialog fragment by its tag and
 * press one of its buttons. Results are read back from the default SharedPreferences through
 * SettingsStore. Tests that reach the network first start a local HTTPS server and publish its
 * address in a system property, then waitFor() polls while background work finishes. The @After
 * method tears down every activity, server and property so nothing carries into the next test.
 */
package jp.garlevio.prirator.picasadaydream.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.fonts.FontsProvider;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.DataManagementFragment;
import com.prirator.slideshow_lib.mobile.settings.TopFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.OverlayFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.SimpleTextClockFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.model.Album;
import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.LoginActivity;
import localserver.LocalHttps;
import localserver.OpenWeatherMapServer;
import localserver.PhotosLibraryServer;

/** The phone's settings screens, each reached from MySettingsActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsActivityTest {
    // Keys that the weather replacement (src/test/resources/weather/places.txt) accepts and refuses.
    private static final String GOOD_KEY = "0123456789abcdef0123456789abcdef";
    private static final String BAD_KEY = "bad-key";
    private OpenWeatherMapServer weatherServer;
    private PhotosLibraryServer photosServer;

    /**
     * Every controller that start() built, in build order. Tests that recreate the activity reach
     * the first one at index 0, and teardown walks all of them.
     */
    private final List<ActivityController<MySettingsActivity>> started = new ArrayList<>();

    private MySettingsActivity start() {
        // setup() takes the activity through create, start and resume, so the returned activity
        // already shows its first settings screen.
        started.add(Robolectric.buildActivity(MySettingsActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    // The dialogs remember the tags they show until they go, so each test's activity goes too.
    @After
    public void finishActivities() {
        // Destroying each activity takes its dialog fragments down too. A tag such as "TAG" that a
        // later test finds therefore belongs to that test's own activity.
        for (ActivityController<MySettingsActivity> controller : started) controller.pause().stop().destroy();
        if (weatherServer != null) weatherServer.stop();
        // Cleared after the server stops, so a later test that starts no server doesn't inherit
        // the address of a closed port.
        System.clearProperty("openweathermap.api");
        if (photosServer != null) photosServer.stop();
        System.clearProperty("photoslibrary.api");
    }

    private void startWeatherServer() throws Exception {
        weatherServer = new OpenWeatherMapServer(new File("src/test/resources/weather/places.txt"));
        // start(0) lets the server pick any free port and returns its base address. The API path
        // is appended before the address is published under the property.
        System.setProperty("openweathermap.api", weatherServer.start(0) + "/data/2.5");
        LocalHttps.trustInThisProcess();
    }

    private void startPhotosServer() throws Exception {
        // The server serves the photos folder and accepts "token-picked". The album tests hand
        // that token back as the good one, and "token-refused" as one it turns away.
        photosServer = new PhotosLibraryServer(new File("src/test/resources/photos"), "token-picked", 50);
        System.setProperty("photoslibrary.api", photosServer.start(0) + "/v1");
        LocalHttps.trustInThisProcess();
    }

    private static Fragment screen(MySettingsActivity activity) {
        // Running the queued main-looper tasks first lets a pending fragment transaction commit,
        // so the container holds the screen that a click just opened.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each key must name a preference on the screen shown at that moment. A click may replace that
     * screen, so the next key is looked up on the new one. With no keys, this just returns the
     * current screen.
     */
    private static Fragment open(MySettingsActivity activity, String... keys) {
        for (String key : keys) {
            ((PreferenceFragmentCompat) screen(activity)).findPreference(key).performClick();
        }
        return screen(activity);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 200 rounds, each a 25 ms sleep plus 25 ms of looper time, or about 5 s of
        // wall time. The sleep gives background threads real time, and the idle runs the callbacks
        // they post to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // silently.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fails with the tag as its message when no dialog fragment holds that tag. Callers pass the
     * manager that showed the dialog: the screen's child manager for dialogs a preference screen
     * opens, and the activity's manager for the others.
     */
    private static AlertDialog dialog(FragmentManager manager, String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none. It reaches a dialog's input field without relying on the dialog's layout.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Idles after the click, so the button's handler and anything it posts have run before the
     * test asserts.
     */
    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shortDriftDelayWithoutSubscriptionAsksToBuyAndStaysUnpaid() {
        MySettingsActivity activity = start();
        TopFragment top = (TopFragment) screen(activity);
        // The change listener returns false for a 10000 ms delay without a subscription, so the
        // list keeps its old value and the purchase prompt tagged "TAG" is shown instead.
        assertFalse(((ListPreference) top.findPreference("DRIFT_DELAY")).callChangeListener("10000"));
        answer(dialog(top.getChildFragmentManager(), "TAG"), AlertDialog.BUTTON_POSITIVE);
        // As when the store's screen closes: the purchase query on resume must not pass for the purchase.
        started.get(0).pause().resume();
        ShadowLooper.idleMainLooper();
        // Neither the subscription flag nor the stored delay may change because of the query that
        // runs on resume.
        assertFalse(activity.isPurchased("PURCHASE_TYPE_SUBSCRIPTION"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("DRIFT_DELAY"));
    }

    @Test
    public void longerDriftDelayIsStoredAsTheIntTheSlideshowReads() {
        MySettingsActivity activity = start();
        ListPreference delay = ((TopFragment) screen(activity)).findPreference("DRIFT_DELAY");
        // 60000 is accepted without any purchase. The string entry is stored so that
        // SettingsStore.getInt reads back the number 60000, while the default 0 would mean nothing
        // was stored.
        assertTrue(delay.callChangeListener("60000"));
        assertEquals(60000, SettingsStore.getInt(activity, "DRIFT_DELAY", 0));
    }

    @Test
    public void weatherKeyIsStoredOnlyWhenTheWeatherServiceTakesIt() throws Exception {
        startWeatherServer();
        MySettingsActivity activity = start();
        // The three keys lead from the top screen through the overlay and weather forecast screens
        // to the weather information screen.
        WeatherFragment weather = (WeatherFragment) open(activity, "KEY_OVERLAY", "KEY_OVERLAY_WEATHER_FORECAST", "KEY_WEATHER_INFORMATION");
        // The result message appears on the activity's manager under the tag "WeatherFragment",
        // not on the weather screen's child manager.
        FragmentManager messages = activity.getSupportFragmentManager();
        // The refused key goes first, so the test confirms the stored value stays empty before the
        // accepted key is written.
        for (String key : new String[]{BAD_KEY, GOOD_KEY}) {
            weather.findPreference("SUB_ACTION_API_KEY_DIRECT").performClick();
            AlertDialog input = dialog(weather.getChildFragmentManager(), "TAG_DIALOG_API_KEY");
            editText(input.getWindow().getDecorView()).setText(key);
            answer(input, AlertDialog.BUTTON_POSITIVE);
            // The key is checked against the local server off the main thread, so this polls until
            // the message dialog exists.
            waitFor(() -> messages.findFragmentByTag("WeatherFragment") != null);
            String shown = messages.findFragmentByTag("WeatherFragment").requireArguments().getString("message");
            assertEquals(BAD_KEY.equals(key) ? activity.getString(R.string.msg_failed_to_set_api_key)
                    : activity.getString(R.string.msg_setting_saved, activity.getString(R.string.api_key_title)), shown);
            // Empty after the refused key shows that nothing was written for it, not even the bad
            // string itself.
            assertEquals(BAD_KEY.equals(key) ? "" : GOOD_KEY, SettingsStore.getString(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
            // Dismissing the message frees its tag, so the next round's waitFor sees the new
            // dialog instead of finding this one at once.
            answer(dialog(messages, "WeatherFragment"), AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void aKeyCheckedAfterTheScreenIsLeftIsStillStored() throws Exception {
        startWeatherServer();
        MySettingsActivity activity = start();
        WeatherFragment weather = (WeatherFragment) open(activity, "KEY_OVERLAY", "KEY_OVERLAY_WEATHER_FORECAST", "KEY_WEATHER_INFORMATION");
        // As the key dialog's OK does, then Back at once, before the check's answer.
        weather.onEditTextDialogButtonClick("TAG_DIALOG_API_KEY", true, GOOD_KEY);
        // Leaves the weather screen while the key check is still in flight. The key must still be
        // written once the server answers.
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> SettingsStore.getString(activity, "OPEN_WEATHER_MAP_API_KEY", "").equals(GOOD_KEY));
    }

    @Test
    public void aCityTheWeatherServiceFindsSetsTheLocation() throws Exception {
        startWeatherServer();
        Context context = RuntimeEnvironment.getApplication();
        // A key the server accepts is stored before the activity starts, so the location lookup
        // has a key to send.
        SettingsStore.putString(context, "OPEN_WEATHER_MAP_API_KEY", GOOD_KEY);
        MySettingsActivity activity = start();
        WeatherFragment weather = (WeatherFragment) open(activity, "KEY_OVERLAY", "KEY_OVERLAY_WEATHER_FORECAST", "KEY_WEATHER_INFORMATION");
        weather.findPreference("SUB_ACTION_LOCATION_SET").performClick();
        AlertDialog input = dialog(weather.getChildFragmentManager(), "TAG_DIALOG_LOCATION");
        editText(input.getWindow().getDecorView()).setText("Tokyo");
        answer(input, AlertDialog.BUTTON_POSITIVE);
        // Polls until the lookup's answer stores the city name. The lookup also stores latitude
        // and longitude, which are checked next.
        waitFor(() -> SettingsStore.getString(activity, "OPEN_WEATHER_MAP_LOCATION", "").equals("Tokyo"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("OPEN_WEATHER_MAP_LOCATION_LATITUDE"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("OPEN_WEATHER_MAP_LOCATION_LONGITUDE"));
    }

    @Test
    public void theClockFormatsAreTheDevicesTwelveOrTwentyFourHourOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // The device's 12/24-hour setting is read when the clock screen is built, so each variant
        // starts a new activity after the setting changes.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        ListPreference formats = ((SimpleTextClockFragment) open(start(), "KEY_OVERLAY", "KEY_OVERLAY_CLOCK")).findPreference("OVERLAY_CLOCK_FORMAT");
        assertEquals(8, formats.getEntryValues().length);
        assertEquals("hhmm", formats.getValue());
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        // This is a second activity. The first one stays in started and is torn down after the
        // test.
        formats = ((SimpleTextClockFragment) open(start(), "KEY_OVERLAY", "KEY_OVERLAY_CLOCK")).findPreference("OVERLAY_CLOCK_FORMAT");
        // With the 12-hour setting, only the four formats ending in "a" (the AM/PM ones) remain.
        assertEquals(Arrays.asList("hhmma", "hhmmssa", "yyyymmddhhmma", "yyyymmddhhmmssa"), Arrays.asList(formats.getEntryValues()));
    }

    @Test
    public void clearCacheDeletesTheThumbnailsAndThePhotoLists() throws Exception {
        MySettingsActivity activity = start();
        // Only the file named like a thumbnail cache should go. "other" surviving shows the
        // clearing works by file name and does not empty the whole files directory.
        File thumbnail = new File(activity.getFilesDir(), "album_thumbnail_cache_1");
        File other = new File(activity.getFilesDir(), "other");
        assertTrue(thumbnail.createNewFile() && other.createNewFile());
        // A cached photo list kept in the settings must be removed as well.
        SettingsStore.putString(activity, "CACHE_PHOTOS", "{}");
        // Clear cache acts on the click itself with no dialog, then shows a toast and returns to
        // the top screen.
        open(activity, "KEY_DATA_MANAGEMENT", "KEY_CLEAR_CACHE");
        assertFalse(thumbnail.exists());
        assertTrue(other.exists());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("CACHE_PHOTOS"));
        assertEquals(activity.getString(R.string.message_completed, activity.getString(R.string.item_clear_cache)), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof TopFragment);
    }

    @Test
    public void removeDataClearsTheSettingsAndLeaves() {
        MySettingsActivity activity = start();
        // The value only has to exist; the test checks that removal leaves the preferences file
        // completely empty.
        SettingsStore.putString(activity, "ACCOUNT_NAME", "someone@example.com");
        open(activity, "KEY_DATA_MANAGEMENT", "KEY_DISCONNECT_ACCOUNT");
        // The removal is confirmed through the dialog tagged "TAG_DIALOG_REMOVE" on the activity's
        // manager. Removal clears every setting and finishes the activity.
        answer(dialog(activity.getSupportFragmentManager(), "TAG_DIALOG_REMOVE"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSupportMailOfAFreshInstallCarriesAUserId() {
        MySettingsActivity activity = start();
        open(activity, "KEY_DATA_MANAGEMENT", "KEY_SHOW_USER_ID");
        // The tag comes from DataManagementFragment itself. The positive answer starts the mail
        // activity, whose text is inspected next.
        answer(dialog(activity.getSupportFragmentManager(), DataManagementFragment.TAG_SEND_EMAIL), AlertDialog.BUTTON_POSITIVE);
        String body = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // On a new install with no id stored beforehand, the body must still hold two lines, each
        // with an id that is not blank.
        assertTrue(body, body.matches("User ID: \\S+\nInstance ID: \\S+"));
    }

    // Stands in for Play services: its font provider, in its package, signed with the certificate the app expects.
    private static void installFontProvider(Context context) {
        // Takes the first certificate set from the app's fonts certs array and the first string in
        // that set. That string becomes the package signature, so the signature check on font
        // requests matches.
        TypedArray certs = context.getResources().obtainTypedArray(R.array.com_google_android_gms_fonts_certs);
        String cert = context.getResources().getStringArray(certs.getResourceId(0, 0))[0];
        // Returns the typed array once the resource id it held has been read.
        certs.recycle();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        // The authority and package that are registered here, together with the signature, are
        // what the platform checks before it lets the app query the provider.
        provider.packageName = "com.google.android.gms";
        provider.name = FontsProvider.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = provider.packageName;
        gms.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        gms.providers = new ProviderInfo[]{provider};
        // Registers the package with its provider and signature so the package manager's provider
        // lookup can find it.
        shadowOf(context.getPackageManager()).installPackage(gms);
        // Creates FontsProvider under that authority, so queries to it are answered inside the
        // test process.
        Robolectric.buildContentProvider(FontsProvider.class).create(provider);
    }

    private static void tapTheFourthFontOnceLoaded(Fragment fonts) throws InterruptedException {
        RecyclerView list = fonts.requireView().findViewById(R.id.rv_for_font_list);
        // Waits until the fourth row exists and its loading indicator is GONE, so the click lands
        // on a font that has loaded rather than one still fetching.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null
                && list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.font_loading).getVisibility() == View.GONE);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
    }

    @Test
    public void theGoogleFontChosenIsStored() throws Exception {
        MySettingsActivity activity = start();
        installFontProvider(activity);
        OverlayFragment overlay = (OverlayFragment) open(activity, "KEY_OVERLAY");
        // The overlay screen is held in a variable first, so the test can later check that this
        // exact fragment instance comes back.
        Fragment fonts = open(activity, "KEY_OVERLAY_FONT_GOOGLE_FONTS");
        tapTheFourthFontOnceLoaded(fonts);
        answer(dialog(fonts.getChildFragmentManager(), "TAG_DIALOG_FOR_SELECT_FONT"), AlertDialog.BUTTON_POSITIVE);
        // The fonts screen closes asynchronously after the confirmation, so this waits until the
        // overlay screen is back in the container.
        waitFor(() -> screen(activity) == overlay);
        // The fourth font is expected to be "Lobster". The stored family must also appear as the
        // preference's summary.
        assertEquals("Lobster", SettingsStore.getString(activity, "FONT_FAMILY", ""));
        assertEquals("Lobster", overlay.findPreference("KEY_OVERLAY_FONT_GOOGLE_FONTS").getSummary());
    }

    @Test
    public void aFontConfirmedAfterTheScreenTurnsIsStored() throws Exception {
        MySettingsActivity activity = start();
        installFontProvider(activity);
        Fragment fonts = open(activity, "KEY_OVERLAY", "KEY_OVERLAY_FONT_GOOGLE_FONTS");
        tapTheFourthFontOnceLoaded(fonts);
        // recreate() rebuilds the activity as a rotation would, between picking the font and
        // confirming it. The restored dialog must still store the pick.
        MySettingsActivity turned = started.get(0).recreate().get();
        // The dialog is looked up on the rebuilt screen's child manager, because the old fonts
        // fragment is gone.
        answer(dialog(screen(turned).getChildFragmentManager(), "TAG_DIALOG_FOR_SELECT_FONT"), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> SettingsStore.getString(turned, "FONT_FAMILY", "").equals("Lobster"));
    }

    @Test
    public void aTokenThePhotosServiceRefusesEndsInTheUnauthorizedMessage() throws Exception {
        // Each test has a new Application, but the view-model factory keeps the first one it was given.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Setting the static field to null makes the next factory get built with this test's
        // Application.
        factory.set(null, null);
        startPhotosServer();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account("picked@example.com", "com.google");
        shadowOf(AccountManager.get(context)).addAccount(account);
        // The token cached for the read-only photos scope is "token-refused", which the server
        // turns away. Sign-in therefore hands back a token that fails.
        AccountManager.get(context).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly", "token-refused");
        SettingsStore.putString(context, "ACCOUNT_NAME", account.name);
        MySettingsActivity activity = start();
        open(activity, "KEY_SELECT_ALBUM");
        // Sign-in hands back the refused token; the picker clears it and asks again, and sign-in then has none.
        for (int round = 0; round < 2; round++) {
            // In each round, the test waits for the sign-in request, runs LoginActivity on that
            // intent until it finishes, and passes its result code and data back to the settings
            // activity.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
            LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            waitFor(signIn::isFinishing);
            shadowOf(activity).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        }
        // After the second round brings no usable token, the picker shows the unauthorized toast
        // and asks for no third sign-in.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.setting_album_unauthorized), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aTappedAlbumIsAddedToTheSelectionAndATapAgainRemovesIt() throws Exception {
        startPhotosServer();
        MySettingsActivity activity = start();
        Fragment picker = open(activity, "KEY_SELECT_ALBUM");
        // Opening the picker asks for sign-in first. The test answers that request directly with
        // the token the server accepts.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("AUTH_TOKEN", "token-picked"));
        RecyclerView grid = picker.requireView().findViewById(R.id.item_grid);
        // Albums load in the background. The cell at position 3 is expected to be "City".
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        View city = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("City", ((TextView) city.findViewById(R.id.album_title)).getText().toString());
        city.performClick();
        // Tapping an album that isn't selected asks to add it, and confirming stores it in the
        // selection.
        answer(dialog(picker.getChildFragmentManager(), "TAG_DIALOG_FOR_SELECT_ALBUM"), AlertDialog.BUTTON_POSITIVE);
        List<Album> selected = SettingsStore.getSelectedAlbums(activity);
        assertEquals(1, selected.size());
        assertEquals("City", selected.get(0).getTitle());
        // Tapping the same album again asks to remove it, under a different dialog tag. Confirming
        // leaves the selection empty.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        answer(dialog(picker.getChildFragmentManager(), "TAG_DIALOG_FOR_REMOVE_ALBUM"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.emptyList(), SettingsStore.getSelectedAlbums(activity));
    }

    @Test
    public void thePickerTurnedWhileSigningInListsTheAlbums() throws Exception {
        startPhotosServer();
        MySettingsActivity activity = start();
        open(activity, "KEY_SELECT_ALBUM");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity is rebuilt before the sign-in result arrives, and the result goes to the
        // new one. The rebuilt picker must still load the albums.
        MySettingsActivity turned = started.get(0).recreate().get();
        shadowOf(turned).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("AUTH_TOKEN", "token-picked"));
        RecyclerView grid = screen(turned).requireView().findViewById(R.id.item_grid);
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
    }
}

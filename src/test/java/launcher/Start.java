/*
 * Starts the app under Robolectric with a local Photos Library server and a local OpenWeatherMap
 * server. It adds a device account whose token the photos server accepts and names that account in
 * the settings. The -Dstart value picks the entry point, and for slideshow or dream it also
 * presets albums, overlays and weather. The chosen activity is started, with any follow-up
 * activity started from its intent. The looper then runs for a while before the visible texts are
 * printed and the decor view is saved as a PNG.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import app.model.Album;
import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.dream.MyDreamService;
import jp.garlevio.prirator.picasadaydream.mobile.MobileMainActivity;
import jp.garlevio.prirator.picasadaydream.tv.TvMainActivity;
import localserver.LocalHttps;
import localserver.OpenWeatherMapServer;
import localserver.PhotosLibraryServer;

/**
 * Not a test (surefire runs it only when named): starts the app under Robolectric with the photos
 * replacement on stubs/photos and the weather replacement on its test data, prints the texts the
 * screen shows and draws it to target/start-START.png. -Dstart=phone (default) | tv | dream |
 * slideshow (from the phone home, with the Garden and Harbour albums chosen, printing each slide's
 * file name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.RealViewAnimator.class)
public class Start {
    /** Robolectric's ViewAnimator shadow keeps a displayed child of its own that the switchers' views never follow: run the real one, so the picture and its overlays show. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /**
     * The token the photos server accepts and the account manager hands out for the photos scope;
     * the two have to match or album calls fail.
     */
    private static final String TOKEN = "token-of-the-viewer";
    /**
     * Used for the system services and settings before any activity exists.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        String start = System.getProperty("start", "phone");
        // Serves the albums under stubs/photos, with at most 100 entries per page.
        PhotosLibraryServer photos = new PhotosLibraryServer(new File("stubs/photos"), TOKEN, 100);
        OpenWeatherMapServer weather = new OpenWeatherMapServer(new File("src/test/resources/weather/places.txt"));
        // Each server is started on port 0 and returns its base, and the app reads the API bases
        // from these properties, so they have to be set before anything is built.
        System.setProperty("photoslibrary.api", photos.start(0) + "/v1");
        String weatherBase = weather.start(0);
        System.setProperty("openweathermap.api", weatherBase + "/data/2.5");
        System.setProperty("openweathermap.icons", weatherBase + "/img/wn");
        // Lets the app's HTTPS connections reach the local servers.
        LocalHttps.trustInThisProcess();
        Account account = new Account("viewer@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // Sets the token for this scope on the account, so an app asking the account manager for
        // it gets TOKEN without any login screen.
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly", TOKEN);
        SettingsStore.putString(app, "ACCOUNT_NAME", account.name);
        // Robolectric's keyguard can't take the slideshow's null dismiss callback unless it is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Both the resource qualifiers and the UI mode are set, so both resource lookups and mode
        // checks see a television.
        if (start.equals("tv")) {
            RuntimeEnvironment.setQualifiers("television");
            shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        if (start.equals("slideshow") || start.equals("dream")) {
            // Garden and Harbour are built the same way the pickers build albums, so the slideshow
            // finds them on the photos server.
            SettingsStore.setSelectedAlbums(app, Arrays.asList(album("Garden"), album("Harbour")));
            SettingsStore.putBoolean(app, "OVERLAY_CLOCK_IS_ENABLED", true);
            SettingsStore.putBoolean(app, "OVERLAY_FILENAME_IS_ENABLED", true);
            SettingsStore.putBoolean(app, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
            SettingsStore.putBoolean(app, "IS_ENABLE_WEATHER_FUNCTION", true);
            // Any key of this form is taken by the local weather server; weather only runs with
            // the function switched on and a key present.
            SettingsStore.putString(app, "OPEN_WEATHER_MAP_API_KEY", "0123456789abcdef0123456789abcdef");
        }
        Activity activity;
        if (start.equals("dream")) {
            // Attaching the dream to its window makes it start an activity, which is taken from
            // the application's started list and brought up.
            Robolectric.buildService(MyDreamService.class).create().get().onAttachedToWindow();
            activity = follow(shadowOf(app).getNextStartedActivity());
        } else {
            // Phone is the default, so any value other than tv, dream or slideshow opens the phone
            // home.
            Class<? extends Activity> home = start.equals("tv") ? TvMainActivity.class : MobileMainActivity.class;
            activity = Robolectric.buildActivity(home).setup().get();
        }
        if (start.equals("slideshow")) {
            shadowOf(activity).clearNextStartedActivities();  // the welcome pages the home asked for
            // The start button on the phone home; this path assumes the phone home, since tv never
            // sets slideshow.
            activity.findViewById(jp.garlevio.prirator.picasadaydream.R.id.main_start).performClick();
            ShadowLooper.idleMainLooper();
            // Robolectric's network is a mobile one, so the home asks first; answer Yes.
            DialogFragment confirm = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM_START");
            // The confirm dialog only appears when the home asks, so a null fragment skips the
            // click.
            if (confirm != null) ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The slideshow activity the home asked for is started from its intent.
            activity = follow(shadowOf(activity).getNextStartedActivity());
            printSlides(activity, 4);
        }
        // Two seconds of real time are about 200 looper steps of 100 ms, so roughly 20 s of app
        // time pass before the screen is read.
        runLooper(2);
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // Only the latest toast is reported, so earlier ones are lost.
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup; the bitmap is drawn after printTexts has
        // cleared the running animations.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-" + start + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        // The servers are only stopped when the run gets this far; an exception above leaves them
        // running.
        photos.stop();
        weather.stop();
    }

    /** An album of stubs/photos, as the album pickers store it. */
    private static Album album(String title) {
        // The id is the title's UTF-8 bytes in URL-safe Base64 without padding, which the photos
        // server has to use for the album of the same name.
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString(title.getBytes(StandardCharsets.UTF_8));
        return new Album(id, title, 1, "u", "c", "CPLAssetAndMasterByAddedDate", "CPLAssetByAddedDate");
    }

    /** Starts the activity that was asked for and brings it to resumed. */
    private static Activity follow(Intent intent) throws Exception {
        System.out.println("started: " + intent.getComponent().getClassName());
        // Builds the activity class named by the intent's component and passes the intent along,
        // so the activity sees its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the main looper run for this many seconds of real time, its clock going ten times as fast. */
    private static void runLooper(int seconds) throws InterruptedException {
        // Each pass advances the looper 100 ms and sleeps 10 ms, so app time runs about ten times
        // faster than real time and gives other threads a chance to deliver.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the slideshow until it has shown this many slides, printing the file name each one puts in its overlay. */
    private static void printSlides(Activity slideshow, int count) throws InterruptedException {
        // The overlays are children of mediaRoot; only the TextSwitcher ones are watched.
        ViewGroup overlays = slideshow.findViewById(com.prirator.slideshow_lib.R.id.mediaRoot);
        // A one-element array, so the anonymous watchers can count down a shared number.
        int[] left = {count};
        for (int i = 0; i < overlays.getChildCount(); i++) {
            if (!(overlays.getChildAt(i) instanceof TextSwitcher)) continue;
            // A TextSwitcher swaps between two TextViews, so both are watched to see every change
            // of text.
            for (int j = 0; j < 2; j++) {
                TextView text = (TextView) ((TextSwitcher) overlays.getChildAt(i)).getChildAt(j);
                text.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int before, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int after) {}
                    public void afterTextChanged(Editable s) {
                        // The counter keeps going below zero, but only the first count changes are
                        // printed; with two switchers, for example the clock and the file name,
                        // both count toward the limit.
                        if (left[0]-- > 0) System.out.println("slide: " + s);
                    }
                });
            }
        }
        // Stops after count changes or after 60 s of real time, whichever comes first; each pass
        // advances app time by a full second so slides keep changing.
        for (long end = System.currentTimeMillis() + 60_000; left[0] > 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Prints the texts that the screen shows, and drops the animations under way so that the PNG shows their end. */
    private static void printTexts(View view) {
        // Called on every view in the tree, so animations are cleared everywhere before the PNG is
        // drawn.
        view.clearAnimation();
        // isShown skips texts under hidden parents, and empty texts are not printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Runs SlideshowActivity under Robolectric against a local photos server. firstSlide() resets the
 * static view-model factory and serves the given folder. It then registers an account and its
 * token, and stores the account, a fixed display order, the file-name overlay and the chosen
 * albums. Finally it builds the activity and advances the main looper until the file-name overlay
 * shows text. The tests then read the screen's children by position: the overlays root, the
 * picture switcher at index 2, and the video view.
 */
package jp.garlevio.prirator.picasadaydream.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.model.Album;
import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.SwitchSettingsActivity;
import localserver.LocalHttps;
import localserver.PhotosLibraryServer;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {
    /**
     * The only token the server accepts. It is also cached in AccountManager for the photos scope,
     * so the app's requests carry it.
     */
    private static final String TOKEN = "token-of-the-account";
    private final Application app = RuntimeEnvironment.getApplication();
    private PhotosLibraryServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("photoslibrary.api");
    }

    /** The slideshow over albums of the photos replacement's folder, with the file-name overlay on, once it shows its first slide. */
    private ViewGroup firstSlide(String folder, String... albums) throws Exception {
        // Each test has a new Application, but the view-model factory keeps the first one it was given.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Built on each call, which is why the @After method stops it only when it is set.
        server = new PhotosLibraryServer(new File(folder), TOKEN, 100);
        System.setProperty("photoslibrary.api", server.start(0) + "/v1");
        LocalHttps.trustInThisProcess();
        Account account = new Account("viewer@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly", TOKEN);
        SettingsStore.putString(app, "ACCOUNT_NAME", account.name);
        SettingsStore.putString(app, "DISPLAY_ORDER", "fixed");
        SettingsStore.putBoolean(app, "OVERLAY_FILENAME_IS_ENABLED", true);
        List<Album> selected = new ArrayList<>();
        for (String title : albums) {
            // Each album id is the title's URL-safe Base64 without padding, so "City" becomes
            // "Q2l0eQ".
            String id = Base64.getUrlEncoder().withoutPadding().encodeToString(title.getBytes(StandardCharsets.UTF_8));
            // Every other album field is the same for each album; only the id and title vary.
            selected.add(new Album(id, title, 1, "u", "c", "CPLAssetAndMasterByAddedDate", "CPLAssetByAddedDate"));
        }
        SettingsStore.setSelectedAlbums(app, selected);
        // Robolectric's keyguard can't take the slideshow's null dismiss callback unless it is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // The screen is the parent of mediaRoot. mediaRoot holds the overlays, and the parent's
        // other children are the media views.
        ViewGroup screen = (ViewGroup) Robolectric.buildActivity(SlideshowActivity.class).setup().get()
                .findViewById(com.prirator.slideshow_lib.R.id.mediaRoot).getParent();
        // Allows up to 10 s of wall time, with 500 ms of looper time per pass, until the overlay
        // has text. It returns even when time runs out, so the test's own assertions report the
        // failure.
        for (long end = System.currentTimeMillis() + 10_000; fileName(screen).length() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        return screen;
    }

    /** The text of the file-name overlay (under Robolectric a switcher's current view is the one it wrote last). */
    private static CharSequence fileName(ViewGroup screen) {
        ViewGroup overlays = screen.findViewById(com.prirator.slideshow_lib.R.id.mediaRoot);
        // The first child of mediaRoot is read as the file-name overlay's switcher.
        return ((TextView) ((TextSwitcher) overlays.getChildAt(0)).getCurrentView()).getText();
    }

    @Test
    public void withNoAlbumsItOpensTheSettings() {
        // With no selected albums, the activity opens the settings switcher, shows a prompt toast
        // and finishes.
        SlideshowActivity activity = Robolectric.buildActivity(SlideshowActivity.class).setup().get();
        assertEquals(SwitchSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.toast_prompt_to_add_source), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTwoAlbumsItShowsTheFirstPictureAndItsFileName() throws Exception {
        // With the fixed order, the first slide is fav_sea.png from the first album.
        ViewGroup screen = firstSlide("src/test/resources/photos", "Beach", "City");
        assertEquals("fav_sea.png", fileName(screen).toString());
        // The picture switcher is the third view of the screen, above the video; Glide puts the picture in.
        ImageView picture = (ImageView) ((ImageSwitcher) screen.getChildAt(2)).getCurrentView();
        MainLooper.idleUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void aVideoIsShownInItsViewWithThePictureHidden() throws Exception {
        ViewGroup screen = firstSlide("src/test/resources/videos", "Clips");
        assertEquals("clip.mp4", fileName(screen).toString());
        assertEquals(View.VISIBLE, screen.findViewById(com.prirator.slideshow_lib.R.id.video).getVisibility());
        // Index 2 is the picture switcher, which is GONE while a video shows.
        assertEquals(View.GONE, screen.getChildAt(2).getVisibility());
        // The downloaded video's file is closed once it is written.
        String video = new File(app.getFilesDir(), "tmp-1.mp4").getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(video, fd.getCanonicalPath());
        }
    }

    @Test
    public void aCroppedVideoAtLowQualityFillsTheScreen() throws Exception {
        SettingsStore.putString(app, "SCALE_TYPE", "crop");
        // Crop scaling and low quality are stored before firstSlide builds the activity.
        SettingsStore.putString(app, "CONTENT_QUALITY", "LOW");
        VideoView video = firstSlide("src/test/resources/videos", "Clips").findViewById(com.prirator.slideshow_lib.R.id.video);
        // Robolectric never prepares the video itself, so the test calls the listener that the
        // slideshow registered, passing a new MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.getWidth() > 0);
        // A horizontal scale of at least about 1 means the video was stretched to fill the screen
        // rather than shrunk. The failure message carries the scale and width.
        assertTrue(video.getScaleX() + " at width " + video.getWidth(), video.getScaleX() > 0.99f);
    }
}

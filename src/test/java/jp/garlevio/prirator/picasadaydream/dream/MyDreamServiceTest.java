/*
 * Checks which activity MyDreamService opens once its window is attached. It opens the slideshow
 * when any album is selected in SettingsStore. Otherwise it opens the album selection screen and
 * shows a toast asking for albums.
 */
package jp.garlevio.prirator.picasadaydream.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.Album;
import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.slideshow.SlideshowActivity;
import jp.garlevio.prirator.picasadaydream.tv.settings.SelectAlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class MyDreamServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the service, calls onAttachedToWindow directly the way the system does when the
     * dream starts, and returns the class name of the activity it started.
     */
    private String dreamStarts() {
        Robolectric.buildService(MyDreamService.class).create().get().onAttachedToWindow();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsTheSlideshowWhenAlbumsAreChosen() {
        // One selected album is enough; its field values are arbitrary.
        SettingsStore.setSelectedAlbums(app, List.of(new Album("a1", "Trip", 3, "u1", "c1", "L", "O")));
        assertEquals(SlideshowActivity.class.getName(), dreamStarts());
    }

    @Test
    public void asksForAlbumsWhenNoneAreChosen() {
        assertEquals(SelectAlbumActivity.class.getName(), dreamStarts());
        assertEquals(app.getString(R.string.daydream_set_albums_with_settings), ShadowToast.getTextOfLatestToast());
    }
}

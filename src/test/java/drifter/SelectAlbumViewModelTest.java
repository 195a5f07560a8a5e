/*
 * Checks SelectAlbumViewModel's album listing against a local PhotosLibraryServer. With the
 * accepted token, the model pages through the account's albums and reports DONE on its load
 * events. It puts the All photos and Favorites entries ahead of the account's albums, and an album
 * stored through SettingsStore reads back as equal to the listed one. With a refused token, the
 * model posts a RE_OAUTH task instead.
 */
package drifter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.model.Album;
import app.slideshow.LoadStatus;
import app.slideshow.TaskType;
import app.util.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalHttps;
import localserver.PhotosLibraryServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectAlbumViewModelTest {
    private static final String TOKEN = "token-of-the-account";
    private final Application app = RuntimeEnvironment.getApplication();
    private PhotosLibraryServer server;

    @Before
    public void startServer() throws Exception {
        // Pages of two albums, so the account's three take two pages.
        server = new PhotosLibraryServer(new File("src/test/resources/photos"), TOKEN, 2);
        System.setProperty("photoslibrary.api", server.start(0) + "/v1");
        LocalHttps.trustInThisProcess();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("photoslibrary.api");
    }

    @Test
    public void listsTheAccountsAlbumsAndStoresASelection() throws Exception {
        SelectAlbumViewModel vm = new SelectAlbumViewModel(app);
        vm.setAuthToken(TOKEN);
        vm.loadAlbumList(null);
        // The listing runs in the background, and the load events' value stays null until it ends.
        MainLooper.idleUntil(() -> vm.getLoadEvents().getValue() != null);
        assertEquals(LoadStatus.DONE, vm.getLoadEvents().getValue().getStatus());
        List<String> titles = new ArrayList<>();
        for (Album album : vm.getAlbums()) titles.add(album.getTitle());
        // Three account albums with a page size of two means the model had to follow a second page
        // to get Forest.
        assertEquals(Arrays.asList("All photos", "Favorites", "Beach", "City", "Forest"), titles);
        // The first entry is the all-photos album with the fixed id ALL_PHOTOS rather than an
        // album of the account.
        assertEquals("ALL_PHOTOS", vm.getAllPhotoAlbum().getAlbumId());

        // The picker stores the tapped album; the slideshow reads it back as the same album.
        vm.setTmpAlbum(vm.getAlbums().get(3));
        SettingsStore.setSelectedAlbums(app, Arrays.asList(vm.getTmpAlbum()));
        // containsAll relies on Album equality, so the album read back from SettingsStore has to
        // compare equal to the listed one.
        assertTrue(vm.getAlbums().containsAll(SettingsStore.getSelectedAlbums(app)));
    }

    @Test
    public void aRefusedTokenSendsThePickerBackToSignIn() throws Exception {
        SelectAlbumViewModel vm = new SelectAlbumViewModel(app);
        vm.setAuthToken("a-token-of-another-account");
        vm.loadAlbumList(null);
        // Waits on the task events rather than the load events, because a refused token is
        // reported as a task.
        MainLooper.idleUntil(() -> vm.getTaskEvents().getValue() != null);
        assertEquals(TaskType.RE_OAUTH, vm.getTaskEvents().getValue().getTask());
    }
}

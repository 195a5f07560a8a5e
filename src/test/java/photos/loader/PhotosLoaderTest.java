/*
 * Runs the photos loader against a local Photos Library server that pages two entries at a time.
 * The Answers listener records each callback, and MainLooper waits until the recorded state shows
 * an answer. One test walks both album pages and then lists an album's pictures. The other checks
 * that a token the server refuses reaches the error callback with 401 and no albums.
 */
package photos.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import app.model.Album;
import app.model.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalHttps;
import localserver.PhotosLibraryServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class PhotosLoaderTest {
    /**
     * The only token the server accepts; any other gets 401.
     */
    private static final String TOKEN = "token-of-the-picked-account";
    private PhotosLibraryServer server;
    /**
     * One listener for all the loader calls in a test, so album pages add up in it across calls.
     */
    private final Answers answers = new Answers();

    @Before
    public void startServer() throws Exception {
        // Pages of at most two entries, so the three albums take two pages.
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
    public void listsTheAlbumsAcrossTwoPagesAndFindsThePicturesOfAnAlbum() throws Exception {
        // A null page token asks for the first page.
        new PhotosLoader(answers).loadAlbums(TOKEN, null);
        // Loading finishes on another thread, so the test waits until the first page has been
        // recorded.
        MainLooper.idleUntil(() -> answers.albums.size() == 1);
        List<Album> firstPage = answers.albums.get(0);
        assertEquals("Beach", firstPage.get(0).getTitle());
        assertEquals("City", firstPage.get(1).getTitle());
        // The photo count the server reports for Beach.
        assertEquals(2, firstPage.get(0).getPhotoNum());

        // Passing the token from the first answer asks for the second page.
        new PhotosLoader(answers).loadAlbums(TOKEN, answers.nextPageToken);
        MainLooper.idleUntil(() -> answers.albums.size() == 2);
        assertEquals("Forest", answers.albums.get(1).get(0).getTitle());
        // The last page comes back with a null next-page token.
        assertNull(answers.nextPageToken);

        new PhotosLoader(answers).loadAlbumPhotos(TOKEN, firstPage.get(0).getAlbumId(), new Point(1920, 1080), "ALL", "INCLUDE_VIDEO", 0, null);
        // The pictures are recorded as one list, so a non-null value means the answer has arrived.
        MainLooper.idleUntil(() -> answers.pictures != null);
        assertEquals(2, answers.pictures.size());
        assertEquals("fav_sea.png", answers.pictures.get(0).getFilename());
        assertTrue(answers.pictures.get(0).getUrl().endsWith("=w3-h4"));
        assertEquals("sand.png", answers.pictures.get(1).getFilename());
        assertEquals("IMAGE", answers.pictures.get(1).getMediaType());
    }

    @Test
    public void aRefusedTokenReachesTheErrorPath() throws Exception {
        new PhotosLoader(answers).loadAlbums("a-token-of-another-account", null);
        // Waits for any non-zero error code; a missing error fails after 10 s.
        MainLooper.idleUntil(() -> answers.errorCode != 0);
        assertEquals(401, answers.errorCode);
        assertTrue(answers.albums.isEmpty());
    }

    /**
     * Keeps the last answer of each kind. Album pages are added in order, pictures are replaced on
     * each answer, and both error callbacks write the same code.
     */
    private static final class Answers implements PhotosLoader.PhotoListener {
        final List<List<Album>> albums = new ArrayList<>();
        String nextPageToken;
        List<Picture> pictures;
        int errorCode;

        @Override
        public void onAlbumsLoaded(ArrayList<Album> list, String nextPageToken) {
            // One list per page, so albums.get(1) is the second page.
            albums.add(list);
            this.nextPageToken = nextPageToken;
        }

        @Override
        public void onPhotosLoaded(ArrayList<Picture> list, String nextPageToken) {
            pictures = list;
        }

        @Override
        public void onAlbumsError(int responseCode, String responseData) {
            errorCode = responseCode;
        }

        @Override
        public void onPhotosError(int responseCode, String responseData) {
            errorCode = responseCode;
        }

        @Override
        public void onPictureLoaded(Picture picture) {
        }

        @Override
        public void onPictureError(int responseCode, String responseData) {
        }

        @Override
        public void onRevokeFinished(int responseCode, String responseData) {
        }
    }
}

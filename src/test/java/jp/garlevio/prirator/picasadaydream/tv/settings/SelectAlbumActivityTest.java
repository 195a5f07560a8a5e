/*
 * Drives the album picker against a local Photos Library server. The test answers the login
 * request with the server's token, then waits for the picker's rows to load. It confirms an album
 * in the first row, which must store it and show it first in the second row. It then confirms that
 * entry in the second row, which must empty the stored selection.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import app.model.Album;
import app.util.SettingsStore;
import java.io.File;
import java.util.Collections;
import java.util.List;
import jp.garlevio.prirator.picasadaydream.LoginActivity;
import jp.garlevio.prirator.picasadaydream.R;
import localserver.LocalHttps;
import localserver.PhotosLibraryServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectAlbumActivityTest {
    private PhotosLibraryServer server;

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests in this JVM from reaching a server that has
        // already stopped.
        System.clearProperty("photoslibrary.api");
    }

    /**
     * Feeds the row's own item straight to the fragment's click listener, with a bare View as the
     * card, instead of laying out real cards. It then presses Yes on the dialog stored under the
     * tag. Each looper idle lets the dialog show and then lets the confirmed choice be applied.
     */
    private static void click(SelectAlbumActivity activity, SelectAlbumFragment picker, int row, int index, String tag) {
        ListRow list = (ListRow) picker.getAdapter().get(row);
        View card = new View(activity);
        picker.getOnItemViewClickedListener().onItemClicked(new Presenter.ViewHolder(card), list.getAdapter().get(index), new RowPresenter.ViewHolder(card), list);
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAvailableAlbumConfirmedIsSelectedAndASelectedOneConfirmedIsRemoved() throws Exception {
        // The third argument is the most entries per page; 50 is enough for the test albums to
        // come in one page.
        server = new PhotosLibraryServer(new File("src/test/resources/photos"), "token-picked", 50);
        // The picker reads its API base from this property, so the property has to be set before
        // the activity is built.
        System.setProperty("photoslibrary.api", server.start(0) + "/v1");
        LocalHttps.trustInThisProcess();
        SelectAlbumActivity activity = Robolectric.buildActivity(SelectAlbumActivity.class).setup().get();
        SelectAlbumFragment picker = (SelectAlbumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.select_album_fragment);
        // The first thing the activity starts for a result has to be the login screen; the same
        // intent is used to answer it.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // An OK result with the token the server accepts lets the picker go on to load albums.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("AUTH_TOKEN", "token-picked"));
        // The albums come back on another thread, so the main looper is run until the adapter
        // appears, with a 10 s limit.
        MainLooper.idleUntil(() -> picker.getAdapter() != null);

        // Row 0, index 3 is the entry whose title the test then expects to be "City".
        click(activity, picker, 0, 3, "TAG_DIALOG_FOR_SELECT_ALBUM");
        List<Album> selected = SettingsStore.getSelectedAlbums(activity);
        assertEquals(1, selected.size());
        assertEquals("City", selected.get(0).getTitle());
        // Row 1 lists the chosen albums, and its first item must equal the stored album.
        assertEquals(selected.get(0), ((ListRow) picker.getAdapter().get(1)).getAdapter().get(0));

        // Confirming the chosen album in row 1 goes through the removal dialog, after which
        // nothing stays selected.
        click(activity, picker, 1, 0, "TAG_DIALOG_FOR_REMOVE_ALBUM");
        assertEquals(Collections.emptyList(), SettingsStore.getSelectedAlbums(activity));
    }
}

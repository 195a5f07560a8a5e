/*
 * Checks that getPositionErrorMessage refuses a corner held by another enabled overlay and allows
 * other cases, and that selected albums survive a write and a read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.model.Album;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void positionTakenByAnotherEnabledOverlayIsRefused() {
        // The description overlay, on, sits at its default corner upper_right.
        SettingsStore.putBoolean(context, "OVERLAY_DESCRIPTION_IS_ENABLED", true);
        // The clock asking for the enabled description's corner gets that overlay's refusal
        // message.
        assertEquals("Description is already shown in this position.",
                SettingsStore.getPositionErrorMessage(context, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_right"));
        // A corner taken only by an overlay that is off (the file name's upper_left), or by the same
        // overlay, may be stored.
        assertNull(SettingsStore.getPositionErrorMessage(context, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_left"));
        assertNull(SettingsStore.getPositionErrorMessage(context, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right"));
    }

    @Test
    public void selectedAlbumsAreWrittenAndReadBack() {
        ArrayList<Album> albums = new ArrayList<>(Arrays.asList(
                new Album("a1", "Trip", 3, "u1", "c1", "L", "O"),
                new Album("a2", "Home", 5, "u2", "c2", "L", "O")));
        SettingsStore.setSelectedAlbums(context, albums);
        // List equality goes through Album.equals, which ignores the card url, so the line below
        // checks that url on its own.
        assertEquals(albums, SettingsStore.getSelectedAlbums(context));
        assertEquals("c2", SettingsStore.getSelectedAlbums(context).get(1).getCardImageUrl());
    }
}

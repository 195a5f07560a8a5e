/*
 * Tests that Album decodes from JSON with listType and objType defaulted and photoNum required,
 * and that albums differing only in photoNum, url and cardImageUrl are equal.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashSet;
import java.util.List;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class AlbumTest {
    @Test
    public void readsJsonWithDefaultTypesAndRefusesAMissingField() {
        Album album = (Album) Json.Default.decodeFromString(Album.Companion.serializer(),
                "{\"iD\":\"a1\",\"title\":\"Trip\",\"photoNum\":3,\"url\":\"u\",\"cardImageUrl\":\"c\"}");
        assertEquals("CPLAssetAndMasterByAddedDate", album.getListType());
        assertEquals("CPLAssetByAddedDate", album.getObjType());
        assertEquals(3, album.getPhotoNum());
        // The same JSON as above without photoNum, which has no default, so decoding throws.
        assertThrows(MissingFieldException.class, () -> Json.Default.decodeFromString(Album.Companion.serializer(),
                "{\"iD\":\"a1\",\"title\":\"Trip\",\"url\":\"u\",\"cardImageUrl\":\"c\"}"));
    }

    @Test
    public void equalAlbumsAreOneInAHashSet() {
        // Same iD, title and types; photo count, url and card url differ, yet the set keeps one
        // album.
        HashSet<Album> albums = new HashSet<>(List.of(new Album("a1", "Trip", 3, "u", "c", "L", "O"),
                new Album("a1", "Trip", 5, "u2", "c2", "L", "O")));
        assertEquals(1, albums.size());
    }
}

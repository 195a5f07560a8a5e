/*
 * Contract for loading albums asynchronously; both methods return an Observable.
 */
package app.source;

import app.async.Observable;

public interface AlbumSource {
    Observable fetchDefaultAlbums();
    Observable fetchAlbums(boolean forceRefresh);
}

package app.async;

/**
 * What AlbumSource's fetches return; its callers use no member of it.
 */
public interface Observable {
}

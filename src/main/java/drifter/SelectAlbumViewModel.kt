/*
 * Loads the account's albums page by page through PhotosLoader, which reports back through the
 * PhotoListener callbacks here; only the album callbacks act. A first-page load rebuilds albums
 * from the two pseudo albums, each later page is appended and fetches the next one, and a DONE
 * load event follows the last page. An HTTP 401 clears the token and posts a RE_OAUTH task, and
 * any other failure posts an ERROR event. setAuthToken must run before the first load.
 */
package drifter

import android.app.Application
import app.model.Album
import app.model.Picture
import app.slideshow.AlbumViewModel
import app.slideshow.LoadEvent
import app.slideshow.LoadStatus
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import app.util.SettingsStore
import com.google.android.gms.auth.GoogleAuthUtil
import com.prirator.slideshow_lib.R
import photos.loader.PhotosLoader
import photos.loader.PhotosLoader.PhotoListener

/**
 * The album pickers' view model: lists the signed-in account's albums after the two pseudo albums
 * ALL_PHOTOS and FAVORITE_PHOTOS, and keeps the album the user tapped until the dialog answers.
 */
class SelectAlbumViewModel(application: Application) : AlbumViewModel(application), PhotoListener {

    /**
     * Being lateinit, reading it before setAuthToken, here or in the 401 branch, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authToken: String

    /**
     * Photo count -1, with the list and object types that Album's JSON form also gets by default.
     */
    val allPhotoAlbum = Album("ALL_PHOTOS", application.getString(R.string.all_photos), -1, "DUMMY", "DUMMY",
            "CPLAssetAndMasterByAddedDate", "CPLAssetByAddedDate")

    private val favoriteAlbum = Album("FAVORITE_PHOTOS", application.getString(R.string.favorite_photos), -1, "DUMMY", "DUMMY",
            "CPLAssetAndMasterByAddedDate", "CPLAssetByAddedDate")

    val albums = ArrayList<Album>()

    lateinit var tmpAlbum: Album

    /**
     * 0 points at allPhotoAlbum, which is the first entry of every rebuilt list.
     */
    var selectedPosition = 0

    fun setAuthToken(token: String) {
        authToken = token
    }

    /** A null token loads the first page and starts the list afresh; DONE follows the last page. */
    override fun loadAlbumList(nextPageToken: String?) {
        if (nextPageToken == null) {
            albums.clear()
            albums.add(allPhotoAlbum)
            albums.add(favoriteAlbum)
        }
        // Each page gets a new loader with this view model as its listener, so the page arrives in
        // onAlbumsLoaded.
        PhotosLoader(this).loadAlbums(authToken, nextPageToken)
    }

    override fun onAlbumsLoaded(list: ArrayList<Album>, nextPageToken: String?) {
        albums.addAll(list)
        // Paging recurses with a non-null token, so the pages already loaded stay in the list.
        if (nextPageToken != null) loadAlbumList(nextPageToken) else postLoadEvent(LoadEvent(LoadStatus.DONE))
    }

    override fun onAlbumsError(responseCode: Int, responseData: String) {
        // A refused token is cleared, as the slideshow does, and sends the picker back to sign-in,
        // which then gets a fresh token or none.
        if (responseCode == 401) {
            val clear = Thread { try { GoogleAuthUtil.clearToken(context, authToken) } catch (e: Exception) { SettingsStore.Logger.logException(e) } }
            clear.start()
            // Waits at most 5000 ms; RE_OAUTH is posted whether or not the clear has finished, and
            // a failed clear is only logged.
            try { clear.join(5 * 1000) } catch (e: Exception) { SettingsStore.Logger.logException(e) }
            postTask(TaskEvent(TaskType.RE_OAUTH))
        } else {
            postLoadEvent(LoadEvent(LoadStatus.ERROR, context.getString(R.string.text_get_album_failed)))
        }
    }

    override fun onPhotosLoaded(list: ArrayList<Picture>, nextPageToken: String?) {}

    override fun onPhotosError(responseCode: Int, responseData: String) {}

    override fun onPictureLoaded(picture: Picture) {}

    override fun onPictureError(responseCode: Int, responseData: String) {}

    override fun onRevokeFinished(responseCode: Int, responseData: String) {}
}

/*
 * Builds a Leanback browse screen where the user picks which albums to use. On creation it
 * launches the login activity. A successful result stores the token, sets the title and asks the
 * view model to load albums. The load-done event then builds two rows: available albums and the
 * saved selection. Clicking an album keeps it in viewModel.tmpAlbum and asks the parent activity
 * for a confirm dialog, whose answer comes back through onDialogButtonClick to add or remove that
 * album and write the whole selected row through SettingsStore. A RE_OAUTH task event starts the
 * login again.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import app.model.Album
import app.slideshow.LoadStatus
import app.slideshow.TaskType
import app.util.SettingsStore

import com.prirator.slideshow_lib.util.exeption.CrashlyticsException

import drifter.SelectAlbumViewModel

import jp.garlevio.prirator.picasadaydream.LoginActivity
import jp.garlevio.prirator.picasadaydream.R

class SelectAlbumFragment : BrowseSupportFragment() {

    companion object {
        /**
         * Dialog tags are passed to parent.showConfirmDialog and matched in onDialogButtonClick to
         * tell an add confirmation from a remove confirmation.
         */
        private const val TAG_DIALOG_FOR_SELECT_ALBUM = "TAG_DIALOG_FOR_SELECT_ALBUM"
        private const val TAG_DIALOG_FOR_REMOVE_ALBUM = "TAG_DIALOG_FOR_REMOVE_ALBUM"
    }

    /**
     * parent activity
     */
    private lateinit var parent: SelectAlbumActivity

    /**
     * view model
     */
    private val viewModel: SelectAlbumViewModel by viewModels()

    /**
     * adapter for selected albums
     */
    private lateinit var gridRowAdapterForSelectedAlbums: ArrayObjectAdapter

    /**
     * for start login activity
     */
    private lateinit var mStartForResult: ActivityResultLauncher<Intent>

    /**
     * get window size
     */
    private fun getWindowSize(): Point {
        // From API 30 the size comes from the current window metrics bounds; older versions read
        // the default display's real size with the deprecated call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .currentWindowMetrics
            Point(windowMetrics.bounds.width(), windowMetrics.bounds.height())
        } else {
            val display = (parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
            val size = Point()
            @Suppress("DEPRECATION")
            display.getRealSize(size)
            size
        }
    }

    /**
     * override onAttach
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so parent is set before getWindowSize and the observers
        // use it; hosting this fragment in any other activity fails at this cast.
        parent = context as SelectAlbumActivity
    }

    /**
     * our onCreate()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // registerForActivityResult must run here, before the fragment is started, and before
        // startLogin, which launches through mStartForResult. A DONE load event calls
        // populateRows, while an ERROR event reads p.msg with !!, so it needs a non-null message.
        super.onCreate(savedInstanceState)

        // set window size
        viewModel.setDisplayRealSize(getWindowSize())

        // observe event
        viewModel.loadEvents.observe(this) { p ->
            if (p.status == LoadStatus.ERROR) {
                // show error mesage
                parent.showMessageDialog(p.msg!!)
            } else if (p.status == LoadStatus.DONE) {
                // clear progress dialog
                parent.setLoading(false)

                // populate albums
                parent.runOnUiThread { this.populateRows() }
            }
        }

        // receive task event
        viewModel.taskEvents.observe(this) { p ->
            if (p.task == TaskType.RE_OAUTH) {
                // start login activity
                parent.runOnUiThread { startLogin() }
            }
        }

        // create activityResultCallback
        mStartForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                handleAuthResult(
                    result
                )
            }

        // launch login page
        startLogin()

        // setup browse style
        setupBrowseStyle()

        // setup
        setupListeners()
    }

    /**
     * show albums
     */
    private fun populateRows() {

        // root adapter
        val presenterSelector = app.ListRowPresenterSelector()
        // The root adapter holds the two rows; albums inside each row are drawn by the shared
        // presenterSelector.
        val rootAdapter = ArrayObjectAdapter(ListRowPresenter())

        // available albums rows
        val header1 = HeaderItem(0, getString(R.string.available_albums))
        // Each loaded album goes into the first row, in view model order.
        val availableAlbumsAdapter = ArrayObjectAdapter(presenterSelector)
        for (i in 0 until viewModel.albums.size) {
            availableAlbumsAdapter.add(viewModel.albums[i])
        }
        // Header ids 0 and 1 become row ids, which the click listener uses to tell the available
        // row from the selected row.
        rootAdapter.add(ListRow(header1, availableAlbumsAdapter))

        // selected albums rows
        val header2 = HeaderItem(1, getString(R.string.selected_albums))
        // A new adapter replaces the field on every populate, and onDialogButtonClick and
        // saveSelectedAlbums use this field, so they need populateRows to have run first.
        gridRowAdapterForSelectedAlbums = ArrayObjectAdapter(presenterSelector)
        // The saved selection is matched against the loaded albums through equals.
        val selectedAlbums = SettingsStore.getSelectedAlbums(parent)
        if (selectedAlbums.isNotEmpty()) {
            for (i in 0 until selectedAlbums.size) {
                val album = selectedAlbums[i] as Album
                // Only saved albums that still exist are kept, and the loaded instance is added so
                // later indexOf and remove compare against the same objects. Example: saved [A, B]
                // and loaded [A, C] show [A] in the row.
                if (viewModel.albums.contains(album)) {
                    gridRowAdapterForSelectedAlbums
                            .add(viewModel.albums[viewModel.albums.indexOf(album)])
                }
            }
            // Writing back drops the stale entries from the store, so the saved [A, B] becomes
            // [A]. This only happens when something was saved.
            saveSelectedAlbums()
        }
        rootAdapter.add(ListRow(header2, gridRowAdapterForSelectedAlbums))


        // set adapter
        adapter = rootAdapter

        // start presentation
        startEntranceTransition()
    }

    /**
     * handle auth result
     */
    private fun handleAuthResult(result: ActivityResult) {
        // On RESULT_OK the intent must carry an AUTH_TOKEN string extra, because both !! throw
        // otherwise. Any other result code counts as a failure.
        if (result.resultCode == Activity.RESULT_OK) {
            // get auth token stored in intent
            viewModel.setAuthToken(result.data!!.getStringExtra("AUTH_TOKEN")!!)

            // notify auth done
            onAuthSucceeded()
        } else {
            // notify auth fail
            onAuthFailed()
        }
    }

    /**
     * on authentication failed
     */
    private fun onAuthFailed() {
        // On failure the user sees a short toast, an exception is logged through
        // SettingsStore.Logger, and the hosting activity is closed.
        Toast.makeText(
                parent, getString(R.string.could_not_get_credential), Toast.LENGTH_SHORT)
                .show()
        SettingsStore.Logger.logException(
                CrashlyticsException("onAuthNg"))
        parent.finish()
    }

    /**
     * on authentication succeeded
     */
    private fun onAuthSucceeded() {
        // update TitleView with account name
        setTitle(SettingsStore.getString(
                parent, "ACCOUNT_NAME", ""))

        // get albums
        viewModel.loadAlbumList(null)
    }

    /**
     * setup listeners
     */
    private fun setupListeners() {
        // The answer arrives later through onDialogButtonClick, so the clicked album is kept in
        // viewModel.tmpAlbum until then. Items that are not Album, and rows with other ids, are
        // ignored.
        onItemViewClickedListener = OnItemViewClickedListener { _: Presenter.ViewHolder,
                                                                item: Any?,
                                                                _: RowPresenter.ViewHolder,
                                                                row: Row ->
            if (item is Album) {
                when (row.id) {
                    // Row 0 is the available albums row, so the click asks to add the album.
                    0L -> {
                        // available albums row
                        viewModel.tmpAlbum = item
                        val msg: String = getString(
                                R.string.talk_back_to_add_album, viewModel.tmpAlbum.title)
                        parent.showConfirmDialog(msg, TAG_DIALOG_FOR_SELECT_ALBUM)
                    }
                    // Row 1 is the selected albums row, so the click asks to remove the album.
                    1L -> {
                        // selected albums row
                        viewModel.tmpAlbum = item
                        val msg: String = getString(
                                R.string.talk_back_to_remove_album, viewModel.tmpAlbum.title)
                        parent.showConfirmDialog(msg, TAG_DIALOG_FOR_REMOVE_ALBUM)
                    }
                }
            }
        }
    }

    /**
     * setup browse style
     */
    private fun setupBrowseStyle() {
        // Headers are shown, and back from the rows returns to the headers; brand and search
        // colors come from resources.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        brandColor = ContextCompat.getColor(parent, R.color.fastlane_background)
        searchAffordanceColor = ContextCompat.getColor(parent, R.color.search_opaque)
    }

    /**
     * launch login activity
     */
    private fun startLogin() {
        // Every result of this launch is handled by handleAuthResult, both at creation and after a
        // RE_OAUTH event.
        val intent = Intent(context, LoginActivity::class.java)
        mStartForResult.launch(intent)
    }

    /**
     * on confirm dialog ok button pushed
     */
    fun onDialogButtonClick(isOk: Boolean, tag: String?) {
        // A cancel answer and an unknown tag change nothing.
        if (isOk) {
            when (tag) {
                TAG_DIALOG_FOR_SELECT_ALBUM -> run {
                    // An album already in the selected row is not added twice; the user only gets
                    // a toast.
                    if (gridRowAdapterForSelectedAlbums.indexOf(viewModel.tmpAlbum) < 0) {

                        // all photos album replaces every selected album
                        if (viewModel.tmpAlbum.albumId == "ALL_PHOTOS") {
                            gridRowAdapterForSelectedAlbums.clear()
                        } else {
                            // delete all photos album from selected albums
                            if (gridRowAdapterForSelectedAlbums.indexOf(viewModel.allPhotoAlbum) >= 0) {
                                gridRowAdapterForSelectedAlbums.remove(
                                        viewModel.allPhotoAlbum)
                            }
                        }

                        // add to selected albums
                        gridRowAdapterForSelectedAlbums.add(viewModel.tmpAlbum)

                        // save
                        saveSelectedAlbums()
                    } else {
                        // Nothing is saved when the album is a duplicate.
                        Toast.makeText(
                                activity, getString(
                                R.string.talk_back_album_already_selected),
                                Toast.LENGTH_SHORT).show()
                    }
                }
                // ArrayObjectAdapter.remove leaves the row unchanged when the album is absent, and
                // the list is saved either way.
                TAG_DIALOG_FOR_REMOVE_ALBUM -> run {
                    // remove from selected albums
                    gridRowAdapterForSelectedAlbums.remove(viewModel.tmpAlbum)

                    // save
                    saveSelectedAlbums()
                }
            }
        }
    }

    /**
     * save selected albums
     */
    private fun saveSelectedAlbums() {
        // The whole row is rebuilt in display order and saved, replacing the stored list, so the
        // saved order follows the row.
        val selectedAlbums = ArrayList<Album>()
        for (i in 0 until gridRowAdapterForSelectedAlbums.size()) {
            selectedAlbums.add(
                    gridRowAdapterForSelectedAlbums.get(i) as Album)
        }
        SettingsStore.setSelectedAlbums(parent, selectedAlbums)
    }

}

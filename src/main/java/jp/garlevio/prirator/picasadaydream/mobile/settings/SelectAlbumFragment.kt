/*
 * A settings screen that logs the user in through LoginActivity, has the view model load the
 * account's albums, and shows them in a grid where the user chooses which albums are selected.
 * onAttach registers the login result launcher, and onViewCreated sets up the observers and starts
 * the login on first creation. A successful result stores the token and starts the album load. A
 * DONE load event builds the grid and flags albums already saved in SettingsStore. Each tap opens
 * a confirm dialog, and its answer changes one flag by position and saves the whole selection
 * again.
 */
package jp.garlevio.prirator.picasadaydream.mobile.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import app.ui.album.AlbumAdapter
import app.binding2.ProgressListBinding
import com.prirator.slideshow_lib.R as LR
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import drifter.SelectAlbumViewModel
import jp.garlevio.prirator.picasadaydream.LoginActivity
import jp.garlevio.prirator.picasadaydream.R
import app.model.Album
import app.slideshow.LoadEvent
import app.slideshow.LoadStatus
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import app.util.SettingsStore

class SelectAlbumFragment : Fragment(),
    ConfirmDialogFragment.OnConfirmDialogListener {
  private lateinit var binding: ProgressListBinding
  /**
   * One flag per album, by position in viewModel.albums; emptied in onViewCreated and padded with
   * false in setupAlbumList before it seeds the adapter.
   */
  private lateinit var selectList: ArrayList<Boolean>
  private lateinit var albumListView: RecyclerView
  private lateinit var mStartForResult: ActivityResultLauncher<Intent>
  private lateinit var parent: MySettingsActivity
  private val viewModel: SelectAlbumViewModel by viewModels()

  /**
   * Builds the grid for the loaded albums, then restores the stored selection and turns off the
   * loading indicator.
   */
  private fun setupAlbumList() {
    for (i in viewModel.albums.indices) {
      selectList.add(false)
    }
    val adapter =
        AlbumAdapter(
            viewModel.albums,
            selectList)
    adapter.setListener(
        object : AlbumAdapter.OnAlbumClickListener {
          override fun onClick(
              view: View, position: Int, album: Album, isSelected: Boolean) {
            // The dialog callback receives only a tag, so the tapped album and position are kept
            // in the view model for onDialogButtonClick to use.
            viewModel.tmpAlbum = album
            viewModel.selectedPosition = position
            // An unselected album asks to add it; a selected one asks to remove it.
            if (!isSelected) {
              showConfirmDialog(
                  getString(LR.string.confirm_select_album, viewModel.tmpAlbum.title),
                  TAG_DIALOG_FOR_SELECT_ALBUM)
            } else {
              showConfirmDialog(
                  getString(LR.string.confirm_remove_album, viewModel.tmpAlbum.title),
                  TAG_DIALOG_FOR_REMOVE_ALBUM)
            }
          }
        })
    albumListView.adapter = adapter
    val layoutManager =
        GridLayoutManager(
            parent,
            calculateColumnCount(),
            GridLayoutManager.VERTICAL,
            false)
    albumListView.layoutManager = layoutManager
    val selectedAlbumList = SettingsStore.getSelectedAlbums(parent)
    // Each stored album that is still in the loaded list is flagged, matched through Album
    // equality with contains and indexOf. Stored albums not found are skipped, and saveSelection
    // then rewrites the store without them.
    if (selectedAlbumList.isNullOrEmpty().not()) {
      for (selectedAlbum in selectedAlbumList) {
        if (viewModel.albums.contains(selectedAlbum)) {
          selectList[viewModel.albums.indexOf(selectedAlbum)] = true
          adapter.notifyItemChanged(viewModel.albums.indexOf(selectedAlbum))
        }
      }
      saveSelection()
    }
    binding.setLoading(false)
  }

  private fun onAuthFailed() {
    Toast.makeText(
            parent,
            getString(R.string.setting_album_unauthorized),
            Toast.LENGTH_SHORT)
        .show()
    // After logging the failure the fragment pops itself off the back stack and leaves the screen.
    SettingsStore.Logger.logException(CrashlyticsException("onAuthNg"))
    parentFragmentManager.popBackStack()
  }

  private fun onAuthorized() {
    binding.setText(SettingsStore.getString(parent, "ACCOUNT_NAME", ""))
    // The loaded list comes back as a LoadEvent on viewModel.loadEvents and is handled in
    // onViewCreated.
    viewModel.loadAlbumList(null)
  }

  private fun handleAuthResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      // A RESULT_OK that has no data or no AUTH_TOKEN extra throws here.
      val data: Intent = result.data!!
      val token: String = data.getStringExtra("AUTH_TOKEN")!!
      viewModel.setAuthToken(token)
      onAuthorized()
    } else {
      onAuthFailed()
    }
  }

  private fun setAlbumSelected(position: Int, selected: Boolean) {
    val adapter = albumListView.adapter as AlbumAdapter
    adapter.selectList[position] = selected
    adapter.notifyItemChanged(position)
    saveSelection()
  }

  private fun showConfirmDialog(text: String, tag: String) {
    val dialog = ConfirmDialogFragment()
    val bundle = Bundle()
    bundle.putString("KEY_TITLE", text)
    dialog.arguments = bundle
    // Back presses and outside taps don't dismiss it, so it closes only through its buttons, which
    // report to onDialogButtonClick.
    dialog.isCancelable = false
    dialog.show(childFragmentManager, tag)
  }

  private fun startLogin() {
    val i = Intent(context, LoginActivity::class.java)
    mStartForResult.launch(i)
  }

  /**
   * Replaces the stored selection with every flagged album in grid order; with nothing flagged an
   * empty list is stored.
   */
  private fun saveSelection() {
    val saveAlbums: ArrayList<Album> = ArrayList()
    val adapter = albumListView.adapter as AlbumAdapter
    for (i in 0 until adapter.albumList.size) {
      if (adapter.selectList[i]) {
        saveAlbums.add(adapter.albumList[i])
      }
    }
    SettingsStore.setSelectedAlbums(parent, saveAlbums)
  }

  /**
   * Clears only the first ALL_PHOTOS entry that is selected, then stops.
   */
  private fun unselectAllPhotosAlbum() {
    val adapter = albumListView.adapter as AlbumAdapter
    for (i in 0 until adapter.albumList.size) {
      if (adapter.albumList[i].albumId == "ALL_PHOTOS") {
        if (adapter.selectList[i]) {
          adapter.selectList[i] = false
          adapter.notifyItemChanged(i)
          break
        }
      }
    }
  }

  private fun unselectAll() {
    val adapter = albumListView.adapter as AlbumAdapter
    for (i in 0 until adapter.albumList.size) {
      if (adapter.selectList[i]) {
        adapter.selectList[i] = false
        adapter.notifyItemChanged(i)
      }
    }
  }

  // Grid columns from the window width in dp
  private fun calculateColumnCount(): Int {
    val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(parent)
    val density = resources.displayMetrics.density
    val dpWidth: Float = metrics.bounds.width() / density
    // For example, 1080 px at density 2.625 is about 411 dp, giving 2 columns; 1600 px at density
    // 2 is 800 dp, giving 3.
    return if (dpWidth < 600) {
      2
    } else if (dpWidth < 840) {
      3
    } else {
      4
    }
  }

  /**
   * Size in pixels: from API 30 the current window bounds, before it the display's real size from
   * getRealSize.
   */
  private fun getScreenSize(): Point {
    val screenSize = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val windowManager = parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      val windowMetrics = windowManager.currentWindowMetrics
      screenSize.x = windowMetrics.bounds.width()
      screenSize.y = windowMetrics.bounds.height()
    } else {
      val windowManager = parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealSize(screenSize)
    }
    return screenSize
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws ClassCastException if the host activity is not MySettingsActivity. The launcher is
    // registered here, before the fragment is started, as registerForActivityResult requires.
    parent = context as MySettingsActivity
    mStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
      handleAuthResult(result)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = ProgressListBinding.inflate(inflater)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The next view gets a new adapter from setupAlbumList.
    albumListView.adapter = null
  }

  override fun onDialogButtonClick(positive: Boolean, tag: String?) {
    if (positive) {
      if (tag == TAG_DIALOG_FOR_SELECT_ALBUM) {
        // Choosing ALL_PHOTOS clears every other flag, and choosing any other album clears
        // ALL_PHOTOS, so through this dialog ALL_PHOTOS is not selected together with other
        // albums. Clearing comes first so the save inside setAlbumSelected includes the cleared
        // flags.
        if (viewModel.tmpAlbum.albumId == "ALL_PHOTOS") unselectAll() else unselectAllPhotosAlbum()
        setAlbumSelected(viewModel.selectedPosition, true)
      } else if (tag == TAG_DIALOG_FOR_REMOVE_ALBUM) {
        setAlbumSelected(viewModel.selectedPosition, false)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    albumListView = view.findViewById<RecyclerView>(R.id.item_grid)!!
    selectList = ArrayList()
    binding.setLoading(true)
    // The view model outlives a recreated view, so every view registers the observers; the
    // events that an earlier view already had are not handled again.
    val lastLoadEvent = viewModel.loadEvents.value
    val lastTaskEvent = viewModel.taskEvents.value
    viewModel.loadEvents.observe(viewLifecycleOwner) { event: LoadEvent ->
      if (event === lastLoadEvent) return@observe
      if (event.status == LoadStatus.ERROR) {
        binding.setLoading(false)
        // An ERROR event must carry a message, or the !! throws.
        parent.showMessageDialog(null, event.msg!!, "TAG")
      } else if (event.status == LoadStatus.DONE) {
        // setupAlbumList reads viewModel.albums, which the DONE event reports as loaded.
        parent.runOnUiThread { setupAlbumList() }
      }
    }
    viewModel.taskEvents.observe(viewLifecycleOwner) { event: TaskEvent ->
      if (event !== lastTaskEvent && event.task == TaskType.RE_OAUTH) {
        // The view model asks for a new login; its result goes through handleAuthResult again.
        parent.runOnUiThread { startLogin() }
      }
    }
    // On first creation this logs in. On recreation it rebuilds the grid from the view model's
    // albums and does not log in again.
    if (savedInstanceState == null) {
      // The screen size is passed to the view model before login, on first creation only.
      viewModel.setDisplayRealSize(getScreenSize())
      startLogin()
    } else {
      binding.setText(SettingsStore.getString(parent, "ACCOUNT_NAME", ""))
      setupAlbumList()
    }
  }

  /**
   * The dialog tags tell onDialogButtonClick whether the answer was to add or to remove the album.
   */
  companion object {
    private const val TAG_DIALOG_FOR_SELECT_ALBUM = "TAG_DIALOG_FOR_SELECT_ALBUM"
    private const val TAG_DIALOG_FOR_REMOVE_ALBUM = "TAG_DIALOG_FOR_REMOVE_ALBUM"
  }
}

/*
 * Runs a photo slideshow from a user's albums, authenticated with an OAuth token. restartAuth
 * starts a TokenFetcher whose success callback, startSession, stores the token and arms a
 * 50-minute refresh timer. startSession then either resumes a paused session through refreshPhotos
 * or fills albumList, first reloading the album catalogue page by page when the stored selection
 * is more than 12 hours old. Photos are fetched album by album through getPhotoList and
 * onPhotosLoaded, which feed pendingPhotos and allPhotos and use cached photos where they exist.
 * refreshPhotos moves one pending picture at a time into photoList, and startDownloadThread
 * downloads the head of photoList on a background thread.
 */
package drifter

import android.app.Application
import android.graphics.BitmapFactory
import android.util.Log
import app.auth.TokenFetcher
import app.model.Album
import app.model.Picture
import app.slideshow.LoadEvent
import app.slideshow.LoadStatus
import app.slideshow.SlideshowViewModel
import app.slideshow.TaskEvent
import app.slideshow.TaskType
import app.util.SettingsStore
import com.google.android.gms.auth.GoogleAuthUtil
import com.prirator.slideshow_lib.R
import com.prirator.slideshow_lib.util.exeption.ApiRateLimitException
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.net.ssl.HttpsURLConnection
import photos.loader.PhotosLoader
import photos.loader.PhotosLoader.PhotoListener

/**
 * Acts both as the slideshow view model and as the loader listener: every PhotosLoader here is
 * created with this object, so all album, photo and picture results come back into the override
 * callbacks below.
 */
class Drifter(application: Application) : SlideshowViewModel(application), PhotoListener {

    ///////////////////////
    // Member Variables
    ///////////////////////

    private lateinit var oAuthHelper: TokenFetcher
    /**
     * Set only by the first 401 in onPictureError and cleared in startSession. While it is true,
     * startDownloadThread does nothing and refreshPhotos stops rescheduling itself.
     */
    private var paused: Boolean = false

    // タイマー：リフレッシュトークン用
    private var refreshTimer: Timer? = null

    // ダウンロード用スレッド
    private var downloadThread: Thread? = null

    // 認証トークン
    private lateinit var authToken: String

    // 処理対象アルバムリスト
    private lateinit var albumList: ArrayList<Album>

    /**
     * Returns the live list that getPhotoList consumes from its head. It is lateinit, so reading
     * it before startSession assigns it throws.
     */
    override fun getAlbums() = albumList

    // アルバム毎のAPI呼び出し回数
    private lateinit var albumListNumber: HashMap<Album, HashMap<String, Int>>

    /**
     * Each album maps to a map holding KEY_API_COUNT, the number of further page requests
     * onPhotosLoaded may still make for that album.
     */
    override fun getAlbumCountMap() = albumListNumber

    @Suppress("UNCHECKED_CAST")
    override fun setAlbumCounts(ac: HashMap<*, *>) {
        // The cast is unchecked because generic types are erased, so wrong key or value types only
        // fail later, when an entry is read.
        albumListNumber = ac as HashMap<Album, HashMap<String, Int>>
    }

    // 全アルバムリスト
    private lateinit var allAlbumList: ArrayList<Album>

    // 処理中アルバム
    private lateinit var currentAlbum: Album

    // 処理中アルバムの写真をロードしているかどうか
    private var fetchingAlbumPhotos: Boolean = false

    // ダウンロード待ちの写真
    private val photoList = ArrayList<Picture>()

    // 表示待ちの写真
    private var pendingPhotos = ArrayList<Picture>()

    // 読み込んだ全写真
    private val allPhotos = ArrayList<Picture>()

    // アルバムID毎の写真
    private var albumPhotoMap = HashMap<String, ArrayList<Picture>>()

    // 動画一時ファイル切替用
    private var tmpFileToggle = 1

    // 403エラーカウンター
    private var error403Count = 0

    ///////////////////////////
    // Properties
    ///////////////////////////

    // 再試行回数
    private var retryCount = 0

    //////////////////////////////////////////////////////////////////
    // OAuth
    //////////////////////////////////////////////////////////////////

    // OAuth認証開始
    private fun restartAuth(revoke: Boolean = false) {
        // Cancelling first also stops the refresh timer (see cancelScheduledTask), so no timed
        // reinitAuth runs while a new token is being fetched.
        if (revoke) {
            cancelScheduledTask()
            // トークンを無効化（結果は待たずスレッドの終了のみ待つ）
            val revokeThread = Thread {
                try {
                    // A null token makes !! throw; the catch only logs, so clearing is skipped and
                    // the flow goes on.
                    GoogleAuthUtil.clearToken(context, oAuthHelper.token!!)
                } catch (e: Exception) { SettingsStore.Logger.logException(e) }
            }
            revokeThread.start()
            // Waits at most 5,000 ms. After that the new fetcher starts even if clearToken has not
            // returned.
            try { revokeThread.join(5 * 1000) } catch (e: Exception) {
                SettingsStore.Logger.logException(e)
            }
        }

        // On success the whole session is restarted through startSession; on failure the service
        // is finished.
        oAuthHelper = TokenFetcher(context, settings.accountName, { startSession() }, { finishAfterTokenFailure() })
        oAuthHelper.start()
    }

    /**
     * Clears the token like restartAuth, but the new fetcher only swaps authToken on success
     * (refreshAccessToken) and retries after 2 minutes on failure, so running album and photo
     * loads are left alone. It is called from the timer thread and from the download thread, and
     * it blocks the caller for up to 5 s.
     */
    private fun reinitAuth(): Unit {
        // トークンを無効化（結果は待たずスレッドの終了のみ待つ）
        val revokeThread = Thread {
            try {
                GoogleAuthUtil.clearToken(context, oAuthHelper.token!!)
            } catch (e: Exception) { SettingsStore.Logger.logException(e) }
        }
        revokeThread.start()
        try { revokeThread.join(5 * 1000) } catch (e: Exception) {
            SettingsStore.Logger.logException(e)
        }
        oAuthHelper = TokenFetcher(context, settings.accountName, { refreshAccessToken() }, { handleRefreshFailure() })
        oAuthHelper.start()
    }

    //////////////////////////////////////////////
    // トークン有効期限切れ時　そのたの対応処理
    //////////////////////////////////////////////
    private fun startSession(): Unit {
        // Any exception in this body, including a null token, is logged and leads to restartAuth
        // without revoking, which fetches a token again.
        try {
            // OAuthTokenを取得
            authToken = oAuthHelper.token!!

            // 50分毎にトークンを更新
            scheduleTokenRefresh()

            // Resuming after a 401 keeps the existing lists and only restarts the refresh loop.
            if (paused) {
                paused = false
                refreshPhotos()
            } else {
                // Get the list of albums in the user's account.
                albumList = ArrayList()
                // When only ALL_PHOTOS or FAVORITE_PHOTOS is selected, there is no real album to
                // check against the catalogue, so it is used directly.
                if (selectedAlbums.size == 1 && (selectedAlbums[0].albumId == "ALL_PHOTOS" ||
                                selectedAlbums[0].albumId == "FAVORITE_PHOTOS")) {

                    albumList.addAll(selectedAlbums)
                    updateAlbumCounts()
                } else {
                    try {
                        // Both values are in milliseconds. For example, a last update 13 hours ago
                        // gives 46,800 s, which is more than 43,200, so the catalogue is reloaded.
                        val curMillis = Date().time
                        val lastMillis = settings.timeUpdateSelectedAlbum

                        // The album list is reloaded only when more than 12 hours (43,200 s) have
                        // passed since timeUpdateSelectedAlbum. FAVORITE_PHOTOS is put into allAlbumList
                        // first, so the contains check in onAlbumsLoaded keeps it.
                        if ((curMillis - lastMillis) / 1000 > 12 * 3600) {
                            allAlbumList = ArrayList()
                            for (selectedAlbum in selectedAlbums) {
                                if (selectedAlbum.albumId == "FAVORITE_PHOTOS") {
                                    allAlbumList.add(selectedAlbum)
                                    break
                                }
                            }
                            // Loading starts from the first page. The return is needed because
                            // albumList is filled later, in onAlbumsLoaded or onAlbumsError.
                            getAlbumList(null)
                            return
                        }
                        albumList.addAll(selectedAlbums)
                        updateAlbumCounts()
                    } catch (e: Exception) {
                        // If reading the timestamp fails, the stored selection is used unchecked.
                        SettingsStore.Logger.logException(e)
                        albumList.addAll(selectedAlbums)
                        updateAlbumCounts()
                    }
                }
            }
        } catch (e: Exception) {
            SettingsStore.Logger.logException(e)
            restartAuth()
        }
    }

    // リフレッシュトークン失敗時処理
    private fun handleRefreshFailure(): Unit {
        // Replaces the timer so that the next reinitAuth runs after 120,000 ms and then every 50
        // minutes.
        SettingsStore.Logger.logException(CrashlyticsException("Refresh OAuthToken NG"))
        // リフレッシュ失敗処理
        scheduleTokenRefresh(2 * 60 * 1000L)
    }

    // Access_TokenをRefresh_Tokenから再取得する処理　成功時処理
    private fun refreshAccessToken(): Unit {
        try {
            // The refresh timer is not rescheduled here; the fixed-rate timer already set up keeps
            // running.
            authToken = oAuthHelper.token!!
        } catch(e: Exception) {
            SettingsStore.Logger.logException(e)
        }
    }

    // タイマー設定
    private fun scheduleTokenRefresh(delay: Long = 50 * 60 * 1000L): Unit {
        // リフレッシュトークンでOAuthTokenを再取得
        refreshTimer?.cancel()
        // The previous timer was cancelled just above, so calls through this method leave one
        // refresh timer armed. The first run comes after delay and then every 3,000,000 ms.
        refreshTimer = Timer()
        refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, so the 5-second join inside reinitAuth blocks
                // that thread and not the caller of scheduleTokenRefresh.
                reinitAuth()
            }
        }, delay, 50 * 60 * 1000L)
    }

    /////////////////////////////////////////////////////////////////////////////
    ///// 写真情報ロード　Callback
    /////////////////////////////////////////////////////////////////////////////

    override fun onPictureLoaded(picture: Picture) {
        try {
            // The picture is always queued for download. The duplicate check below only updates
            // the copy kept in allPhotos.
            photoList.add(picture)

            // Duplicates are checked only while driftDelay × photo count stays under 1,350,000
            // ms. At 10,000 ms per photo, for example, the check stops at 135 photos. A matching
            // entry is replaced only when its createdAt differs.
            if (settings.driftDelay * allPhotos.size < 1350000) {
                val ap = allPhotos.size
                for (i in 0 until ap) {
                    if (allPhotos[i].id == picture.id) {
                        if (allPhotos[i].createdAt != picture.createdAt) {
                            // Refreshing the entry means the next round, which refills
                            // pendingPhotos from allPhotos, carries the newer createdAt.
                            allPhotos[i] = picture
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            SettingsStore.Logger.logException(e)
        }
    }

    /**
     * Receives failures of loadPicture, which refreshPhotos calls for pictures outside the max
     * age.
     */
    override fun onPictureError(responseCode: Int, responseBody: String) {
        SettingsStore.Logger.logValue("responseCode", responseCode)
        SettingsStore.Logger.logValue("responseData", responseBody)
        SettingsStore.Logger.logException(CrashlyticsException("[Drifter]onGooglePostTaskFailedForMediaInfo"))
        if (responseCode == 401) {
            // Only the first 401 while the session is running starts re-authentication. Later 401s
            // are ignored until startSession clears paused.
            if (!paused) {
                paused = true
                restartAuth(true)
            }
        } else if (responseCode == 429) {
            // Backs off for 86,400,000 ms, i.e. 24 hours: the slide interval becomes that long.
            settings.driftDelay = 24 * 60 * 60 * 1000
        }
    }

    /**
     * allAlbumList must already exist; startSession creates it before the first
     * getAlbumList(null).
     */
    override fun onAlbumsLoaded(result: ArrayList<Album>, nextPageToken: String?) {
        allAlbumList.addAll(result)
        // A non-null nextPageToken asks for the next page. Pages accumulate in allAlbumList, and
        // selected albums are matched only after the last page.
        if (nextPageToken == null) {
            if (allAlbumList.isNotEmpty()) {
                for (selectedAlbum in selectedAlbums) {
                    // Matching relies on Album equality. Selected albums missing from the
                    // catalogue are dropped, while a seeded FAVORITE_PHOTOS always matches itself.
                    if (allAlbumList.contains(selectedAlbum)) {
                        albumList.add(selectedAlbum)
                    }
                }

                // If no selected album survives the filter, the service ends with the
                // album-not-available message.
                if (albumList.isEmpty()) {
                    postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_album_not_available)))
                } else {
                    updateAlbumCounts()
                }
            } else {
                // An empty catalogue is retried after a delay for as long as retryCount is below
                // 3. The counter is shared with onAlbumsError and onPhotosError.
                if (retryCount < 3) {
                    retryCount++
                    scheduleDelayedAction {
                        getAlbumList(null)
                    }
                } else {
                    SettingsStore.Logger.logException(CrashlyticsException("[Drifter]failed to renewing selected albums"))
                    postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_get_album_failed)))
                }
            }
        } else {
            // Requests the next page straight away and adds it to the same allAlbumList.
            getAlbumList(nextPageToken)
        }
    }

    /**
     * Handles album catalogue failures. Unlike onPictureError, a 401 here re-authenticates without
     * checking paused.
     */
    override fun onAlbumsError(responseCode: Int, responseBody: String) {
        SettingsStore.Logger.logValue("responseCode", responseCode)
        SettingsStore.Logger.logValue("responseData", responseBody)
        SettingsStore.Logger.logException(CrashlyticsException("[Drifter]onGooglePhotosAlbumTaskFailed"))
        if (responseCode == 401) {
            // Authentication Error
            restartAuth(true)
        } else if (responseCode == 429) {
            // quota limit error
            postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_quota_limit_error)))
        } else {
            // If no page arrived yet, it retries like an empty result.
            if (allAlbumList.isEmpty()) {
                if (retryCount < 3) {
                    retryCount++
                    scheduleDelayedAction {
                        getAlbumList(null)
                    }
                } else {
                    postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_get_album_failed)))
                }
            } else {
                // If some pages were already loaded, filtering is skipped and the whole selection
                // is used as-is.
                albumList = ArrayList(selectedAlbums)
                updateAlbumCounts()
            }
        }
    }

    /**
     * A new loader is created per request. It needs authToken, so startSession must have assigned
     * it first. Results arrive at onAlbumsLoaded or onAlbumsError.
     */
    override fun getAlbumList(nextToken: String?) {
        val loader = PhotosLoader(this)
        loader.loadAlbums(authToken, nextToken)
    }

    override fun onRevokeFinished(responseCode: Int, responseBody: String) {

    }

    /**
     * Handles failures of loadAlbumPhotos for currentAlbum.
     */
    override fun onPhotosError(responseCode: Int, responseBody: String) {
        SettingsStore.Logger.logValue("responseCode=", responseCode)
        SettingsStore.Logger.logValue("responseData=", responseBody)
        SettingsStore.Logger.logException(CrashlyticsException("[Drifter]onGooglePostTaskFailed"))

        when (responseCode) {
            401 -> {
                // Authentication Error
                restartAuth(true)
            }
            429 -> {
                // quota limit error
                // キャッシュがあれば読み込み、なければエラー終了
                val storedPhotos = SettingsStore.loadCachedPhotos(context, currentAlbum.albumId, true)
                if (storedPhotos.isNotEmpty()) {
                    fetchingAlbumPhotos = false
                    onPhotosLoaded(storedPhotos, null)
                } else if (pendingPhotos.isEmpty()) {
                    postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_quota_limit_error)))
                } else {
                    // 残りで再開
                    startSlideshow()
                }
            }
            else -> {
                // The retry is taken only when nothing is pending and the code is not -10.
                // Otherwise the code falls through to moving on.
                if (responseCode != -10 && pendingPhotos.isEmpty()) {
                    if (retryCount < 3) {
                        retryCount++
                        albumList.add(currentAlbum)
                        scheduleDelayedAction {
                            updateAlbumCounts()
                        }
                        return
                    }
                }
                // Without a retry the failed album stays dropped, and loading continues with the
                // next album if one is left.
                if (albumList.size > 0) {
                    getPhotoList(null)
                } else if (pendingPhotos.isEmpty()) {
                    postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_get_album_failed)))
                } else {
                    // 残りで再開
                    startSlideshow()
                    // Saves whatever was collected so far for each album before carrying on with
                    // the remaining photos.
                    if (albumPhotoMap.isNotEmpty()) {
                        // 各アルバムの写真を保存
                        for (key in albumPhotoMap.keys) {
                            SettingsStore.saveAlbumPhotos(context, key, albumPhotoMap[key])
                        }
                    }
                }
            }
        }
    }

    /**
     * A null nextToken means starting a new album. This removes the head of albumList, so the list
     * must not be empty; callers in this class check its size first.
     */
    override fun getPhotoList(nextToken: String?) {
        if (nextToken == null) {
            currentAlbum = albumList.removeAt(0)
            // キャッシュデータ取得
            val storedPhotos = SettingsStore.loadCachedPhotos(context, currentAlbum.albumId, false)
            // A cache hit skips the network and does not count toward selectedCount.
            if (storedPhotos.isNotEmpty()) {
                fetchingAlbumPhotos = false
                onPhotosLoaded(storedPhotos, null)
                return
            }
        }
        // selectedCount counts page requests across all albums. With currentNumberOfPhotos 1000, for example,
        // the 11th request starts the slideshow instead of fetching.
        selectedCount++
        if (selectedCount > settings.currentNumberOfPhotos / 100) {
            startSlideshow()
        } else {
            val loader = PhotosLoader(this)
            fetchingAlbumPhotos = true
            // fetchingAlbumPhotos marks the coming result as fresh network data, to be recorded in
            // albumPhotoMap.
            loader.loadAlbumPhotos(authToken, currentAlbum.albumId,
                    displayRealSize, settings.mediaOrientation, settings.mediaType, settings.imageRotateDegrees, nextToken)
        }
    }

    override fun onPhotosLoaded(result: ArrayList<Picture>, nextToken: String?) {
        // アルバム毎の写真を記録
        if (fetchingAlbumPhotos) {
            val albumPhotos: ArrayList<Picture>
            // Pages of the same album accumulate under its albumId, so the saved list covers every
            // page fetched.
            if (albumPhotoMap.containsKey(currentAlbum.albumId)) {
                albumPhotos = albumPhotoMap[currentAlbum.albumId]!!
            } else {
                albumPhotos = ArrayList()
            }
            albumPhotos.addAll(result)
            albumPhotoMap[currentAlbum.albumId] = albumPhotos
        }

        pendingPhotos.addAll(result)
        allPhotos.addAll(result)
        // In random order the whole pending list is reshuffled each time a page arrives.
        if (settings.displayOrder == "random") pendingPhotos.shuffle()

        // The slideshow is started for every batch, cached or fetched, so showing can begin before
        // all albums are loaded.
        startSlideshow()

        // On the last page of an album, loading moves to the next album. Once all albums are done,
        // the collected photos are saved per album.
        if (nextToken == null) {
            if (albumList.size > 0) {
                getPhotoList(null)
            }  else {
                // 各アルバムの写真を保存
                for (key in albumPhotoMap.keys) {
                    SettingsStore.saveAlbumPhotos(context, key, albumPhotoMap[key])
                }
            }
        } else {
            // The !! throws if the album has no count entry. With a count of 2, pages two and
            // three are fetched (2→1→0), and a token on page three moves on to the next album.
            val apiCount = albumListNumber[currentAlbum]?.get(KEY_API_COUNT)!!
            if (apiCount > 0) {
                albumListNumber[currentAlbum]?.put(KEY_API_COUNT, apiCount - 1)
                getPhotoList(nextToken)
            } else if (albumList.size > 0) {
                getPhotoList(null)
            } else {
                // 各アルバムの写真を保存
                for (key in albumPhotoMap.keys) {
                    SettingsStore.saveAlbumPhotos(context, key, albumPhotoMap[key])
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    // 画像ダウンロード
    ///////////////////////////////////////////////////////////////////
    fun startDownloadThread() {
        // Nothing starts while the queue is empty or the session is paused.
        if (photoList.isNotEmpty() && !paused) {
            // Only one download runs at a time; a call made while a thread is still alive is
            // ignored.
            if (downloadThread == null || !downloadThread!!.isAlive) {
                // 次の写真（動画）をダウンロードして結果を通知
                downloadThread = Thread {
                    try {
                        // 先頭の写真を取り出す
                        cachedPicture = photoList.removeAt(0)
                        val url = URL(cachedPicture.url)
                        // A non-HTTPS URL makes this cast throw; the generic catch below logs the
                        // error.
                        val connection = url.openConnection() as HttpsURLConnection
                        // Reading responseCode sends the request and waits for the status.
                        val responseCode = connection.responseCode
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            val inputStream = connection.inputStream
                            if (cachedPicture.mediaType == "VIDEO") {
                                // Flips between -1 and 1, so consecutive videos write tmp-1.mp4
                                // and tmp1.mp4 in turn, and each download uses the file not
                                // written by the previous video.
                                tmpFileToggle *= -1
                                val file = File(context.filesDir, "tmp$tmpFileToggle.mp4")
                                videoFilePath = file.absolutePath
                                BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                                    val bis = BufferedInputStream(inputStream, 2048)
                                    var length: Int
                                    // Copies in 16 KB chunks and flushes after each chunk.
                                    val byteval = ByteArray(16384)
                                    while (true) {
                                        length = bis.read(byteval)
                                        if (length == -1) break

                                        outputStream.write(byteval, 0, length)
                                        outputStream.flush()
                                    }
                                }
                                // A video gets a blank bitmap; the video itself is found through
                                // videoFilePath.
                                photoBitmap = createBlankBitmap()
                            } else {
                                // The image is decoded with bitmapLoadingOptions and passed
                                // through adjustBitmap, then rotated only when a rotation is set.
                                photoBitmap = adjustBitmap(BitmapFactory.decodeStream(inputStream, null, bitmapLoadingOptions), true)
                                if (settings.imageRotateDegrees != 0) {
                                    photoBitmap = rotateBitmap(photoBitmap, settings.imageRotateDegrees)
                                }
                            }
                            inputStream.close()
                            // DONE is posted only after the bitmap or video file is ready, and a
                            // success resets the 403 streak.
                            postResult(LoadEvent(LoadStatus.DONE))
                            // 403エラーカウント初期化
                            error403Count = 0
                        } else if (responseCode == 429) {
                            // quota limit error
                            throw ApiRateLimitException()
                        } else {
                            // Errorログを取得
                            var errorStream = connection.errorStream
                            // Falls back to inputStream, which HttpURLConnection throws from for
                            // error statuses; that exception ends in the generic catch.
                            if (errorStream == null) {
                                errorStream = connection.inputStream
                            }
                            val reader = BufferedReader(InputStreamReader(errorStream, "UTF-8"))
                            var line: String?
                            val response = StringBuilder()
                            while (true) {
                                line = reader.readLine()
                                if (line == null) break
                                response.append(line)
                            }
                            reader.close()
                            errorStream.close()
                            SettingsStore.Logger.logValue("responseCode", responseCode)
                            val responseData: String = response.toString()
                            SettingsStore.Logger.logValue("responseData", responseData)
                            SettingsStore.Logger.logValue("photoID", cachedPicture.id)

                            when (responseCode) {
                                // Counts 403s in a row. On the fifth, the token is renewed on this
                                // thread, maxAgeSeconds drops to three quarters by integer
                                // arithmetic (3600 becomes 2700), and the download queue is
                                // emptied.
                                403 -> {
                                    // 403エラーを5回以上繰り返すと再認証してリトライ
                                    error403Count++
                                    if (error403Count >= 5) {
                                        reinitAuth()
                                        maxAgeSeconds = maxAgeSeconds * 3 / 4
                                        error403Count = 0
                                        photoList.clear()

                                        // Both 403 paths throw into the generic catch, which only
                                        // logs; nothing is posted to the view.
                                        throw Exception(CrashlyticsException("Continued Get Photos Error of 403"))
                                    }
                                    throw Exception(CrashlyticsException("Get Photos Error of 403"))
                                }
                                else -> throw Exception(CrashlyticsException("Get Photos Error. Code=$responseCode"))
                            }
                        }
                    } catch (e: ApiRateLimitException) {
                        // A 429 on a download ends the service with the quota message.
                        Log.w("Drifter", "429 Error when mRunnable in Drifter")
                        SettingsStore.Logger.logException(e)
                        // 終了処理
                        postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_quota_limit_error)))
                    } catch (e: Exception) {
                        SettingsStore.Logger.logException(e)
                    }
                }
                downloadThread?.start()
            }
        }
    }

    ///////////////////////////////////////////////
    // アクセストークンリフレッシュ
    ///////////////////////////////////////////////
    /**
     * Called when obtaining the OAuth token failed.
     */
    private fun finishAfterTokenFailure(): Unit {
        // Used as the failure callback of the TokenFetcher created in restartAuth.
        postCommand(TaskEvent(TaskType.FINISH_SERVICE, context.getString(R.string.text_search_auth_failed)))
    }

    // 認証をやり直してスライドショーを再開
    fun restartSlideshow() {
        // The slideshow is started right away and does not wait for the new token.
        restartAuth()
        startSlideshow()
        setWeatherTimer(false)
    }

    /**
     * Moves at most one picture per call from pendingPhotos toward photoList and sets the next
     * interval. With two or more queued, it waits three quarters of driftDelay (8,000 ms gives
     * 6,000 ms). With a pending picture and fewer than two queued, it polls every 2 s; otherwise
     * the interval stays unchanged.
     */
    override fun refreshPhotos() {
        // リフレッシュ頻度の調整
        if (pendingPhotos.size > 0 && photoList.size < 2) {
            // 写真がない場合は休まず写真取得
            setUpdateIntervalMillis(2 * 1000)
            // Reverse order takes from the tail. Other orders take from the head, and random order
            // is already shuffled.
            val picture = if (settings.displayOrder == "reverse") pendingPhotos.removeAt(pendingPhotos.size - 1) else pendingPhotos.removeAt(0)
            // When the last pending picture is taken, the list is refilled from allPhotos, so the
            // slideshow cycles; random order is reshuffled.
            if (pendingPhotos.isEmpty()) {
                pendingPhotos = ArrayList(allPhotos)
                if (settings.displayOrder == "random") pendingPhotos.shuffle()
            }
            // Pictures that pass isWithinMaxAge are queued as they are. Others are fetched again,
            // and the result arrives at onPictureLoaded or onPictureError.
            if (isWithinMaxAge(picture.createdAt)) {
                onPictureLoaded(picture)
            } else {
                val photosLoader = PhotosLoader(this)
                photosLoader.loadPicture(authToken, picture.id, displayRealSize, settings.imageRotateDegrees)
            }
        } else if (photoList.size >= 2) {
            // 写真がある場合は現在表示の3/4が過ぎてから写真取得
            setUpdateIntervalMillis(settings.driftDelay * 3 / 4)
        }

        // Pausing stops the self-scheduling loop until startSession resumes it through
        // refreshPhotos.
        if (!paused) {
            scheduleTask()
        }
    }

    /**
     * Also drops the refresh timer, so restartAuth(true) stops both the slideshow task and token
     * refreshes.
     */
    override fun cancelScheduledTask() {
        super.cancelScheduledTask()
        refreshTimer?.cancel()
        refreshTimer = null
    }

    companion object {

        /**
         * Key in each album's inner map of albumListNumber under which the remaining page-request
         * count is stored.
         */
        private const val KEY_API_COUNT: String = "KEY_API_COUNT"
    }
}

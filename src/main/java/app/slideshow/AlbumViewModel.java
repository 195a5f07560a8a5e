/*
 * Base view model for album screens: the constructor first clears Glide's image caches when the
 * stored clear time is more than 12 hours old. Subclasses implement loadAlbumList and report back
 * through postLoadEvent and postTask. Those two methods feed separate LiveData streams, which
 * observers read through getLoadEvents and getTaskEvents. displayRealSize must be set before it is
 * read.
 */
package app.slideshow;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.SettingsStore;

import com.bumptech.glide.Glide;

import java.util.Date;

public abstract class AlbumViewModel extends AndroidViewModel {
    /**
     * Public and null until setDisplayRealSize or a direct write assigns it; getDisplayRealSize
     * throws while it is still null.
     */
    public Point displayRealSize;
    private final MutableLiveData<LoadEvent> loadEvents = new MutableLiveData<>();
    private final MutableLiveData<TaskEvent> taskEvents = new MutableLiveData<>();

    public AlbumViewModel(Application application) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        refreshAlbumCacheIfStale();
    }

    // Clears the image caches when they were last cleared more than 12 hours ago.
    private final void refreshAlbumCacheIfStale() {
        try {
            SettingsStore store = SettingsStore.INSTANCE;
            // Parses with the store's shared format. A parse failure or a null result lands in the
            // catch below and is only logged, so construction never fails here.
            Date cachedAt = store.getDateFormat().parse(store.getString(getContext(), "TIME_CACHED_ALBUM_IMAGE", "2021-01-01 00:00:00"));
            kotlin.jvm.internal.Intrinsics.checkNotNull(cachedAt);
            long time = cachedAt.getTime();
            long now = new Date().getTime();
            // Counts whole seconds elapsed, using integer division. For example, 46,800,000 ms
            // gives 46800, which exceeds 43200, so the caches are cleared; 43,200,999 ms gives
            // 43200, which does not.
            if ((now - time) / 1000 > 43200) {
                Glide.get(getContext()).clearMemory();
                // Disk clearing blocks on file I/O, so Glide requires it off the main thread. The
                // new timestamp is written only after clearing succeeds, so a failed clear is
                // retried at the next construction.
                new Thread(() -> clearAndStampAlbumCache(this)).start();
            }
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
        }
    }

    private static final void clearAndStampAlbumCache(AlbumViewModel viewModel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
        try {
            Glide.get(viewModel.getContext()).clearDiskCache();
            SettingsStore systemStore = SettingsStore.INSTANCE;
            Context context = viewModel.getContext();
            String format = systemStore.getDateFormat().format(new Date());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "Util.sdf.format(Date())");
            systemStore.putString(context, "TIME_CACHED_ALBUM_IMAGE", format);
        } catch (Exception ex) {
            SettingsStore.Logger.logException(ex);
        }
    }

    // Default-argument bridge: bit 1 of the mask means the album argument was omitted.
    public static void loadAlbumList$default(AlbumViewModel viewModel, String album, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAlbumList");
        }
        viewModel.loadAlbumList((mask & 1) != 0 ? null : album);
    }

    public abstract void loadAlbumList(String album);

    protected final void postTask(TaskEvent taskEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskEvent, "event");
        // postValue may be called from any thread. If several events are posted before the main
        // thread runs, observers see only the last one.
        this.taskEvents.postValue(taskEvent);
    }

    public final void setDisplayRealSize(Point point) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point, "<set-?>");
        this.displayRealSize = point;
    }

    public final Point getDisplayRealSize() {
        Point point = this.displayRealSize;
        if (point != null) {
            return point;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("displayRealSize");
        return null;
    }

    /**
     * Returned as LiveData while the field is MutableLiveData. New events enter only through postLoadEvent and
     * postTask.
     */
    public final LiveData<LoadEvent> getLoadEvents() {
        return this.loadEvents;
    }

    public final LiveData<TaskEvent> getTaskEvents() {
        return this.taskEvents;
    }

    protected final Context getContext() {
        return getApplication();
    }

    protected final void postLoadEvent(LoadEvent loadEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadEvent, "event");
        this.loadEvents.postValue(loadEvent);
    }
}

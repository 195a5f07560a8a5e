package app.slideshow;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;
import androidx.lifecycle.s_2;

import app.util.SettingsStore;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Base for album screens. Subclasses implement loadAlbumList and report through the protected
 * postLoadEvent and postTask.
 */
public abstract class AlbumViewModel extends AndroidViewModel {
    public Point displayRealSize;
    private final s_2 loadEvents = new s_2();
    private final s_2 taskEvents = new s_2();

    public AlbumViewModel(Application application) {
        super(application);
        Z4.m_2.e(application, "application");
        // This runs in the constructor, so every new instance checks the cache age once.
        refreshAlbumCacheIfStale();
    }

    // Clears the image caches when they were last cleared more than 12 hours ago.
    private final void refreshAlbumCacheIfStale() {
        try {
            SettingsStore companion = SettingsStore.Companion;
            // With no stored stamp the fallback date is years in the past, so a missing stamp
            // always counts as stale.
            Date cachedAt = companion.getDateFormat().parse(companion.getString(getContext(), "TIME_CACHED_ALBUM_IMAGE", "2021-01-01 00:00:00"));
            Z4.m_2.b(cachedAt);
            long time = cachedAt.getTime();
            long now = new Date().getTime();
            // 43200 seconds is 12 hours. For example, a stamp 13 hours old gives 46800 and
            // triggers clearing, while one 11 hours old gives 39600 and does not.
            if ((now - time) / 1000 > 43200) {
                Glide.d(getContext()).c();
                // The first Glide call runs on the calling thread. The second runs on a new
                // thread, and this view model is not waiting when it finishes.
                new Thread(() -> clearAndStampAlbumCache(this)).start();
            }
        } catch (Exception e) {
            // Any failure, such as a stored date that does not parse, is only logged, and
            // construction still completes.
            SettingsStore.Logger.logError(e);
        }
    }

    private static final void clearAndStampAlbumCache(AlbumViewModel viewModel) {
        Z4.m_2.e(viewModel, "this$0");
        try {
            Glide.d(viewModel.getContext()).b();
            SettingsStore systemStore = SettingsStore.Companion;
            Context context = viewModel.getContext();
            String format = systemStore.getDateFormat().format(new Date());
            Z4.m_2.d(format, "Util.sdf.format(Date())");
            // The stamp is written only after the clearing call returns. If that call throws, the
            // stamp stays old and the next instance tries again.
            systemStore.putString(context, "TIME_CACHED_ALBUM_IMAGE", format);
        } catch (Exception ex) {
            SettingsStore.Logger.logError(ex);
        }
    }

    // Default-argument bridge: bit 1 of the mask means the album argument was omitted.
    public static void loadAlbumList$default(AlbumViewModel viewModel, String album, int mask, Object handler) {
        if (handler != null) {
            // Only a null handler is accepted; any other value throws.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAlbumList");
        }
        // Only bit 1 is read. For example, mask 1 calls loadAlbumList(null), and mask 0 passes
        // album through.
        viewModel.loadAlbumList((mask & 1) != 0 ? null : album);
    }

    public abstract void loadAlbumList(String album);

    protected final void postTask(TaskEvent taskEvent) {
        Z4.m_2.e(taskEvent, "event");
        this.taskEvents.l(taskEvent);
    }

    public final void setDisplayRealSize(Point point) {
        Z4.m_2.e(point, "<set-?>");
        this.displayRealSize = point;
    }

    public final Point getDisplayRealSize() {
        Point point = this.displayRealSize;
        if (point != null) {
            return point;
        }
        // Reached only when setDisplayRealSize has not been called yet, so callers must set the
        // size first.
        Z4.m_2.r("displayRealSize");
        return null;
    }

    /**
     * Returned as q_2 while the field is s_2. New events enter only through postLoadEvent and
     * postTask.
     */
    public final q_2 getLoadEvents() {
        return this.loadEvents;
    }

    public final q_2 getTaskEvents() {
        return this.taskEvents;
    }

    protected final Context getContext() {
        return getApplication();
    }

    protected final void postLoadEvent(LoadEvent loadEvent) {
        Z4.m_2.e(loadEvent, "event");
        this.loadEvents.l(loadEvent);
    }
}

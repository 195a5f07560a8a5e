/*
 * Acts as a screen-saver dream that, once attached to its window, checks the saved album selection
 * and either opens the slideshow or, with a long toast, the album picker, then ends itself.
 */
package jp.garlevio.prirator.picasadaydream.dream;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.service.dreams.DreamService;
import android.widget.Toast;

import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.slideshow.SlideshowActivity;
import jp.garlevio.prirator.picasadaydream.tv.settings.SelectAlbumActivity;

import app.util.SettingsStore;

public final class MyDreamService extends DreamService {
    /**
     * Both checks must pass, so a non-empty stored string whose getSelectedAlbums list has size 0
     * still returns false.
     */
    private final boolean hasSelectedAlbums() {
        SettingsStore store = SettingsStore.INSTANCE;
        return !Intrinsics.areEqual(store.getString(this, "SELECTED_ALBUMS", ""), "")
                && store.getSelectedAlbums(this).size() != 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Intent intent;
        if (!hasSelectedAlbums()) {
            Toast.makeText(this, this.getString(R.string.daydream_set_albums_with_settings), Toast.LENGTH_LONG).show();
            intent = new Intent(this, SelectAlbumActivity.class);
            // A service needs FLAG_ACTIVITY_NEW_TASK in order to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            // The dream shows no content of its own and ends right after handing off to the
            // picker.
            this.finish();
        } else {
            intent = new Intent(this, SlideshowActivity.class);
            // The intent is new and has no other flags, so addFlags here gives the same result as
            // setFlags above.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
        }

    }
}

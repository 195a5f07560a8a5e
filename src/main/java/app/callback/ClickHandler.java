/*
 * Routes a view's clicks to one shared callback, passing along the clicked view and the fixed id
 * given at construction.
 */
package app.callback;

import android.view.View;

/**
 * A view's click listener that hands the click to its binding with the listener's id (the
 * OnClickListener that the data-binding compiler writes for onClick expressions).
 */
public final class ClickHandler implements View.OnClickListener {
    private final ClickCallback callback;
    /**
     * The id lets one callback serve many views and tell them apart without a listener class for
     * each.
     */
    private final int sourceId;

    public ClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}

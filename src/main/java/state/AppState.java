package state;

/** State shared across the app: whether the slideshow has been paused. */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    public boolean wasPaused;

    public static AppState getInstance() {
        return INSTANCE;
    }
}

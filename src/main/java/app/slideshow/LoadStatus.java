/*
 * Outcome of a load as reported in LoadEvent: failure or completion.
 */
package app.slideshow;

public enum LoadStatus {
    ERROR,
    DONE
}

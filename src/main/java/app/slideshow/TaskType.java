/*
 * Kinds of action a TaskEvent asks observers of getTaskEvents to take.
 */
package app.slideshow;

public enum TaskType {
    FINISH_SERVICE,
    OPEN_SETTINGS_SCREEN,
    START_RUNNABLE,
    RE_OAUTH,
    TWO_FACTOR_AUTH,
    SHOW_ERROR
}

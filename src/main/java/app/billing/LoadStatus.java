/*
 * Two outcomes a billing load event reports: failure or completion.
 */
package app.billing;

public enum LoadStatus {
    ERROR,
    DONE
}

/*
 * Groups three integer string resource identifiers as shared compile-time constants.
 */
package app.ids;

public abstract class StringIds {
    public static final int stringResFirst = 2131952204;
    public static final int stringResSecond = 2131952216;
    public static final int stringResThird = 2131952217;
}

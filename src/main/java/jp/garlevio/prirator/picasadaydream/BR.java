/*
 * Adds the app's own two binding-variable ids to the ids it inherits from the library's BR.
 */
package jp.garlevio.prirator.picasadaydream;

/**
 * The ids of the app layouts' binding variables: the library's, which it inherits, and the app's
 * own (the BR class that the data-binding compiler writes).
 */
public class BR extends com.prirator.slideshow_lib.BR {
  public static final int mainActivity = 24;
  public static final int mobileActivity = 25;
}

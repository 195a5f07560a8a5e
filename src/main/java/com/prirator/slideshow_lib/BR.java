/*
 * Gives each binding variable name a fixed int id. Bindings compare against these ids in
 * setVariable and pass them to notifyPropertyChanged, as WidgetWeatherForecastBinding does with
 * details, typeface and items.
 */
package com.prirator.slideshow_lib;

/**
 * The ids of the library layouts' binding variables, one per name (the BR class that the
 * data-binding compiler writes).
 */
public class BR {
  /**
   * Id 0 stands for every property at once when a change is announced.
   */
  public static final int _all = 0;
  public static final int animations = 1;
  public static final int colors = 2;
  public static final int currentImage = 3;
  public static final int details = 4;
  public static final int fragment = 5;
  public static final int heading = 6;
  public static final int image = 7;
  public static final int items = 8;
  public static final int loading = 9;
  public static final int message = 10;
  public static final int nextImage = 11;
  public static final int note = 12;
  public static final int state = 13;
  public static final int style = 14;
  public static final int subtitle = 15;
  public static final int summary = 16;
  public static final int text = 17;
  public static final int timeInfo = 18;
  public static final int title = 19;
  public static final int transition = 20;
  public static final int typeface = 21;
  public static final int value = 22;
  public static final int viewModel = 23;
  public static final int playing = 24;
  public static final int selected = 25;
}

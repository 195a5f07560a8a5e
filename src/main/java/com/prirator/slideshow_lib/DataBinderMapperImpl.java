/*
 * Maps this module's layout resource ids to their generated data binding classes for the androidx
 * data binding framework. A static table turns each of twelve R.layout ids into a small local
 * constant. getDataBinder switches on that constant, checks the root view's tag and constructs the
 * matching binding class. getLayoutId goes the other way, from a root tag back to a layout id, and
 * convertBrIdToString finds BR field names by reflection. collectDependencies adds the base
 * adapters mapper alongside this one.
 */
package com.prirator.slideshow_lib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.ButtonPanelBindingImpl;
import app.binding2.ImageProgressBindingImpl;
import app.binding2.LoadingBinding;
import app.binding2.MediaBindingImpl;
import app.binding2.ClockDetailBinding;
import app.binding2.ProgressContentBinding;
import app.binding2.PurchaseSettingsBinding;
import app.binding2.RadioOptionsBindingImpl;
import app.binding2.SwitcherTextBinding;
import app.binding2.TextImageBindingImpl;
import app.binding2.TimePickerBindingImpl;
import app.binding2.WidgetWeatherForecastBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPURCHASEITEMCOUNT = 1;

  private static final int LAYOUT_DIALOGPURCHASE = 2;

  private static final int LAYOUT_DIALOGSETAPIKEY = 3;

  private static final int LAYOUT_DIALOGSHOWQRCODE = 4;

  private static final int LAYOUT_DIALOGTIMEPICKER = 5;

  private static final int LAYOUT_FULLSCREENIMAGE = 6;

  private static final int LAYOUT_MOBILEACTIVITYSETTINGS = 7;

  private static final int LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER = 8;

  private static final int LAYOUT_MOBILEFRAGMENTSELECTALBUM = 9;

  private static final int LAYOUT_OVERLAYSIMPLETEXTITEM = 10;

  private static final int LAYOUT_WIDGETINFOPANEL = 11;

  private static final int LAYOUT_WIDGETWEATHERFORECAST = 12;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 can
   * mean "not a layout of this module"; the capacity of 12 matches the twelve entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_itemcount, LAYOUT_ACTIVITYPURCHASEITEMCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_purchase, LAYOUT_DIALOGPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_api_key, LAYOUT_DIALOGSETAPIKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_show_qr_code, LAYOUT_DIALOGSHOWQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time_picker, LAYOUT_DIALOGTIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fullscreen_image, LAYOUT_FULLSCREENIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_activity_settings, LAYOUT_MOBILEACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_fragment_purchase_maximum_number, LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_fragment_select_album, LAYOUT_MOBILEFRAGMENTSELECTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_simple_text_item, LAYOUT_OVERLAYSIMPLETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_infopanel, LAYOUT_WIDGETINFOPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_weather_forecast, LAYOUT_WIDGETWEATHERFORECAST);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is returned as a dependency so the framework can also consult it
    // for layouts or BR ids this mapper does not cover.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table gives 0, which skips the switch and returns null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The generated root view carries a tag of the form "layout/<name>_0", and a binding is only
      // built when that tag is present and matches.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and constructs one binding class. For example,
      // R.layout.dialog_purchase gives 2, the tag "layout/dialog_purchase_0" is accepted and a
      // RadioOptionsBindingImpl is returned. Any other tag throws IllegalArgumentException with
      // the layout name and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPURCHASEITEMCOUNT: {
          if("layout/activity_purchase_itemcount_0".equals(tag)) {
            return new ButtonPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase_itemcount is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPURCHASE: {
          if("layout/dialog_purchase_0".equals(tag)) {
            return new RadioOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETAPIKEY: {
          if("layout/dialog_set_api_key_0".equals(tag)) {
            return new ImageProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_set_api_key is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHOWQRCODE: {
          if("layout/dialog_show_qr_code_0".equals(tag)) {
            return new TextImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_show_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIMEPICKER: {
          if("layout/dialog_time_picker_0".equals(tag)) {
            return new TimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLSCREENIMAGE: {
          if("layout/fullscreen_image_0".equals(tag)) {
            return new MediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fullscreen_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILEACTIVITYSETTINGS: {
          if("layout/mobile_activity_settings_0".equals(tag)) {
            return new LoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILEFRAGMENTPURCHASEMAXIMUMNUMBER: {
          if("layout/mobile_fragment_purchase_maximum_number_0".equals(tag)) {
            return new PurchaseSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_fragment_purchase_maximum_number is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILEFRAGMENTSELECTALBUM: {
          if("layout/mobile_fragment_select_album_0".equals(tag)) {
            return new ProgressContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_fragment_select_album is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERLAYSIMPLETEXTITEM: {
          if("layout/overlay_simple_text_item_0".equals(tag)) {
            return new SwitcherTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for overlay_simple_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETINFOPANEL: {
          if("layout/widget_infopanel_0".equals(tag)) {
            return new ClockDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_infopanel is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETWEATHERFORECAST: {
          if("layout/widget_weather_forecast_0".equals(tag)) {
            return new WidgetWeatherForecastBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_weather_forecast is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the table.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A root tag "layout/<name>_0" names R.layout.<name>; 0 when that is not a layout of this table.
    try {
      // The name is cut between "layout/" and the last underscore, so "layout/dialog_purchase_0"
      // becomes "dialog_purchase", and that field of R.layout is read reflectively as a static
      // int.
      int layoutId = R.layout.class.getField(tag.substring("layout/".length(), tag.lastIndexOf('_'))).getInt(null);
      // A real R.layout field that is not among the twelve table entries still gives 0.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException notALayout) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    // The name of the BR field that holds the id.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        if (field.getInt(null) == id) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // Reading a public static field is not expected to be refused, so a refusal is rethrown
        // unchecked instead of being passed to the caller.
        throw new IllegalStateException(e);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a layout in the table, a first view without a tag still throws. Because the switch has
    // no cases, every other path ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}

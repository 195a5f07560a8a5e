/*
 * Data Binding mapper for this module's five layouts: a layout id is looked up in layoutIds to a
 * local type, the root view's tag must match that layout's expected tag, and the matching binding
 * class is built. getLayoutId maps the other way, from a root tag to its layout id.
 * collectDependencies supplies the mappers of two other modules. Ids and tags this mapper does not
 * know give null or 0 rather than an error.
 */
package jp.garlevio.prirator.picasadaydream;

import app.binding.MobileMainBindingImpl;
import app.binding.ProgressFragmentBindingImpl;
import app.binding.SignInCardBindingImpl;
import app.binding.SignInPanelBindingImpl;
import app.binding.TvMainBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Maps a layout resource id to a local type from 1 to 5, which getDataBinder switches on.
	 * SparseIntArray.get gives 0 for ids not in the table, so 0 means this mapper does not handle
	 * the id.
	 */
	private static final SparseIntArray layoutIds;

	static {
		// SparseIntArray keeps its keys sorted, so keyAt follows ascending id order, not the order
		// of these puts.
		layoutIds = new SparseIntArray(5);
		layoutIds.put(R.layout.activity_login, 1);
		layoutIds.put(R.layout.activity_main, 2);
		layoutIds.put(R.layout.activity_select_album, 3);
		layoutIds.put(R.layout.mobile_activity_login, 4);
		layoutIds.put(R.layout.mobile_activity_main, 5);
	}

	@Override
	public List collectDependencies() {
		// Capacity 2 fits the two dependency mappers: the base adapters and the slideshow library.
		ArrayList arrayList = new ArrayList(2);
		arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		arrayList.add(new com.prirator.slideshow_lib.DataBinderMapperImpl());
		return arrayList;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// For example, activity_main gives 2, so the tag must be layout/activity_main_0 and
		// TvMainBindingImpl is built; any other tag throws instead of returning null.
		int layoutType = layoutIds.get(layoutId);
		if (layoutType > 0) {
			Object tag = view.getTag();
			// A known layout whose root has no tag is an error, not a miss.
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			if (layoutType == 1) {
				if ("layout/activity_login_0".equals(tag)) {
					return new SignInPanelBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
			} else if (layoutType == 2) {
				if ("layout/activity_main_0".equals(tag)) {
					return new TvMainBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
			} else if (layoutType == 3) {
				if ("layout/activity_select_album_0".equals(tag)) {
					return new ProgressFragmentBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for activity_select_album is invalid. Received: " + tag);
			} else if (layoutType == 4) {
				if ("layout/mobile_activity_login_0".equals(tag)) {
					return new SignInCardBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for mobile_activity_login is invalid. Received: " + tag);
			} else if (layoutType == 5) {
				if ("layout/mobile_activity_main_0".equals(tag)) {
					return new MobileMainBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for mobile_activity_main is invalid. Received: " + tag);
			}
		}
		// Reached only for ids absent from layoutIds, since every stored type is 1 to 5.
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		// The root tags that getDataBinder checks, in the order of the ids in layoutIds.
		int index = Arrays.asList("layout/activity_login_0", "layout/activity_main_0", "layout/activity_select_album_0",
				"layout/mobile_activity_login_0", "layout/mobile_activity_main_0").indexOf(tag);
		// The tag at index i maps to the i-th smallest id; an unknown tag makes indexOf return -1,
		// giving 0.
		return index < 0 ? 0 : layoutIds.keyAt(index);
	}

	@Override
	public String convertBrIdToString(int id) {
		// The library's ids are named by its own mapper.
		return id == BR.mainActivity ? "mainActivity" : id == BR.mobileActivity ? "mobileActivity" : null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// This form never builds a binding: it returns null for no views, an unknown id or a
		// tagged first view, and throws when a known layout's first view has no tag.
		if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
			return null;
		}
		throw new RuntimeException("view must have a tag");
	}
}

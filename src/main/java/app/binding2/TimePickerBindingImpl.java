/*
 * Implements TimePickerBinding for a layout with nothing bound. The root frame comes from its
 * binding tag and the picker from an id lookup. The dirty mask only records whether the single
 * invalidate pass has run.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.picker.TimePicker;

import com.prirator.slideshow_lib.R;

public class TimePickerBindingImpl extends TimePickerBinding {

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {

		sViewsWithIds = new SparseIntArray();
		// The picker is found by id at index 1, after the root frame at 0, which makes two slots.
		sViewsWithIds.put(R.id.timePicker, 1);
	}

	@NonNull
	private final FrameLayout mboundView0;

	/**
	 * All bits start set, so hasPendingBindings is true before the first pass.
	 */
	private long mDirtyFlags = -1L;

	public TimePickerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
	}

	private TimePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object start[]) {
		super(bindingComponent, root, 0
			  , (TimePicker) start[1]
		);
		this.mboundView0 = (FrameLayout) start[0];
		this.mboundView0.setTag(null);

		setRootTag(root);
		invalidateAll();
	}


	public void invalidateAll() {
		synchronized (this) {
			// 0x1 is the only bit; executeBindings clears it, and after that hasPendingBindings
			// reports false.
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// This layout has no variables.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No variable is observed for changes of its own fields.
		return false;
	}

	// nothing is bound; only the dirty flags are cleared
	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

}

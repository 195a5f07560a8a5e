/*
 * Implements RadioOptionsBinding as four separate text bindings driven by a dirty bitmask: title
 * 0x1, summary 0x2, note 0x4, subtitle 0x8, and invalidateAll 0x10. Each setter sets its bit under
 * the lock, notifies listeners and requests a rebind. executeBindings copies and clears the mask
 * and rewrites only the text views whose bit or 0x10 is set. No value is derived or checked beyond
 * that.
 */
package app.binding2;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;

public class RadioOptionsBindingImpl extends RadioOptionsBinding {

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {

		sViewsWithIds = new SparseIntArray();
		// The two radio buttons are found by id at indexes 5 and 6, after the five tagged views at
		// 0 to 4.
		sViewsWithIds.put(R.id.firstRadio, 5);
		sViewsWithIds.put(R.id.secondRadio, 6);
	}

	@NonNull
	private final LinearLayout mboundView0;
	@Nullable
	private final TextView mboundView2;
	@Nullable
	private final TextView mboundView4;

	private long mDirtyFlags = -1L;

	public RadioOptionsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
	}

	private RadioOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object start[]) {
		super(bindingComponent, root, 0
			  , (RadioButton) start[5]
			  , (TextView) start[1]
			  , (RadioButton) start[6]
			  , (TextView) start[3]
		);
		this.mboundView0 = (LinearLayout) start[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (TextView) start[2];
		this.mboundView2.setTag(null);
		this.mboundView4 = (TextView) start[4];
		this.mboundView4.setTag(null);
		this.firstLabel.setTag(null);
		this.secondLabel.setTag(null);

		setRootTag(root);
		invalidateAll();
	}


	@Override
	public void setSubtitle(@Nullable Spanned Subtitle) {
		this.subtitle = Subtitle;
		synchronized (this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(BR.subtitle);
		super.requestRebind();
	}

	@Override
	public void setNote(@Nullable Spanned Note) {
		this.note = Note;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.note);
		super.requestRebind();
	}

	@Override
	public void setSummary(@Nullable Spanned Summary) {
		this.summary = Summary;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.summary);
		super.requestRebind();
	}

	@Override
	public void setTitle(@Nullable Spanned Title) {
		this.title = Title;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		// The title property is announced under BR.heading, the same id that setVariable maps to
		// setTitle, so listeners and callers must use BR.heading for it.
		notifyPropertyChanged(BR.heading);
		super.requestRebind();
	}

	public void invalidateAll() {
		synchronized (this) {
			// 0x10 replaces every bit and is part of every mask tested in executeBindings.
			mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (BR.heading == variableId) {
			setTitle((Spanned) variable);
		} else if (BR.summary == variableId) {
			setSummary((Spanned) variable);
		} else if (BR.note == variableId) {
			setNote((Spanned) variable);
		} else if (BR.subtitle == variableId) {
			setSubtitle((Spanned) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No variable is observed for changes of its own fields.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and then zeroing inside the lock keeps updates made by setters during this pass
		// for the next rebind.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		Spanned title = this.title;
		Spanned summary = this.summary;
		Spanned note = this.note;
		Spanned subtitle = this.subtitle;

		// 0x18 is the subtitle bit 0x8 or invalidate-all 0x10; the other three checks follow the
		// same pattern with 0x12, 0x14 and 0x11.
		if ((dirtyFlags & 0x18L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView2, subtitle);
		}
		if ((dirtyFlags & 0x12L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView4, summary);
		}
		if ((dirtyFlags & 0x14L) != 0) {

			// note is shown in firstLabel and title in secondLabel, the labels that belong to the
			// two radio buttons.
			TextViewBindingAdapter.setText(this.firstLabel, note);
		}
		if ((dirtyFlags & 0x11L) != 0) {

			TextViewBindingAdapter.setText(this.secondLabel, title);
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

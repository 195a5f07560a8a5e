/*
 * Implements ButtonPanelBinding with one dirty bitmask: viewModel is 0x1, title 0x2, selected 0x4,
 * and invalidateAll sets 0x8. Each setter stores its value, sets its bit under the object lock,
 * notifies listeners and requests a rebind. executeBindings then takes and clears the mask and
 * updates only the views whose inputs changed. The selected flag swaps the container and the
 * progress bar, and the click handler is wrapped in one reused ClickListener that both buttons
 * share.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;
import slideshow.ClickHandler;

public class ButtonPanelBindingImpl extends app.binding2.ButtonPanelBinding {

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {

		sViewsWithIds = new SparseIntArray();
		// Only the icon is looked up by id; mapBindings puts it at index 6, after the tagged views
		// at 0 to 5, which makes 7 slots.
		sViewsWithIds.put(R.id.icon, 6);
	}

	@NonNull
	private final FrameLayout mboundView0;
	@Nullable
	private final TextView mboundView3;

	@Nullable
	private ClickListener clickListener;

	/**
	 * All bits start set, so hasPendingBindings is true before any pass; the constructor's
	 * invalidateAll then narrows the mask to 0x8.
	 */
	private long mDirtyFlags = -1L;

	public ButtonPanelBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
	}

	private ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object start[]) {
		super(bindingComponent, root, 0
			  , (Button) start[4]
			  , (Button) start[5]
			  , (ImageView) start[6]
			  , (LinearLayout) start[2]
			  , (ProgressBar) start[1]
		);
		this.leftButton.setTag(null);
		this.rightButton.setTag(null);
		this.mboundView0 = (FrameLayout) start[0];
		this.mboundView0.setTag(null);
		this.mboundView3 = (TextView) start[3];
		this.mboundView3.setTag(null);
		this.container.setTag(null);
		this.progress.setTag(null);

		setRootTag(root);
		invalidateAll();
	}


	@Override
	public void setTitle(@Nullable String Title) {
		this.title = Title;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.title);
		super.requestRebind();
	}

	@Override
	public void setViewModel(@Nullable ClickHandler ViewModel) {
		this.viewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	public void setSelected(@Nullable Boolean Selected) {
		this.selected = Selected;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.selected);
		super.requestRebind();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs 0x8, because that bit is in every mask executeBindings
			// tests, so the next pass refreshes every view.
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (BR.title == variableId) {
			setTitle((String) variable);
		} else if (BR.viewModel == variableId) {
			setViewModel((ClickHandler) variable);
		} else if (BR.selected == variableId) {
			setSelected((Boolean) variable);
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
		// The mask is copied and zeroed in one locked step, so a setter called during this pass
		// leaves its bit for the next rebind.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ClickHandler viewModel = this.viewModel;
		String title = this.title;
		Boolean selected = this.selected;

		int viewVisibility = 0;
		View.OnClickListener viewModelClickButtonAndroidViewViewOnClickListener = null;
		boolean selectedBoolean = false;
		int progressBarVisibility = 0;

		// 0x9 is the viewModel bit or invalidate-all. A null viewModel leaves the listener null,
		// which removes click handling from both buttons below.
		if ((dirtyFlags & 0x9L) != 0) {


			if (viewModel != null) {
				// read viewModel::clickButton
				ClickListener oldClickListener = (clickListener);
				if (oldClickListener == null) {
					oldClickListener = (clickListener = new ClickListener());
				}
				// The ClickListener is created on first use and then reused; each rebind only
				// swaps the handler inside it.
				viewModelClickButtonAndroidViewViewOnClickListener = oldClickListener.withHandler(viewModel);
			}
		}
		// 0xC is selected or invalidate-all. safeUnbox turns a null selected into false, so
		// selected=null shows the container and hides the progress bar.
		if ((dirtyFlags & 0xCL) != 0) {


			// read selected
			selectedBoolean = ViewDataBinding.safeUnbox(selected);
			if ((dirtyFlags & 0xCL) != 0) {
				if (selectedBoolean) {
					dirtyFlags |= 0xA0L;
				} else {
					dirtyFlags |= 0x50L;
				}
			}


			// read selected ? View.VISIBLE : View.GONE
			progressBarVisibility = (selectedBoolean) ? View.VISIBLE : View.GONE;
			// read selected ? View.GONE : View.VISIBLE
			viewVisibility = (selectedBoolean) ? View.GONE : View.VISIBLE;
		}
		if ((dirtyFlags & 0x9L) != 0) {
			this.leftButton.setOnClickListener(viewModelClickButtonAndroidViewViewOnClickListener);
			this.rightButton.setOnClickListener(viewModelClickButtonAndroidViewViewOnClickListener);
		}
		// 0xA is the title bit 0x2 or invalidate-all 0x8.
		if ((dirtyFlags & 0xAL) != 0) {

			TextViewBindingAdapter.setText(this.mboundView3, title);
		}
		if ((dirtyFlags & 0xCL) != 0) {

			// The container and the progress bar always take opposite visibilities; for example,
			// selected=true makes the container GONE and the progress bar VISIBLE.
			this.container.setVisibility(viewVisibility);
			this.progress.setVisibility(progressBarVisibility);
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


	/**
	 * Adapts View.OnClickListener to ClickHandler.clickButton and passes on the clicked view; one
	 * instance serves both buttons.
	 */
	public static class ClickListener implements View.OnClickListener {
		private ClickHandler value;

		public ClickListener withHandler(ClickHandler value) {
			this.value = value;
			// Returning null for a null handler lets the caller clear the view's listener instead
			// of installing one with nothing to call.
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.clickButton(arg0);
		}
	}
}

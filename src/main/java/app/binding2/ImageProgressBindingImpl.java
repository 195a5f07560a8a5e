/*
 * Implements ImageProgressBinding with a dirty bitmask: setImage sets 0x2, setLoading 0x1, and
 * invalidateAll 0x4, which every test in executeBindings includes. On each rebind the mask is
 * copied and cleared under the lock. The bitmap is pushed to the image view when its bit is set.
 * The loading flag moves the image view and the progress bar in opposite directions.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.BR;

public class ImageProgressBindingImpl extends ImageProgressBinding {

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {

		// With no id map, mapBindings fills the three slots only from the layout's binding tags.
		sViewsWithIds = null;
	}

	@NonNull
	private final FrameLayout mboundView0;
	@Nullable
	private final ImageView mboundView2;

	private long mDirtyFlags = -1L;

	public ImageProgressBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
	}

	private ImageProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object start[]) {
		super(bindingComponent, root, 0
			  , (ProgressBar) start[1]
		);
		this.mboundView0 = (FrameLayout) start[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (ImageView) start[2];
		this.mboundView2.setTag(null);
		this.progressBar.setTag(null);

		setRootTag(root);
		invalidateAll();
	}


	@Override
	public void setImage(@Nullable Bitmap Image) {
		this.image = Image;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.image);
		super.requestRebind();
	}

	@Override
	public void setLoading(@Nullable Boolean Loading) {
		this.loading = Loading;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.loading);
		super.requestRebind();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns 0x4 rather than ORing it, so the old bits are replaced by one bit that every
			// check below matches.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (BR.image == variableId) {
			setImage((Bitmap) variable);
		} else if (BR.loading == variableId) {
			setLoading((Boolean) variable);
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
		// Taking and zeroing the mask in one locked step keeps the bits that setters set during
		// this rebind for the next pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		Boolean loading = this.loading;
		Bitmap image = this.image;

		int viewVisibility = 0;
		int progressBarVisibility = 0;
		boolean loadingBoolean = false;

		// 0x5 is the loading bit or invalidate-all. A null loading unboxes to false, so by default
		// the image shows and the progress bar is GONE.
		if ((dirtyFlags & 0x5L) != 0) {


			// read loading
			loadingBoolean = ViewDataBinding.safeUnbox(loading);
			if ((dirtyFlags & 0x5L) != 0) {
				if (loadingBoolean) {
					dirtyFlags |= 0x50L;
				} else {
					dirtyFlags |= 0x28L;
				}
			}


			// read loading ? View.VISIBLE : View.GONE
			progressBarVisibility = (loadingBoolean) ? View.VISIBLE : View.GONE;
			// read loading ? View.GONE : View.VISIBLE
			viewVisibility = (loadingBoolean) ? View.GONE : View.VISIBLE;
		}
		// 0x6 is the image bit or invalidate-all; a null bitmap is passed straight to
		// setImageBitmap.
		if ((dirtyFlags & 0x6L) != 0) {

			this.mboundView2.setImageBitmap(image);
		}
		if ((dirtyFlags & 0x5L) != 0) {

			// loading=true makes the image GONE and the progress bar VISIBLE; false does the
			// reverse.
			this.mboundView2.setVisibility(viewVisibility);
			this.progressBar.setVisibility(progressBarVisibility);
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

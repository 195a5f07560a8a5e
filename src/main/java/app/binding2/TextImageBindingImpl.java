/*
 * Implements TextImageBinding with a dirty bitmask: setImage sets 0x1, setText 0x2, and
 * invalidateAll 0x4. executeBindings copies and clears the mask under the lock. It then writes the
 * text into the text view and the bitmap into the image view, each when its own bit or 0x4 is set.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.prirator.slideshow_lib.BR;

public class TextImageBindingImpl extends TextImageBinding {

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {

		// With no id map, mapBindings fills the three slots (scroll view, text view, image view)
		// only from binding tags.
		sViewsWithIds = null;
	}

	@NonNull
	private final ScrollView mboundView0;
	@Nullable
	private final TextView mboundView1;
	@Nullable
	private final ImageView mboundView2;

	private long mDirtyFlags = -1L;

	public TextImageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
	}

	private TextImageBindingImpl(DataBindingComponent bindingComponent, View root, Object start[]) {
		super(bindingComponent, root, 0
		);
		this.mboundView0 = (ScrollView) start[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (TextView) start[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (ImageView) start[2];
		this.mboundView2.setTag(null);

		setRootTag(root);
		invalidateAll();
	}


	@Override
	public void setImage(@Nullable Bitmap Image) {
		this.image = Image;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.image);
		super.requestRebind();
	}

	@Override
	public void setText(@Nullable String Text) {
		this.text = Text;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.text);
		super.requestRebind();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigning 0x4 rather than ORing it leaves one bit that both checks below match, so
			// the first pass writes both views.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (BR.image == variableId) {
			setImage((Bitmap) variable);
		} else if (BR.text == variableId) {
			setText((String) variable);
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
		// The mask is copied and zeroed under the lock, so a setter running during this pass
		// leaves its bit for the next one.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		Bitmap image = this.image;
		String text = this.text;

		// 0x6 is text or invalidate-all, and 0x5 below is image or invalidate-all; null values are
		// passed straight to the views.
		if ((dirtyFlags & 0x6L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, text);
		}
		if ((dirtyFlags & 0x5L) != 0) {

			this.mboundView2.setImageBitmap(image);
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

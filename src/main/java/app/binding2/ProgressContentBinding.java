/*
 * Binds a list screen that shows either its content or a progress bar, plus a title. setText and
 * setLoading store their value, set bits 0x2 and 0x1 and request a rebind. executeBindings toggles
 * content and progress visibility on loading changes and sets the title on text changes, with bit
 * 0x4 forcing both. The list view is found by its id rather than a tag and is not touched here.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;

public class ProgressContentBinding extends ProgressListBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list has no binding tag, so it is placed in slot 4 by its id.
        sViewsWithIds.put(R.id.item_grid, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.TextView titleView;

    private long mDirtyFlags = -1L;
    public ProgressContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ProgressContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            );
        // Slot 0 is the root, 1 the progress bar, 2 the content layout and 3 the title.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }


    // flags every binding as dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set alone because 0x4 belongs to both masks 0x5 and 0x6.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.text == variableId) {
            setText((String) variable);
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
        // The mask is read and cleared under the lock, so a setter running during this pass is
        // handled in a later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean Loading = mLoading;
        int loadingLayoutVISIBLEGONE = 0;
        // Both variables are read once into locals so the whole pass uses one value of each.
        String Text = mText;
        int loadingProgressVISIBLEGONE = 0;

        if((dirtyFlags & 0x5L) != 0) {
                // A null Loading unboxes to false, giving content VISIBLE and progress GONE; true
                // gives the reverse, so exactly one of the two shows.
                loadingLayoutVISIBLEGONE = ViewDataBinding.safeUnbox(Loading) ? View.GONE : View.VISIBLE;
        }
        if((dirtyFlags & 0x5L) != 0) {
                loadingProgressVISIBLEGONE = ViewDataBinding.safeUnbox(Loading) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.contentLayout.setVisibility(loadingLayoutVISIBLEGONE);
            this.progress.setVisibility(loadingProgressVISIBLEGONE);
        }
        // The title updates only on text or a full pass, so toggling loading does not reset it.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, Text);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}

/*
 * Switches a loading layout between a progress bar and a content container from one Boolean
 * variable. setSelected records the value, sets bit 0x1 and requests a rebind; executeBindings
 * then shows exactly one of the two views. Bit 0x2 marks a full pass and is what the constructor
 * sets through invalidateAll.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.BR;

public class LoadingBinding extends FrameProgressBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long mDirtyFlags = -1L;
    public LoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three slots, found by tag: 0 the root frame, 1 the progress bar, 2 the container.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.container.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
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
            // 0x2 is set by itself and is covered by the 0x3 mask, so it makes every view update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.loading is the only id this layout accepts; any other returns false and changes
        // nothing.
        if (BR.loading == variableId) {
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
        // Copying and clearing under the lock means a setSelected during this pass sets its bit
        // again for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean Selected = selected;
        int selectedProgressVISIBLEGONE = 0;
        int selectedContainerVISIBLEGONE = 0;

        if((dirtyFlags & 0x3L) != 0) {
                // safeUnbox turns a null Selected into false, so null behaves like not loading:
                // progress GONE and container VISIBLE. With true the two swap, so they are never
                // visible together.
                selectedProgressVISIBLEGONE = ViewDataBinding.safeUnbox(Selected) ? View.VISIBLE : View.GONE;
        }
        if((dirtyFlags & 0x3L) != 0) {
                selectedContainerVISIBLEGONE = ViewDataBinding.safeUnbox(Selected) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setVisibility(selectedContainerVISIBLEGONE);
            this.progress.setVisibility(selectedProgressVISIBLEGONE);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}

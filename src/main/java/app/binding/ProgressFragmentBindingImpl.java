/*
 * Concrete binding that turns the loading flag into view visibility: while loading, the progress
 * bar is visible and the fragment container is gone, and otherwise the reverse. setLoading and
 * invalidateAll set dirty bits under the object's lock and request a rebind. executeBindings takes
 * and clears those bits under the same lock and then sets both visibilities from one flag value,
 * so the two views always show opposite states.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.garlevio.prirator.picasadaydream.BR;

public class ProgressFragmentBindingImpl extends ProgressFragmentBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout rootLayout;

    public ProgressFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root frame layout at index 0, the progress bar at 1 and the fragment
        // container at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ProgressFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[1]
            , (FragmentContainerView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces a full refresh and replaces any pending bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.loading == variableId) {
            // Unboxing a null variable throws NullPointerException, and a non-Boolean value throws
            // ClassCastException.
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // Sets bit 0x1 and requests a rebind even when the value is unchanged, so setting the same
        // value again still reapplies the visibilities.
        this.loading = loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property id for loading, matching the id checked in setVariable.
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so both visibilities come from the same value.
        boolean loading = this.loading;
        int loadingViewVISIBLEViewGONE = 0;
        int loadingViewGONEViewVISIBLE = 0;

        // Either bit in mask 0x3 triggers the update. For example, setLoading(true) leaves the
        // word at 0x1, so the progress bar becomes VISIBLE and the container GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (loading) {
                    dirtyFlags |= 0x28L;
                }
                else {
                    dirtyFlags |= 0x14L;
                }

                // read loading ? View.VISIBLE : View.GONE
                loadingViewVISIBLEViewGONE = ((loading) ? (View.VISIBLE) : (View.GONE));
            // read loading ? View.GONE : View.VISIBLE
            loadingViewGONEViewVISIBLE = ((loading) ? (View.GONE) : (View.VISIBLE));
        }
        // Both views are set in the same pass. GONE rather than INVISIBLE frees the hidden view's
        // space in the layout.
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressBar.setVisibility(loadingViewVISIBLEViewGONE);
            this.fragmentContainer.setVisibility(loadingViewGONEViewVISIBLE);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

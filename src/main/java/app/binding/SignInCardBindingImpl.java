/*
 * Concrete binding for the login layout with no bound expressions. The constructor maps the three
 * views, and executeBindings only clears the dirty bits, so a rebind changes nothing on screen.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.common.SignInButton;

import jp.garlevio.prirator.picasadaydream.R;

public class SignInCardBindingImpl extends SignInCardBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the status text and sign-in button ids to slots 1 and 2 so that mapBindings finds
        // them by id. Slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_text, 1);
        sViewsWithIds.put(R.id.sign_in_button, 2);
    }

    public SignInCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots, matching the two id entries plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SignInCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the id table: 2 is the sign-in button, 1 is the status text
        // and 0 is the root layout.
        super(bindingComponent, root, 0
            , (SignInButton) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Only the root's tag is cleared, because the other two views were found through the id
        // table.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    // This layout has no variables.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning false tells the caller that no variable with this id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so clearing the bits is the whole pass; hasPendingBindings then
        // reports false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

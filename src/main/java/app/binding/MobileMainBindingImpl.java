/*
 * Concrete binding for the two-button layout. A dirty-flag word records whether the activity
 * changed or a full refresh was asked for. When the library runs executeBindings, it attaches one
 * reusable click listener, pointing at the current activity, to both buttons. The setter and
 * invalidateAll set bits under the object's lock and request a rebind, and executeBindings takes
 * and clears the bits under the same lock, so a change made during a pass is applied in the next
 * one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.garlevio.prirator.picasadaydream.BR;
import jp.garlevio.prirator.picasadaydream.mobile.MobileMainActivity;

public class MobileMainBindingImpl extends MobileMainBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means no view in this layout is looked up by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final ScrollView rootScrollView;
    private MobileClickListener clickListener;

    public MobileMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 holds the root scroll view, and indices 1 and 2 hold the buttons,
        // as the private constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private MobileMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange always returns false. Slot 2
        // becomes firstButton and slot 1 becomes secondButton.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (Button) bindings[1]
            );
        // Clears the tags that mapBindings read to find these views.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 requests a full refresh. It replaces any pending bits, which loses nothing
            // because executeBindings treats either bit the same under its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of a binding
            // that has never executed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id for mobileActivity, the same one passed to notifyPropertyChanged. Any other id
        // returns false.
        if (BR.mobileActivity == variableId) {
            // A non-null value of another type throws ClassCastException. Null is accepted and
            // clears the listeners on the next pass.
            setMobileActivity((MobileMainActivity) variable);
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
    public void setMobileActivity(@Nullable MobileMainActivity mobileActivity) {
        // The field is written outside the lock; executeBindings reads it only after it has taken
        // the flags.
        this.mobileActivity = mobileActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers using the same id that setVariable checks. requestRebind then asks
        // the library to run executeBindings later rather than now.
        notifyPropertyChanged(BR.mobileActivity);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the listener is built from a single activity value for the whole pass.
        MobileMainActivity mobileActivity = this.mobileActivity;
        MobileClickListener mobileActivityClickButtonAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers bit 0x1 from setMobileActivity and bit 0x2 from invalidateAll. For
        // example, right after construction the word is 0x2, 0x2 & 0x3 is non-zero, and the
        // buttons get wired.
        if ((dirtyFlags & 0x3L) != 0) {
                if (mobileActivity != null) {
                    // read mobileActivity::clickButton
                    if(clickListener == null) {
                        // Created on first use and then reused; later passes only swap the
                        // activity it holds.
                        clickListener = new MobileClickListener();
                    }
                    // For a non-null activity this returns the listener itself, so both buttons
                    // share the same instance.
                    mobileActivityClickButtonAndroidViewViewOnClickListener = clickListener.setActivity(mobileActivity);
                }
        }
        // With no activity the local is still null, so both buttons get a null listener, which
        // removes any earlier one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(mobileActivityClickButtonAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(mobileActivityClickButtonAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards each click, together with the clicked view, to the activity's clickButton. The
     * activity can tell the buttons apart by the view it receives.
     */
    public static class MobileClickListener implements View.OnClickListener{
        private MobileMainActivity value;
        public MobileClickListener setActivity(MobileMainActivity value) {
            this.value = value;
            // Returns null for a null activity, so executeBindings never attaches a listener that
            // holds a null reference.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.clickButton(arg0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

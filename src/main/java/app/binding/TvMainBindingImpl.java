/*
 * Concrete binding for the three-button layout. A dirty-flag word records whether the activity
 * changed or a full refresh was asked for. executeBindings, run later by the library, attaches one
 * shared listener that forwards to the current activity onto all three buttons. The setter and
 * invalidateAll set bits under the object's lock and request a rebind, and executeBindings takes
 * and clears them under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.garlevio.prirator.picasadaydream.BR;
import jp.garlevio.prirator.picasadaydream.tv.TvMainActivity;

public class TvMainBindingImpl extends TvMainBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    private TvClickListener clickListener;

    public TvMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout at index 0 and the three buttons at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private TvMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons are read in reverse slot order: firstButton from slot 3, secondButton from 2
        // and thirdButton from 1.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[2]
            , (Button) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the pending bits with 0x2, which executeBindings treats the same as a
            // changed activity.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting all-ones word also counts, so a binding that has never executed reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id for mainActivity, the same one passed to notifyPropertyChanged. Any other id
        // returns false.
        if (BR.mainActivity == variableId) {
            // A non-null object of another type throws ClassCastException. Null is accepted and
            // clears the listeners on the next pass.
            setMainActivity((TvMainActivity) variable);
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
    public void setMainActivity(@Nullable TvMainActivity mainActivity) {
        // The field is stored outside the lock; executeBindings reads it only after it has taken
        // the flags.
        this.mainActivity = mainActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this property, then asks the library to run executeBindings later
        // rather than now.
        notifyPropertyChanged(BR.mainActivity);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the listener and all three buttons use the same activity.
        TvMainActivity mainActivity = this.mainActivity;
        TvClickListener mainActivityClickButtonAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers bit 0x1 from setMainActivity and bit 0x2 from invalidateAll. After
        // construction the word is 0x2, so the first pass wires the buttons.
        if ((dirtyFlags & 0x3L) != 0) {
                if (mainActivity != null) {
                    // read mainActivity::clickButton
                    if(clickListener == null) {
                        // Created on first use and reused; later passes only swap the activity it
                        // holds.
                        clickListener = new TvClickListener();
                    }
                    mainActivityClickButtonAndroidViewViewOnClickListener = clickListener.setActivity(mainActivity);
                }
        }
        // All three buttons get the same listener instance, or null when no activity is set, which
        // clears any earlier listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(mainActivityClickButtonAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(mainActivityClickButtonAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(mainActivityClickButtonAndroidViewViewOnClickListener);
        }
    }

    /**
     * Calls the activity's clickButton with the view that was clicked, so one handler serves all
     * three buttons.
     */
    public static class TvClickListener implements View.OnClickListener{
        private TvMainActivity value;
        public TvClickListener setActivity(TvMainActivity value) {
            this.value = value;
            // Returns null for a null activity, so a listener holding a null reference is never
            // attached.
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

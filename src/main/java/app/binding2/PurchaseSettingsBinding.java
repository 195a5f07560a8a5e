/*
 * Binds the purchase option screen: the text variable fills a text view, and a button click calls
 * clickButton on the fragment variable. Setters store the value, set bit 0x1 or 0x2 and request a
 * rebind. executeBindings sets the text on text or full passes and attaches the click listener
 * only on a full pass. The fragment is read at click time rather than bound, so changing it needs
 * no view update.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickHandler;
import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

public class PurchaseSettingsBinding extends PurchaseOptionBinding implements ClickHandler.ClickCallback  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The example image has no binding tag and is placed in slot 3 by its id.
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.TextView textView;
    @NonNull
    private final android.widget.Button button;
    // listeners
    private final View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;
    public PurchaseSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private PurchaseSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        // Slot 0 is the scroll view root, 1 the text and 2 the button.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        this.button = (android.widget.Button) bindings[2];
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable PurchaseMaximumCountFragment Fragment) {
        // Bit 0x2 matches no mask in executeBindings, so this update only changes which fragment
        // the next click reaches.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }


    // flags every binding as dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * fragment.clickButton()
     */
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // The field is read once into a local so the null check and the call act on the same
        // fragment; with no fragment the click is dropped.
        final PurchaseMaximumCountFragment fragment = mFragment;
        // fragment != null
        boolean fragmentNotNull = false;

        // fragment != null
        fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.clickButton();
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.text == variableId) {
            setText((String) variable);
        } else if (BR.fragment == variableId) {
            setFragment((PurchaseMaximumCountFragment) variable);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String Text = mText;

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textView, Text);
        }
        // Only bit 0x4, from invalidateAll, attaches the listener, which happens in the first pass
        // after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(clickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}

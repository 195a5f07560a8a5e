/*
 * Declares the album selection layout's list and progress bar plus text and loading setters.
 * ProgressContentBinding implements the setters by storing the values and rebinding. inflate
 * builds the binding from mobile_fragment_select_album.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

public abstract class ProgressListBinding extends ViewDataBinding {

    /**
     * ProgressContentBinding never sets anything on list; it is exposed for outside code to
     * configure.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final ProgressBar progress;

    protected String mText;
    @Nullable

    protected Boolean mLoading;

    protected ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView list, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.progress = progress;
    }
    public abstract void setText(@Nullable String Text);

    public abstract void setLoading(@Nullable Boolean Loading);


    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Not attached to a parent; the caller adds the root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mobile_fragment_select_album, null, false, component);
    }
}

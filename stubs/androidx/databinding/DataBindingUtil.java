// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served): inflates a layout and asks the app's mappers for its binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();
    private static DataBindingComponent defaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Only the last child is bound here; when inflation adds several views, the library binds
        // all of them through the View[] mapper call.
        if (parent != null && attachToParent) {
            // inflate then returns the parent; the layout's root is its last child.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) mapper.getDataBinder(bindingComponent, view, layoutId);
    }
}

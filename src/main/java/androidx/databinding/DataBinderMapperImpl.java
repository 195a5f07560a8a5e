// The root mapper that the data-binding compiler writes for an app: DataBindingUtil asks it for every layout's binding.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The constructor is package-private; DataBindingUtil, in the same package, creates the
     * instance it uses.
     */
    DataBinderMapperImpl() {
        // The app's mapper; the library's comes in as its dependency.
        addMapper(new jp.garlevio.prirator.picasadaydream.DataBinderMapperImpl());
    }
}

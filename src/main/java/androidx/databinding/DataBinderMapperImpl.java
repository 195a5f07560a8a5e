// The root mapper that the data-binding compiler writes for an app: DataBindingUtil asks it for every layout's binding.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The app's mapper, which depends on the library's. Both are found by class name, because
        // each names every binding class of its module, and those come into the build with their
        // screens: a mapper that is not in the build binds nothing, and the others still bind.
        addMapper("jp.garlevio.prirator.picasadaydream.DataBinderMapperImpl");
        addMapper("com.prirator.slideshow_lib.DataBinderMapperImpl");
    }

    private void addMapper(String className) {
        try {
            addMapper((DataBinderMapper) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException notInBuild) {
            // Its layouts have no binding yet.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

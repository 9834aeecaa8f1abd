// Stand-in for the app-level mapper that the data-binding build step generates (that step is not
// available here): the root of the mapper graph used by DataBindingUtil.
package androidx.databinding;

/** Starts from the app module's mapper; its collectDependencies() brings in the other modules. */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // looked up by name: the app's mapper comes into the build only with its binding classes
        try {
            addMapper((DataBinderMapper) Class.forName("com.draratro.dtv.seeds.iot.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

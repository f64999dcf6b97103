package androidx.databinding;

/**
 * The entry mapper the data-binding compiler generates for the app; DataBindingUtil loads it by
 * this name. It hands over to the app module's mapper, which pulls in the library modules'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zaltavia.core.main.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * What the data-binding compiler writes beside the app's bindings: DataBindingUtil loads this
 * class and it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ch.selvavan.sportlog.DataBinderMapperImpl());
    }
}

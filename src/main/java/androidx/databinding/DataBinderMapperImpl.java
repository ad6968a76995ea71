package androidx.databinding;

/**
 * The app's merged mapper, as the data-binding compiler writes it: DataBindingUtil creates it and asks the
 * app's own mapper (and through it the base adapters' mapper) for each binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelnetia.DataBinderMapperImpl());
  }
}

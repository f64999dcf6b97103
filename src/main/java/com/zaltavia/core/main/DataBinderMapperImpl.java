/*
 * Serves as this module's data-binding mapper while owning no layouts of its own, so layout
 * lookups fall through to the ten mappers returned by collectDependencies. Both tables that would
 * tie layouts to bindings are empty. As a result getLayoutId yields 0 and both getDataBinder
 * overloads return null, and only the two binding-variable names held in BrNames resolve.
 */
package com.zaltavia.core.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({
        "unchecked",
        "deprecation"
})
public class DataBinderMapperImpl extends DataBinderMapper {
  // Empty, so get returns 0 for every layout id and the tag checks below never throw.
  private static final SparseIntArray tagRequiredViews = new SparseIntArray(
          0 );

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each module mapper added here is consulted for layouts this mapper cannot bind; the list
    // holds ten entries, so the capacity of 10 needs no growth.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>( 10 );
    result.add( new androidx.databinding.library.baseAdapters.DataBinderMapperImpl() );
    result.add( new com.chad.library.DataBinderMapperImpl() );
    result.add( new com.zaltavia.frame.api.DataBinderMapperImpl() );
    result.add( new com.zaltavia.frame.common.DataBinderMapperImpl() );
    result.add( new com.zaltavia.module_ad.DataBinderMapperImpl() );
    result.add( new com.zaltavia.module_common.DataBinderMapperImpl() );
    result.add( new com.zaltavia.module_db.DataBinderMapperImpl() );
    result.add( new com.zaltavia.module_share.DataBinderMapperImpl() );
    result.add( new com.zaltavia.utils.DataBinderMapperImpl() );
    result.add( new com.zaltavia.view.DataBinderMapperImpl() );
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    int localizedLayoutId = tagRequiredViews.get( layoutId );
    if ( localizedLayoutId > 0 ) {
      Object tag = view.getTag();
      if ( tag == null ) {
        throw new RuntimeException( "view must have a tag" );
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns early, which keeps views[0] from being read out of bounds.
    if ( views == null || views.length == 0 ) {
      return null;
    }
    int localizedLayoutId = tagRequiredViews.get( layoutId );
    if ( localizedLayoutId > 0 ) {
      Object tag = views[0].getTag();
      if ( tag == null ) {
        throw new RuntimeException( "view must have a tag" );
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ( tag == null ) {
      return 0;
    }
    Integer tmpVal = LayoutIds.ids.get(tag);
    // Unboxes the mapped id; an unknown tag and a null tag both give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id without an entry, so only 0 and 1 resolve here.
    String tmpVal = BrNames.names.get(id);
    return tmpVal;
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> ids = new HashMap<>( 0 );

    private LayoutIds() {
    }
  }

  public static class BrNames {
    public static final SparseArray<String> names = new SparseArray<>( 2 );
    static {
      names.put(0, "_all");
      names.put(1, "viewModel");
    }

    private BrNames() {
    }
  }

}

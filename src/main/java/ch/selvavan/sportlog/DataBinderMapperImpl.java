/*
 * Turns a layout resource id and a tagged root view into the matching binding object for the three
 * period config layouts, and maps between tag strings, layout ids and binding variable names.
 * Layout ids are first mapped to small internal constants. The view's tag then has to match that
 * layout's expected tag string before a binding is built. Unknown layouts give null or 0. Lookups
 * this class can't answer are meant for the one mapper returned by collectDependencies.
 */
package ch.selvavan.sportlog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.selvavan.sportlog.databinding.PeriodConfigBindingImpl;
import ch.selvavan.sportlog.databinding.PeriodConfigItemBindingImpl;
import ch.selvavan.sportlog.databinding.PeriodConfigItemCustomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PERIODCONFIG = 1;

  private static final int LAYOUT_PERIODCONFIGITEM = 2;

  private static final int LAYOUT_PERIODCONFIGITEMCUSTOM = 3;

  /**
   * Maps app layout resource ids to the internal constants 1 to 3. SparseIntArray.get returns 0
   * for a missing key, and no internal constant is 0, so 0 means "not one of ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.selvavan.sportlog.R.layout.period_config, LAYOUT_PERIODCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.selvavan.sportlog.R.layout.period_config_item, LAYOUT_PERIODCONFIGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.selvavan.sportlog.R.layout.period_config_item_custom, LAYOUT_PERIODCONFIGITEMCUSTOM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, the period_config layout id gives 1, and a tag of "layout/period_config_0"
    // builds PeriodConfigBindingImpl. Any other tag, such as "layout/period_config_1", throws
    // IllegalArgumentException. An unknown layout id skips this block and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PERIODCONFIG: {
          if ("layout/period_config_0".equals(tag)) {
            return new PeriodConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for period_config is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIODCONFIGITEM: {
          if ("layout/period_config_item_0".equals(tag)) {
            return new PeriodConfigItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for period_config_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIODCONFIGITEMCUSTOM: {
          if ("layout/period_config_item_custom_0".equals(tag)) {
            return new PeriodConfigItemCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for period_config_item_custom is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag not in the table both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives the variable name for ids 0 to 4, the same values as the BR constants. SparseArray.get
    // gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its static table is filled the first time sKeys is read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "clickHandler");
      sKeys.put(3, "modelCommon");
      sKeys.put(4, "modelCustom");
    }
  }

  /**
   * The reverse of the tags checked in getDataBinder. It has to stay in step with that switch and
   * with INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/period_config_0", ch.selvavan.sportlog.R.layout.period_config);
      sKeys.put("layout/period_config_item_0", ch.selvavan.sportlog.R.layout.period_config_item);
      sKeys.put("layout/period_config_item_custom_0", ch.selvavan.sportlog.R.layout.period_config_item_custom);
    }
  }
}

/*
 * Concrete binding for a custom period row. It shows the ModelCustom's title in a TextView, and an
 * image click asks the activity to delete that model. Setters record each change as a bit in
 * mDirtyFlags and request a rebind. executeBindings then reads and clears the flags under a lock
 * and updates only the views whose inputs changed. Bit 0x1 stands for the model, 0x2 for the
 * activity and 0x4 for the full first bind set by invalidateAll.
 */
package ch.selvavan.sportlog.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.selvavan.sportlog.BR;
import ch.selvavan.sportlog.analyze.config.ModelCustom;
import ch.selvavan.sportlog.analyze.config.PeriodConfigActivity;
import ch.selvavan.sportlog.generated.callback.OnClickListener;

import com.google.android.material.imageview.ShapeableImageView;

public class PeriodConfigItemCustomBindingImpl extends PeriodConfigItemCustomBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  /**
   * Clicking this image runs mCallback2, which routes to _internalCallbackOnClick.
   */
  @NonNull
  private final ShapeableImageView mboundView2;
  // listener
  private final View.OnClickListener mCallback2;
  // dirty flag
  private  long mDirtyFlags = -1L;

  public PeriodConfigItemCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the layout's three views into an array indexed 0 to 2, and the private
    // constructor casts them in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private PeriodConfigItemCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable fields are tracked, so onFieldChange has nothing to
    // handle.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ShapeableImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new OnClickListener(this, 1);
    // Marks everything dirty, so the first executeBindings sets both the click listener and the
    // title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x4 alone triggers both blocks in executeBindings: each
        // tests a mask that includes it.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit, including a pending full bind, counts as a pending binding.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false, so the caller can tell that the variable does not belong to this
    // layout.
    if (BR.modelCustom == variableId) {
      setModelCustom((ModelCustom) variable);
    }
    else if (BR.activity == variableId) {
      setActivity((PeriodConfigActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModelCustom(@Nullable ModelCustom ModelCustom) {
    this.mModelCustom = ModelCustom;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of the bindable property; refreshing this layout's own views happens
    // separately, through the rebind request.
    notifyPropertyChanged(BR.modelCustom);
    super.requestRebind();
  }
  @Override
  public void setActivity(@Nullable PeriodConfigActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // No block in executeBindings tests bit 0x2; the click handler reads mActivity when the
      // click happens instead.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a setter called during binding sets fresh
      // bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ModelCustom modelCustom = mModelCustom;
    PeriodConfigActivity activity = mActivity;
    String modelCustomTitle = null;

    // Mask 0x5 covers a model change or a full bind. A null model leaves the title null, and the
    // text view is then given null.
    if ((dirtyFlags & 0x5L) != 0) {



                if (modelCustom != null) {
                    // read modelCustom.title
                    modelCustomTitle = modelCustom.getTitle();
                }
    }
    if ((dirtyFlags & 0x4L) != 0) {

        // Set only on the full bind, because mCallback2 is final and never changes.
        this.mboundView2.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.mboundView1, modelCustomTitle);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // modelCustom
    ModelCustom modelCustom = mModelCustom;
    // activity != null
    boolean activityJavaLangObjectNull = false;
    // activity
    PeriodConfigActivity activity = mActivity;


    activityJavaLangObjectNull = (activity) != (null);
    if (activityJavaLangObjectNull) {


        // A click is ignored while no activity is set; the model is passed as it was read, even if
        // it is null.
        activity.delete(modelCustom);
    }
  }
  /* flag mapping
      flag 0 (0x1L): modelCustom
      flag 1 (0x2L): activity
      flag 2 (0x4L): null
    flag mapping end*/
}

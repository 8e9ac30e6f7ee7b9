/*
 * Implements the row binding for period_config_item with a bitmask of dirty flags: 0x1 marks a new
 * ModelCommon, 0x2 a new click handler and 0x4 a full rebind. Setters set their bit and request a
 * rebind. executeBindings then copies the title, info visibility and checked state from the model
 * when 0x1 or 0x4 is set, and attaches listeners only on a full rebind. Two paths run back from
 * the views: toggling the checkbox writes its state into the model's active flag, and tapping the
 * info icon calls the handler's onInfoClicked.
 */
package ch.selvavan.sportlog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.selvavan.sportlog.BR;

public class PeriodConfigItemBindingImpl extends PeriodConfigItemBinding implements ch.selvavan.sportlog.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: there are no included layouts, and no view is bound by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * One shared click listener for the info icon, created in the constructor with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener checkboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of modelCommon.active
            //         is modelCommon.setActive((checkbox.isChecked()))
            boolean modelCommonActiveJavaLangObjectNull = false;
            // modelCommon
            ch.selvavan.sportlog.analyze.config.ModelCommon modelCommon = mModelCommon;
            // modelCommon.setActive((checkbox.isChecked()))
            boolean modelCommonSetActiveCheckboxIsChecked = false;
            // checkbox
            com.google.android.material.checkbox.MaterialCheckBox checkbox = PeriodConfigItemBindingImpl.this.checkbox;
            // checkbox.isChecked()
            boolean checkboxIsChecked = false;



            // read checkbox.isChecked()
            checkboxIsChecked = checkbox.isChecked();
            modelCommonSetActiveCheckboxIsChecked = checkboxIsChecked;

            // java.lang.Object modelCommon != null
            modelCommonActiveJavaLangObjectNull = (modelCommon) != (null);
            if (modelCommonActiveJavaLangObjectNull) {




                modelCommon.setActive(modelCommonSetActiveCheckboxIsChecked);
            }
        }
    };

    public PeriodConfigItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root ConstraintLayout, 1 the title, 2 the info icon and 3 the
        // checkbox, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PeriodConfigItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkbox.setTag(null);
        this.info.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.selvavan.sportlog.generated.callback.OnClickListener(this, 1);
        // mCallback1 is created just before this call, so the full rebind requested here can
        // attach it to the info icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, folding any earlier bits into one full rebind; 0x4
                // also covers the model block through the 0x5 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, telling the caller the variable was
        // not applied.
        if (BR.modelCommon == variableId) {
            setModelCommon((ch.selvavan.sportlog.analyze.config.ModelCommon) variable);
        }
        else if (BR.clickHandler == variableId) {
            setClickHandler((ch.selvavan.sportlog.analyze.config.PeriodConfigActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModelCommon(@Nullable ch.selvavan.sportlog.analyze.config.ModelCommon ModelCommon) {
        this.mModelCommon = ModelCommon;
        synchronized(this) {
            // The rebind is deferred, so several setters before the next frame collapse into one
            // executeBindings pass; executePendingBindings forces that pass at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.modelCommon);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable ch.selvavan.sportlog.analyze.config.PeriodConfigActivity ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x2 has no block of its own in executeBindings: the handler is read at click
            // time, so a new one needs no view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter racing with this pass sets
            // a fresh bit and queues another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCommonTitle = null;
        int modelCommonShowInfo = 0;
        boolean modelCommonActive = false;
        ch.selvavan.sportlog.analyze.config.ModelCommon modelCommon = mModelCommon;
        ch.selvavan.sportlog.analyze.config.PeriodConfigActivity clickHandler = mClickHandler;

        // 0x5 matches a new model or a full rebind. After the first pass, setModelCommon leaves
        // dirtyFlags at 0x1: 0x1 & 0x5 is nonzero, so the views update, while 0x1 & 0x4 is zero,
        // so the listeners stay as they are.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves the defaults: a null title, showInfo 0, which is
                // View.VISIBLE, and an unchecked box.
                if (modelCommon != null) {
                    // read modelCommon.title
                    modelCommonTitle = modelCommon.getTitle();
                    // read modelCommon.showInfo()
                    modelCommonShowInfo = modelCommon.showInfo();
                    // read modelCommon.active
                    modelCommonActive = modelCommon.isActive();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter changes the box only when the value differs, which avoids a needless
            // change event back through the inverse listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, modelCommonActive);
            // showInfo() goes straight into setVisibility, so it must return View.VISIBLE,
            // INVISIBLE or GONE.
            this.info.setVisibility(modelCommonShowInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelCommonTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // No plain checked-change listener is set, only the inverse listener that pushes user
            // toggles back into the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkboxandroidCheckedAttrChanged);
            this.info.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickHandler
        ch.selvavan.sportlog.analyze.config.PeriodConfigActivity clickHandler = mClickHandler;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;



        // The handler is read when the click happens, so one set after binding is still reached,
        // and with none set the click is ignored. sourceId goes unused because the info icon is
        // the only click source.
        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {


            clickHandler.onInfoClicked();
        }
    }

    /**
     * No observable fields are tracked here, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): modelCommon
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): null
    flag mapping end*/
}

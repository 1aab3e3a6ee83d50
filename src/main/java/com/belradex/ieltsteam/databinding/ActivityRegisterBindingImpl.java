/*
 * Implements the register screen binding. A static table maps view ids to slots in the bindings
 * array, and the constructor casts those slots into the base-class fields and then marks
 * everything dirty. Dirty flags record what changed: bit 0x1 for the RegisterHandlers variable and
 * bit 0x2 for a full invalidate. executeBindings takes and clears the flags under the lock. When
 * either bit is set, it points the register button's click listener at the current handlers, or
 * clears the listener when they are null. The same OnClickListenerImpl instance is reused across
 * rebinds.
 */
package com.belradex.ieltsteam.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.view.activity.RegisterActivity;
import com.belradex.ieltsteam.view.customViews.MyButton;
import com.belradex.ieltsteam.view.customViews.MyEditText;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The root and the register button, at slots 0 and 1, are not listed here; the constructor
        // clears their tags after mapping.
        sViewsWithIds.put(R.id.tlbRegister, 2);
        sViewsWithIds.put(R.id.txvToolbarTitleRegister, 3);
        sViewsWithIds.put(R.id.crvLogin, 4);
        sViewsWithIds.put(R.id.imgProgressRegister, 5);
        sViewsWithIds.put(R.id.txtFirstName, 6);
        sViewsWithIds.put(R.id.txtLastName, 7);
        sViewsWithIds.put(R.id.txtPhone, 8);
        sViewsWithIds.put(R.id.txtEmail, 9);
        sViewsWithIds.put(R.id.txtUsername, 10);
        sViewsWithIds.put(R.id.txtPassword, 11);
    }

    public OnClickListenerImpl mRegisterHandlersOnClickRegisterAndroidViewViewOnClickListener;
    public long mDirtyFlags = -1L;

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, one slot for each index 0 through 11 cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (MyButton) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (CardView) bindings[4]
                , (ImageView) bindings[5]
                , (Toolbar) bindings[2]
                , (MyEditText) bindings[9]
                , (MyEditText) bindings[6]
                , (MyEditText) bindings[7]
                , (MyEditText) bindings[11]
                , (MyEditText) bindings[8]
                , (MyEditText) bindings[10]
                , (TextView) bindings[3]
                );
        this.btnGotoRegister.setTag(null);
        this.crlRegister.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate flag and requests a rebind, so the first executeBindings runs
        // even before setRegisterHandlers is called and leaves the button with a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so a pending 0x1 is overwritten. Both bits trigger the
            // same work through the 0x3 mask, so nothing is lost.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id for registerHandlers, the same id passed to notifyPropertyChanged;
        // any other id is refused with false.
        if (1 == variableId) {
            setRegisterHandlers((RegisterActivity.RegisterHandlers) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRegisterHandlers(@Nullable RegisterActivity.RegisterHandlers RegisterHandlers) {
        // Stores the value before setting the flag, so the rebind that follows reads the new
        // handlers.
        this.mRegisterHandlers = RegisterHandlers;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during binding sets a
        // fresh flag and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegisterActivity.RegisterHandlers registerHandlers = mRegisterHandlers;
        OnClickListenerImpl registerHandlersOnClickRegisterAndroidViewViewOnClickListener = null;

        // Example: after invalidateAll, dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the
        // listener is worked out again; with flags at 0, nothing runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // With null handlers the local stays null, so the button's listener is cleared.
                if (registerHandlers != null) {
                    // read registerHandlers::onClickRegister
                    registerHandlersOnClickRegisterAndroidViewViewOnClickListener = (((mRegisterHandlersOnClickRegisterAndroidViewViewOnClickListener == null) ? (mRegisterHandlersOnClickRegisterAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mRegisterHandlersOnClickRegisterAndroidViewViewOnClickListener).setValue(registerHandlers));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnGotoRegister.setOnClickListener(registerHandlersOnClickRegisterAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public RegisterActivity.RegisterHandlers value;
        /**
         * Returns null for a null value so the caller sets no listener; otherwise it returns this,
         * so one instance can be reused with new handlers.
         */
        public OnClickListenerImpl setValue(RegisterActivity.RegisterHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the handlers' onClickRegister.
            this.value.onClickRegister(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): registerHandlers
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the activity_register layout to typed fields, one for each view the code refers to, plus a
 * bindable RegisterHandlers variable. The static inflate and bind methods that take no component
 * pass DataBindingUtil's default component on to the deprecated overloads. Those overloads inflate
 * R.layout.activity_register or bind an existing view through ViewDataBinding.
 * ActivityRegisterBindingImpl supplies the views and implements setRegisterHandlers. That method
 * stores the handlers and schedules a rebind, which points the register button's click at them.
 */
package com.belradex.ieltsteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.view.activity.RegisterActivity;
import com.belradex.ieltsteam.view.customViews.MyButton;
import com.belradex.ieltsteam.view.customViews.MyEditText;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final MyButton btnGotoRegister;
    @NonNull
    public final CoordinatorLayout crlRegister;
    @NonNull
    public final CardView crvLogin;
    @NonNull
    public final ImageView imgProgressRegister;
    @NonNull
    public final Toolbar tlbRegister;
    @NonNull
    public final MyEditText txtEmail;
    @NonNull
    public final MyEditText txtFirstName;
    @NonNull
    public final MyEditText txtLastName;
    @NonNull
    public final MyEditText txtPassword;
    @NonNull
    public final MyEditText txtPhone;
    @NonNull
    public final MyEditText txtUsername;
    @NonNull
    public final TextView txvToolbarTitleRegister;
    /**
     * Written only by setRegisterHandlers in the subclass and read back by getRegisterHandlers; it
     * stays null until then.
     */
    @Bindable
    public RegisterActivity.RegisterHandlers mRegisterHandlers;

    /**
     * Receives the views in the order the subclass takes them from its bindings array.
     * _localFieldCount is the number of observed fields, and the subclass passes 0.
     */
    public ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, MyButton btnGotoRegister, CoordinatorLayout crlRegister, CardView crvLogin, ImageView imgProgressRegister, Toolbar tlbRegister, MyEditText txtEmail, MyEditText txtFirstName, MyEditText txtLastName, MyEditText txtPassword, MyEditText txtPhone, MyEditText txtUsername, TextView txvToolbarTitleRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGotoRegister = btnGotoRegister;
        this.crlRegister = crlRegister;
        this.crvLogin = crvLogin;
        this.imgProgressRegister = imgProgressRegister;
        this.tlbRegister = tlbRegister;
        this.txtEmail = txtEmail;
        this.txtFirstName = txtFirstName;
        this.txtLastName = txtLastName;
        this.txtPassword = txtPassword;
        this.txtPhone = txtPhone;
        this.txtUsername = txtUsername;
        this.txvToolbarTitleRegister = txvToolbarTitleRegister;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the result is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root view of an inflated activity_register layout.
     */
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
    }

    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
    }

    /**
     * An implementation must store the handlers and request a rebind, so the button's click
     * listener follows the new value.
     */
    public abstract void setRegisterHandlers(@Nullable RegisterActivity.RegisterHandlers registerHandlers);

    @Nullable
    public RegisterActivity.RegisterHandlers getRegisterHandlers() {
        return mRegisterHandlers;
    }
}

/*
 * Shows a registration form through data binding, checks its six fields in a fixed order, and then
 * does one of two things: it reports the first problem in a right-to-left Snackbar, or it passes
 * the trimmed values to UserServices to create a customer. onCreate must run before any click,
 * because RegisterHandlers reads every field through the activityRegisterBinding it assigns. The
 * toolbar's navigation button simply closes the screen.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.api.UserServices;
import com.belradex.ieltsteam.databinding.ActivityRegisterBinding;

import java.util.Objects;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Holds the most recent validation Snackbar so that its own action button can dismiss it. It
     * is replaced on every failed attempt.
     */
    public Snackbar messageSnackBar;
    public ActivityRegisterBinding activityRegisterBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the handlers are attached, because onClickRegister reaches every input
        // view through this binding.
        activityRegisterBinding = DataBindingUtil.setContentView(RegisterActivity.this, R.layout.activity_register);
        activityRegisterBinding.setRegisterHandlers(new RegisterHandlers(this));

        Toolbar tlbRegister = findViewById(R.id.tlbRegister);
        TextView txvToolbarTitleRegister = findViewById(R.id.txvToolbarTitleRegister);
        txvToolbarTitleRegister.setText(getBaseContext().getResources().getString(R.string.register));

        Util.setTypefaceToolbar(this, tlbRegister);
        tlbRegister.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(tlbRegister);
        // getSupportActionBar returns the toolbar installed on the previous line, so the up-button
        // calls below act on tlbRegister.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The up arrow just finishes this activity rather than navigating to a declared parent.
        tlbRegister.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public class RegisterHandlers {
        /**
         * The context argument is not kept. The handler reaches the views through the enclosing
         * activity's binding instead.
         */
        public RegisterHandlers(Context context) {
        }

        public void onClickRegister(View view) {
            // requireNonNull throws NullPointerException if a field's getText returns null.
            // Trimming means whitespace-only input counts as empty, and the trimmed values are
            // what get validated and sent.
            String txtFirstName = Objects.requireNonNull(activityRegisterBinding.txtFirstName.getText()).toString().trim();
            String txtLastName = Objects.requireNonNull(activityRegisterBinding.txtLastName.getText()).toString().trim();
            String txtEmail = Objects.requireNonNull(activityRegisterBinding.txtEmail.getText()).toString().trim();
            String txtUsername = Objects.requireNonNull(activityRegisterBinding.txtUsername.getText()).toString().trim();
            String txtPassword = Objects.requireNonNull(activityRegisterBinding.txtPassword.getText()).toString().trim();
            String txtPhone = Objects.requireNonNull(activityRegisterBinding.txtPhone.getText()).toString().trim();

            String message = "";

            // Only the first failing check produces a message, in the order first name, last name,
            // phone, email, username, password. For example, an empty last name together with a
            // malformed email reports only the last name. A password typed as "abc12 " trims to 5
            // characters and fails the length check.
            if (txtFirstName.isEmpty())
                message = "نام را وارد کنید.";
            else if (txtLastName.isEmpty())
                message = "نام خانوادگی را وارد کنید.";
            else if (txtPhone.isEmpty())
                message = "شماره همراه را وارد کنید.";
            // A valid mobile number has 11 digits and starts with "09"
            else if (!(txtPhone.length() == 11 && txtPhone.startsWith("09")))
                message = "شماره همراه معتبر نیست.";
            else if (txtEmail.isEmpty())
                message = "آدرس ایمیل را وارد کنید.";
            else if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail).matches())
                message = "ایمیل معتبر نیست.";
            else if (txtUsername.isEmpty())
                message = "نام کاربری را وارد کنید.";
            else if (txtPassword.isEmpty())
                message = "رمز عبور را وارد کنید.";
            else if (txtPassword.length() < 6)
                message = "طول پسورد باید حداقل 6 کاراکتر باشد.";

            // An empty message means every check passed, so the else branch submits the form.
            if (!message.isEmpty()) {
                messageSnackBar = Snackbar.make(activityRegisterBinding.crlRegister, message, Snackbar.LENGTH_LONG)
                        .setAction("متوجه شدم!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageSnackBar.dismiss();
                            }
                        });

                View snackBarView = messageSnackBar.getView();
                // The Snackbar view is forced to right-to-left so the message and its action
                // button follow the form's text direction.
                ViewCompat.setLayoutDirection(snackBarView, ViewCompat.LAYOUT_DIRECTION_RTL);
                messageSnackBar.show();
            } else
            {
                // The progress image from the layout is handed to the service together with the
                // activity.
                UserServices userServices = new UserServices(RegisterActivity.this, activityRegisterBinding.imgProgressRegister);
                // The callback ignores its result, "Created:<id>" or "Exists:<message>". Whenever
                // the service invokes it, this screen closes.
                userServices.createCustomer(result -> finish(),
                        txtFirstName, txtLastName, txtEmail, txtUsername, txtPassword, txtPhone);

            }
        }
    }
}

/*
 * Connects ForgetPwdActivity's annotated fields and click methods to views under a given root.
 * Each field gets the view with the matching id, cast to its declared type. The three clickable
 * views get debounced listeners that call toGetVerificationCode, refreshVerifyCode and forgetPwd.
 * References to those views are kept so that unbind can detach the listeners; unbind also nulls
 * the target's fields and may run only once, since a second call throws IllegalStateException.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.utils.VerifyCode;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    private View toGetVerificationCodeView;
    private View refreshVerifyCodeView;
    private View forgetPwdView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set;
        // ForgetPwdActivity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        // Fails when the id is missing from the root or the view is of another type.
        target.accountView = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_account, "field 'accountView'", EditText.class);
        target.pwdView = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_pwd, "field 'pwdView'", EditText.class);
        target.verifyView = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_verify_code, "field 'verifyView'", EditText.class);
        View view;
        // This view is both a field and a click target, so the lookup is untyped and cast
        // afterwards.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd_send_verify_code, "field 'sendVerifyView' and method 'toGetVerificationCode'");
        target.sendVerifyView = Utils.castView(view, R.id.tv_forget_pwd_send_verify_code, "field 'sendVerifyView'", TextView.class);
        toGetVerificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toGetVerificationCode();
            }
        });

        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.vc_verify_code, "field 'codeView' and method 'refreshVerifyCode'");
        target.codeView = Utils.castView(view, R.id.vc_verify_code, "field 'codeView'", VerifyCode.class);
        refreshVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshVerifyCode();
            }
        });

        // This view is only a click target and fills no field.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
        forgetPwdView=view;
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetPwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a repeated unbind finds null and throws.
        ForgetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.accountView = null;
        target.pwdView = null;
        target.verifyView = null;
        target.sendVerifyView = null;
        target.verifyCodeView = null;
        target.codeView = null;

        toGetVerificationCodeView.setOnClickListener(null);
        toGetVerificationCodeView = null;

        refreshVerifyCodeView.setOnClickListener(null);
        refreshVerifyCodeView = null;

        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
    }
}

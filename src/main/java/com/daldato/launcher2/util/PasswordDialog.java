/*
 * Builds an AlertDialog for setting a folder password: a layout with password and confirmation
 * fields plus its own confirm and cancel buttons, whose listeners call back into validatePassword
 * and dismiss. createDialog must run first, since those methods use the inflated view and the
 * created dialog. A valid entry is written into the SecureItemInfo's password field.
 */
package com.daldato.launcher2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.folder.SecureItemInfo;

class PasswordDialog {
    private AlertDialog.Builder mBuilder = null;
    private Context mContext = null;
    private View contentView = null;
    private SecureItemInfo folderInfo;
    private Dialog mDialog = null;

    public Dialog createDialog(Context context,
            SecureItemInfo folderInfo, final DialogCallback callback) {
        // The builder, its cancel listener and mContext are set only on the first call per
        // instance, so a later createDialog on the same instance keeps the first callback for
        // system cancels while the buttons get the new one.
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(context);
            mBuilder.setIcon(0);
            mBuilder.setTitle(context.getString(R.string.dialog_title));
            mBuilder.setCancelable(true);
            mBuilder.setOnCancelListener(new PasswordCancelListener(this, callback));
            mContext = context;
        }

        this.folderInfo = folderInfo;

        // A fresh layout is inflated on each call, so the fields start empty and the builder's
        // view is replaced.
        contentView = View.inflate(context, R.layout.folder_password_dialog, null);

        EditText pwdView = (EditText) contentView.findViewById(R.id.cf_pwd);
        pwdView.setText("");
        EditText confirmView = (EditText) contentView.findViewById(R.id.cf_pwd_confirm);
        confirmView.setText("");

        Button confirmButton = (Button) contentView.findViewById(R.id.cf_btn_confirm);
        confirmButton.setOnClickListener(new PasswordConfirmClickListener(this, callback));

        Button cancelButton = (Button) contentView.findViewById(R.id.cf_btn_cancel);
        cancelButton.setOnClickListener(new PasswordCancelClickListener(this, callback));


        mBuilder.setView(contentView);
        mDialog = mBuilder.create();
        return mDialog;
    }

    final boolean validatePassword(DialogCallback callback) {
        EditText pwdView = (EditText) contentView.findViewById(R.id.cf_pwd);
        EditText confirmView = (EditText) contentView.findViewById(R.id.cf_pwd_confirm);

        String pwdStr = pwdView.getText().toString();
        String confirmStr = confirmView.getText().toString();

        // Empty is checked before mismatch: blank fields give the first error, "abc" against "abd"
        // gives the second, and in both cases nothing is stored.
        if (TextUtils.isEmpty(pwdStr)) {
            ToastUtil.showToastResource(mContext, R.string.cf_password_error, Toast.LENGTH_LONG);
            return false;
        }

        if (!confirmStr.equals(pwdStr)) {
            ToastUtil.showToastResource(mContext, R.string.cf_password_error2, Toast.LENGTH_LONG);
            return false;
        }

        folderInfo.password = pwdStr;

        return true;
    }

    final void dismiss() {
        mDialog.dismiss();
    }
}

/*
 * Builds three modal password dialogs for a folder: one that checks the typed password against the
 * folder's stored one, one that sets a new password, and one that asks for the current password
 * before removing it. Each static factory makes a fresh private helper that inflates its own
 * layout, wires the confirm and cancel buttons, and returns an unshown Dialog for the caller to
 * show. Results reach the caller only through the DialogRunner it passes in. A wrong or invalid
 * entry shows a Toast, calls onFailed and leaves the dialog open for another try, while success or
 * cancel calls the runner and then dismisses the dialog.
 */
package com.daldato.launcher2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class DialogUtility {
    // 文件夹加密对话框--检查密码
    public static Dialog createFolderCheckEncryptionDialog(Context context,
            FolderInfo folderInfo, DialogRunner runner) {
        // A new helper is made on every call, so each dialog gets its own builder, layout, target
        // folder and listeners, and nothing carries over from an earlier dialog.
        return new FolderCheckEncryption().createDialog(context, folderInfo,
                runner);
    }

    // 文件夹加密对话框--设置密码
    public static Dialog createFolderSetEncryptionDialog(Context context,
            FolderInfo folderInfo, DialogRunner runner) {
        return new FolderSetEncryption().createDialog(context, folderInfo,
                runner);
    }

    // 文件夹加密对话框--取消密码
    public static Dialog createFolderUnsetEncryptionDialog(Context context,
            FolderInfo folderInfo, DialogRunner runner) {
        return new FolderUnsetEncryption().createDialog(context, folderInfo,
                runner);
    }

    /**
     * Subclasses override only the callbacks they care about, because the defaults do nothing.
     * onFailed can fire many times for one dialog, once per rejected attempt. onSuccessful and
     * onCancel are each followed by dismissal.
     */
    public static abstract class DialogRunner {
        public void onSuccessful() {

        }

        public void onFailed() {

        }

        public void onCancel() {

        }
    }

    /**
     * Confirms that the user knows the folder's current password and leaves the folder unchanged.
     */
    private static class FolderCheckEncryption {
        private AlertDialog.Builder mBuilder = null;

        private Context mContext = null;
        private FolderInfo mTargetFolderInfo;

        private View mLayout = null;
        private Dialog mDialog = null;

        // doesn't provide public constructor

        public Dialog createDialog(Context context, FolderInfo folderInfo,
                final DialogRunner runner) {
            // Each helper builds only one dialog, so this branch runs on every call. The cancel
            // listener therefore always belongs to this call's runner. Because setCancelable is
            // true, the back key also cancels the dialog, which leads to the same onCancel and
            // dismiss as the Cancel button.
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(context);
                mBuilder.setIcon(0);
                mBuilder.setTitle(context.getString(R.string.dxos_encrypt_folder_title_check));
                mBuilder.setCancelable(true);
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        runner.onCancel();
                        cleanup();
                    }
                });

                mContext = context;
            }

            // Kept so checkEncryption can compare against this folder's password when the button
            // is pressed later.
            mTargetFolderInfo = folderInfo;

            // Check the password
            mLayout = View.inflate(context, R.layout.dxos_folder_check_encryption, null);
            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.check_password);
            passwordEditText.setText("");

            Button buttonConfirm = (Button) mLayout.findViewById(R.id.confirm);
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a mismatch the dialog is not dismissed, so the user can retry. The runner
                    // hears about every failed attempt.
                    if (checkEncryption(runner)) {
                        runner.onSuccessful();
                        cleanup();
                    } else {
                        runner.onFailed();
                    }
                }
            });
            Button buttonCancel = (Button) mLayout.findViewById(R.id.cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runner.onCancel();
                    cleanup();
                }
            });

            mBuilder.setView(mLayout);
            // mDialog must be set before any button can be clicked, because cleanup dismisses
            // through it.
            mDialog = mBuilder.create();

            return mDialog;
        }

        /**
         * Reads the text from the inflated layout and compares it with String.equals, so the match
         * is exact and case-sensitive. For example, a stored "1234" is not matched by "1234 " or
         * by an empty field. On a mismatch it shows the error Toast before returning false.
         */
        private boolean checkEncryption(final DialogRunner runner) {
            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.check_password);
            String password = passwordEditText.getText().toString();
            if (!mTargetFolderInfo.password.equals(password)) {
                Toast.makeText(mContext,
                        R.string.dxos_encrypt_password_error,
                        Toast.LENGTH_LONG).show();
                return false;
            }

            return true;
        }

        private void cleanup() {
            mDialog.dismiss();
        }
    }

    /**
     * Sets a new password after the user enters it twice.
     */
    private static class FolderSetEncryption {
        private AlertDialog.Builder mBuilder = null;

        private Context mContext = null;
        private FolderInfo mTargetFolderInfo;

        private View mLayout = null;
        private Dialog mDialog = null;

        // doesn't provide public constructor

        public Dialog createDialog(
                Context context,
                FolderInfo folderInfo,
                final DialogRunner runner) {
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(context);
                mBuilder.setIcon(0);
                mBuilder.setTitle(context.getString(R.string.dxos_encrypt_folder_title_set));
                mBuilder.setCancelable(true);
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        runner.onCancel();
                        cleanup();
                    }
                });

                mContext = context;
            }

            mTargetFolderInfo = folderInfo;

            // Set the password
            mLayout = View.inflate(context, R.layout.dxos_folder_set_encryption, null);
            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.set_password);
            passwordEditText.setText("");
            EditText confirmPasswordEditText = (EditText) mLayout
                    .findViewById(R.id.confirm_password);
            confirmPasswordEditText.setText("");

            Button buttonConfirm = (Button) mLayout.findViewById(R.id.confirm);
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If validation fails, a Toast has already explained why, and the dialog stays
                    // open.
                    if (setEncryption(runner)) {
                        runner.onSuccessful();
                        cleanup();
                    } else {
                        runner.onFailed();
                    }
                }
            });
            Button buttonCancel = (Button) mLayout.findViewById(R.id.cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runner.onCancel();
                    cleanup();
                }
            });

            mBuilder.setView(mLayout);
            mDialog = mBuilder.create();

            return mDialog;
        }

        /**
         * The empty check comes first, so two empty fields give the empty-password Toast and not
         * the mismatch one. For example, "ab" and "abc" pass the first check, fail the second,
         * show the mismatch Toast, and leave the stored password as it was.
         */
        private boolean setEncryption(final DialogRunner runner) {
            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.set_password);
            EditText confirmPasswordEditText = (EditText) mLayout
                    .findViewById(R.id.confirm_password);
            String password = passwordEditText.getText().toString();
            String confirmPassword = confirmPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(mContext,
                        R.string.dxos_encrypt_set_empty_password_toast,
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (!confirmPassword.equals(password)) {
                Toast.makeText(mContext,
                        R.string.dxos_encrypt_set_password_diff_toast,
                        Toast.LENGTH_LONG).show();
                return false;
            }

            // This is written only after both checks pass. Only the in-memory FolderInfo field is
            // changed here.
            mTargetFolderInfo.password = password;
            return true;
        }

        private void cleanup() {
            mDialog.dismiss();
        }
    }

    /**
     * Asks for the folder's current password before the password is removed.
     */
    private static class FolderUnsetEncryption {
        private AlertDialog.Builder mBuilder = null;
        private Context mContext = null;
        private FolderInfo mTargetFolderInfo;

        private View mLayout = null;
        private Dialog mDialog = null;

        // doesn't provide public constructor

        public Dialog createDialog(
                Context context,
                FolderInfo folderInfo,
                final DialogRunner runner) {
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(context);
                mBuilder.setIcon(0);
                mBuilder.setTitle(context.getString(R.string.dxos_encrypt_folder_title_unset));
                mBuilder.setCancelable(true);
                mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        runner.onCancel();
                        cleanup();
                    }
                });

                mContext = context;
            }

            mTargetFolderInfo = folderInfo;

            // Unset the password
            mLayout = View.inflate(context, R.layout.dxos_folder_unset_encryption, null);

            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.unset_password);
            passwordEditText.setText("");

            Button buttonConfirm = (Button) mLayout.findViewById(R.id.confirm);
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the check dialog: a match means onSuccessful and then
                    // dismissal, and a mismatch means onFailed with the dialog still open.
                    if (unsetEncryption(runner)) {
                        runner.onSuccessful();
                        cleanup();
                    } else {
                        runner.onFailed();
                    }
                }
            });
            Button buttonCancel = (Button) mLayout.findViewById(R.id.cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runner.onCancel();
                    cleanup();
                }
            });

            mBuilder.setView(mLayout);
            mDialog = mBuilder.create();

            return mDialog;
        }

        /**
         * Uses the same exact equals comparison as checkEncryption but shows a different error
         * string on a mismatch.
         */
        private boolean unsetEncryption(final DialogRunner runner) {
            EditText passwordEditText = (EditText) mLayout.findViewById(R.id.unset_password);

            String password = passwordEditText.getText().toString();
            if (!mTargetFolderInfo.password.equals(password)) {
                Toast.makeText(mContext,
                        R.string.dxos_encrypt_unset_password_error,
                        Toast.LENGTH_LONG).show();
                return false;
            }

            return true;
        }

        /**
         * This dismisses the dialog without calling cancel, so the OnCancelListener does not run a
         * second time after a button has already notified the runner.
         */
        private void cleanup() {
            mDialog.dismiss();
        }
    }
}

/*
 * Builds SweetAlertDialog instances for progress, success, error and confirm prompts. The caller
 * shows a progress dialog from getProgressDialog, and showSuccess or showError later turn it in
 * place into a result prompt by changing the alert type of that same dialog. The Context error
 * overload and confirm show their dialog themselves.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SweetAlertDialog 对话框工具
 */
public class DialogUtil {

    public static SweetAlertDialog getProgressDialog(Context context) {
        // Uses a fixed loading title.
        return getProgressDialog(context, "加载中...");
    }

    //进度框，由调用者show
    public static SweetAlertDialog getProgressDialog(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(title);
        // Not cancelable, so the back key or an outside tap cannot close it while work runs.
        dialog.setCancelable(false);
        return dialog;
    }

    //把进度框变为成功
    public static void showSuccess(SweetAlertDialog dialog, String title) {
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    //把进度框变为失败
    public static void showError(SweetAlertDialog dialog, String title) {
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    //显示失败提示框
    public static SweetAlertDialog showError(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        dialog.show();
        return dialog;
    }

    //确认框，由调用者设置监听并show
    public static SweetAlertDialog getConfirmDialog(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        return dialog;
    }

    /**
     * Unlike getConfirmDialog, the button texts and the confirm listener come from the caller, and
     * the dialog is shown before it is returned.
     */
    public static SweetAlertDialog confirm(Context context, String title, String confirmText, String cancelText,
                                           SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmClickListener(listener);
        dialog.show();
        return dialog;
    }
}

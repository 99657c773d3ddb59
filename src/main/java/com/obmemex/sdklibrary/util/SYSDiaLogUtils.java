/*
 * Builds and at once shows platform AlertDialogs: a one-button info dialog and a two-button
 * confirm dialog whose clicks are forwarded to a ConfirmDialogListener. Both return the dialog
 * already showing, so callers can dismiss or inspect it.
 */
package com.obmemex.sdklibrary.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统对话框
 */
public class SYSDiaLogUtils {

    public interface ConfirmDialogListener {
        /**
         * 确认按钮回调 (true, true)，取消按钮回调 (false, false)
         */
        void onClickButton(boolean isPositive, boolean flag_choose);
    }

    public static AlertDialog showInfoDialog(Context context, String title, String msg,
                                             String buttonText, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * listener is dereferenced on either click, so it must be non-null. Cancelable keeps the
     * builder default, so the back key closes the dialog without calling the listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg,
                                                String positiveText, String negativeText,
                                                final ConfirmDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both flags carry the same value; the second follows the button pressed,
                        // not any separate choice.
                        listener.onClickButton(true, true);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickButton(false, false);
                    }
                })
                .show();
    }
}

/*
 * Wraps a modal, indeterminate, non-cancelable progress dialog that a request callback shows
 * before sending and hides when the answer arrives.
 */
package com.obmemex.sdklibrary.http.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求进行时显示的进度框；只有在Activity上才显示
 */
public class DefaultHttpProgress {
    private final Context mContext;
    private final String mMessage;
    private ProgressDialog mDialog;

    public DefaultHttpProgress(Context context, String message) {
        mContext = context;
        mMessage = message;
    }

    public void show() {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = ProgressDialog.show(mContext, null, mMessage, true, false);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Clearing the reference makes a second dismiss do nothing and lets show create a fresh
        // dialog.
        mDialog = null;
    }
}

/*
 * QLGamePlatformHelper.post calls onStart before sending. Later, on the main thread, it calls
 * either onFailure for a transport error or onResponse with the body. onResponse hides the
 * progress dialog, parses the body into the subclass's type argument and passes the result to
 * onSuccess or onFailure.
 */
package com.obmemex.sdklibrary.http.work;

import com.alibaba.fastjson.JSON;
import com.obmemex.sdklibrary.http.progress.DefaultHttpProgress;
import com.obmemex.sdklibrary.util.HTLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 请求回调：请求时显示进度，应答的JSON按类型参数T解析后交给 onSuccess，
 * 请求失败或应答无法解析时交给 onFailure。在主线程回调。
 */
public abstract class ProgressDataCallback<T> {
    private final DefaultHttpProgress mProgress;

    public ProgressDataCallback(DefaultHttpProgress progress) {
        mProgress = progress;
    }

    public void onStart() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void onResponse(int statusCode, Header[] headers, String body) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        T response;
        try {
            // T is read from the generic superclass, so this works only for a direct subclass that
            // names a concrete type, such as new ProgressDataCallback<InitInfo>(...) {}; in any
            // other case the lookup throws and the body is reported as a failure.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            response = JSON.parseObject(body, type);
        } catch (Exception e) {
            onFailure(statusCode, headers, body, e);
            return;
        }
        // A null parse result goes to onFailure with no exception, so onSuccess never receives
        // null.
        if (response == null) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        onSuccess(statusCode, headers, response);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T response);

    /**
     * Overrides should call super so the dialog is hidden; hiding it a second time after
     * onResponse does no harm.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        HTLog.e("request failed statusCode == " + statusCode + " response == " + responseString + " e == " + e);
    }
}

/*
 * Sends form-encoded POST requests to the SDK server on a cached thread pool and delivers each
 * result to a ProgressDataCallback on the main thread. post is the only path for requests. It
 * merges the game id, channel id and OAID with the caller's fields and calls onStart on the
 * calling thread. It then runs the request in the background and posts either onFailure for an
 * exception or onResponse with the status, headers and body. checkActive, combineLogin and
 * getQLOrderId only build field maps for their paths.
 */
package com.obmemex.sdklibrary.platform;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obmemex.sdklibrary.http.response.BaseResponse;
import com.obmemex.sdklibrary.http.response.LoginResponse;
import com.obmemex.sdklibrary.http.response.OrderResponse;
import com.obmemex.sdklibrary.http.work.ProgressDataCallback;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.util.CommonUtil;
import com.obmemex.sdklibrary.util.SelfLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 与SDK后台的请求：表单POST到 SDKParams.BASE_URL，在后台线程进行，结果在主线程回调
 */
public class QLGamePlatformHelper {
    private static QLGamePlatformHelper mInstance;
    /**
     * A cached pool starts a new thread whenever none is idle, so requests running at the same
     * time never wait in a queue behind each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so that callbacks, and the dialogs they hide, run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized QLGamePlatformHelper instance(Context context) {
        if (mInstance == null) {
            mInstance = new QLGamePlatformHelper();
        }
        return mInstance;
    }

    /**
     * 激活上报
     */
    public void checkActive(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("first_install", SDKParams.FIRST_INSTALL_FLAG);
        params.put("device_model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        post("sdk/active", params, new ProgressDataCallback<BaseResponse>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse response) {
                SelfLog.e("checkActive == " + response);
            }
        });
    }

    /**
     * 渠道登录后到后台认证
     */
    public void combineLogin(Context context, Map<String, String> params,
                             ProgressDataCallback<LoginResponse> callback) {
        post("sdk/login", params, callback);
    }

    /**
     * 下单；签名参数整体放在 sign_params 里
     */
    public void getQLOrderId(Context context, Map<String, String> commonParams, Map<String, String> payParams,
                             Map<String, String> signParams, ProgressDataCallback<OrderResponse> callback) {
        // Later puts win: pay fields replace common fields with the same key, and sign_params
        // replaces any field of that name.
        Map<String, Object> params = new HashMap<>(commonParams);
        if (payParams != null) {
            params.putAll(payParams);
        }
        // The whole sign map is sent as one JSON string field; for example, a=1 and b=2 become a
        // sign_params value of {"a":"1","b":"2"} before URL encoding.
        params.put("sign_params", JSON.toJSONString(signParams));
        post("sdk/order", params, callback);
    }

    /**
     * 把表单POST到后台的 path；每个请求都带上游戏id、渠道id和OAID
     */
    public void post(final String path, Map<String, ?> fields, final ProgressDataCallback<?> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("game_id", GameParams.GAME_ID);
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("oaid", SDKParams.SDK_OAID);
        // Caller fields are added last, so they win a key clash with the three common fields; a
        // null map throws here, before onStart runs.
        params.putAll(fields);
        // Runs on the calling thread, so post should be called from the main thread whenever a
        // dialog is attached.
        callback.onStart();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When the connection fails before an answer arrives, statusCode stays 0 and
                // headers stay null.
                int statusCode = 0;
                Header[] headers = null;
                String body;
                Exception error = null;
                try {
                    // The path is appended to BASE_URL without a separator, so BASE_URL must end
                    // in "/" for "sdk/init" to form a valid URL.
                    HttpURLConnection conn = (HttpURLConnection) new URL(SDKParams.BASE_URL + path).openConnection();
                    // Ten seconds to connect and fifteen to read; a timeout surfaces as an
                    // exception and therefore reaches onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(encode(params).getBytes("UTF-8"));
                    }
                    statusCode = conn.getResponseCode();
                    headers = headers(conn);
                    // Codes of 400 and above are read from the error stream, because
                    // getInputStream throws for them; such answers still go to onResponse.
                    InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : CommonUtil.readAll(in);
                } catch (Exception e) {
                    // The exception text becomes the body, so onFailure always gets a message to
                    // log or show.
                    body = e.toString();
                    error = e;
                }
                // Final copies are needed because the main-thread runnable captures them.
                final int code = statusCode;
                final Header[] answerHeaders = headers;
                final String answer = body;
                final Exception exception = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exceptions go straight to onFailure; every answer received,
                        // whatever its status, goes through onResponse and its parsing.
                        if (exception != null) {
                            callback.onFailure(code, answerHeaders, answer, exception);
                        } else {
                            callback.onResponse(code, answerHeaders, answer);
                        }
                    }
                });
            }
        });
    }

    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out rather than sent as "null"; an unset OAID, for example, is
            // simply absent from the form.
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, so name "a b" with x 1 gives name=a+b&x=1,
            // in the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static Header[] headers(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            // The status line is reported under a null key and skipped here; a repeated header
            // yields one Header for each value.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    headers.add(new BasicHeader(entry.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }
}

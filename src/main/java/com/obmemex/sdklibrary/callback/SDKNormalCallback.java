/*
 * Reports success with a fastjson object, or failure with a plain string.
 */
package com.obmemex.sdklibrary.callback;

import com.alibaba.fastjson.JSONObject;

public interface SDKNormalCallback {
    void onSuccess(JSONObject data);

    void onFailed(String data);
}

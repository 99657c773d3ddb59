/*
 * Results the SDK hands to the game: init, login with verify URL, code and sign, logout, and
 * failures tagged by operation.
 */
package com.obmemex.sdklibrary.callback;

import com.obmemex.sdklibrary.entity.ErrorEntity;
import com.obmemex.sdklibrary.entity.InitInfo;

/**
 * 提供给游戏的回调
 */
public interface SDKCallback {
    void onInit(boolean success, InitInfo info);

    void onLogin(boolean success, String verifyUrl, String code, String sign);

    void onLogout(boolean success);

    void onFailed(ErrorEntity.ERROR_TYPE type, String msg);
}

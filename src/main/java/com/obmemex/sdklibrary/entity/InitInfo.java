package com.obmemex.sdklibrary.entity;

import com.obmemex.sdklibrary.http.response.BaseResponse;

/**
 * 初始化的后台应答
 */
public class InitInfo extends BaseResponse {
}

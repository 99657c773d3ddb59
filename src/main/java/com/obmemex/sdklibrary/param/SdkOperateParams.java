package com.obmemex.sdklibrary.param;

import java.util.HashMap;

/**
 * 一次SDK操作的参数，键为操作名
 */
public class SdkOperateParams extends HashMap<String, Object> {
}

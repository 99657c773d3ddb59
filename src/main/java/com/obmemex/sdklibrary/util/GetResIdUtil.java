/*
 * Looks up a resource id by type and name in the host app's package at runtime; getIdentifier
 * returns 0 when nothing matches.
 */
package com.obmemex.sdklibrary.util;

import android.content.Context;

/**
 * 按名字查找资源id，SDK不依赖R
 */
public class GetResIdUtil {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

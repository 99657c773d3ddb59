/*
 * Static helpers that read an asset or a zip entry into a UTF-8 string through readAll, pull the
 * channel JSON out of the installed APK file, and compare two timestamps by calendar day. Failures
 * come back as null or false instead of exceptions.
 */
package com.obmemex.sdklibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtil {

    /**
     * 渠道包写在APK的 META-INF 里的渠道信息
     */
    private static final String META_INF_CHANNEL = "META-INF/channel.json";

    /**
     * 读取 assets 下的文件，读不到时返回 null
     */
    public static String getAssetJson(String fileName, Context context) {
        // readAll already closes the stream; the second close from this try is allowed by the
        // Closeable contract and has no effect.
        try (InputStream in = context.getAssets().open(fileName)) {
            return readAll(in);
        } catch (IOException e) {
            HTLog.e("getAssetJson " + fileName + " == " + e);
            return null;
        }
    }

    /**
     * APK 的 META-INF 里打入的渠道 JSON，没有时返回 null
     */
    public static JSONObject getMetaInfChannel(Context context) {
        // sourceDir is the path of the installed base APK, which is a zip file, so the entry is
        // read without unpacking anything.
        String apk = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apk)) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry(META_INF_CHANNEL);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return JSONObject.parseObject(readAll(in));
            }
        } catch (Exception e) {
            // An unreadable zip or malformed JSON also returns null, the same as a missing entry.
            return null;
        }
    }

    /**
     * 两个时间（以 yyyy-MM-dd 开头）都有且不在同一天时返回 true
     */
    public static boolean isNextDay(String before, String after) {
        if (TextUtils.isEmpty(before) || TextUtils.isEmpty(after)) {
            return false;
        }
        // parse reads only the leading yyyy-MM-dd and ignores the rest, so "2024-01-31 23:59:10"
        // and "2024-02-01 12:00:01" become different days and give true. Any different day counts,
        // even when after is earlier than before.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return !day.parse(before).equals(day.parse(after));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 读完并关闭输入流，按UTF-8转成字符串
     */
    public static String readAll(InputStream in) throws IOException {
        // Rewrapping the caller's stream in try-with-resources closes it even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

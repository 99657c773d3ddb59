/*
 * Shows a full-screen, centre-cropped image whose drawable name comes from GameParams.SDK_SPLASH.
 * Two seconds later it calls the subclass's onSplashStop on the main thread. The call is scheduled
 * once for each onCreate, so a recreated activity schedules it again.
 */
package com.obmemex.sdklibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.util.GetResIdUtil;

/**
 * 闪屏：显示 GameParams.SDK_SPLASH 指定的图片，结束后交给 onSplashStop
 */
public abstract class QLSplashActivity extends Activity {
    private static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(GetResIdUtil.getId(this, "drawable", GameParams.SDK_SPLASH));
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    public abstract void onSplashStop();
}

/*
 * Keeps one long-lived socket per start command: onStartCommand drops any earlier socket, parses
 * "host:port" from the intent and hands a fresh Socket to a background thread running listen.
 * listen connects, sends the user token as one UTF-8 line, then reads JSON lines until a "kick"
 * message arrives, whose msg is passed to QLGameSDK on the main thread. mSocket is the only shared
 * state; close and onDestroy close it from the main thread, which makes a blocked connect or read
 * in listen throw and end that thread.
 */
package com.obmemex.sdklibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obmemex.sdklibrary.QLGameSDK;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.util.HTLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 登录后与后台保持的长连接：连上后发送用户token，后台告知同一用户在别处登录时把该用户踢下线
 */
public class QLSocketService extends Service {
    /**
     * listen runs on its own thread, so the kick is posted through this main-looper handler and
     * kickUser always runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Socket mSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String target = intent == null ? null : intent.getStringExtra("targetHostAndPort");
        // Closing first means a repeated start replaces the earlier connection instead of leaving
        // two listening threads.
        close();
        if (target == null || !target.contains(":")) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String host = target.substring(0, target.lastIndexOf(':'));
        final int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
        // The token is read once per start, so a later change to USER_TOKEN is not sent on this
        // connection.
        final String token = SDKParams.USER_TOKEN;
        final Socket socket = new Socket();
        // Stored before the thread starts so that a later close() can reach this socket.
        mSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listen(socket, host, port, token);
            }
        }, "QLSocketService").start();
        return START_NOT_STICKY;
    }

    private void listen(Socket socket, String host, int port, String token) {
        try {
            // A connect that takes longer than 10 seconds throws and ends in the catch, which only
            // logs.
            socket.connect(new InetSocketAddress(host, port), 10000);
            OutputStream out = socket.getOutputStream();
            // The newline ends the token line; flush pushes it out before the read loop blocks.
            out.write((token + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            // readLine returns null when the server closes the stream; the loop then ends and
            // finally closes the socket.
            while ((line = reader.readLine()) != null) {
                // Each line is parsed as a JSON object, and any type other than "kick" is read and
                // dropped.
                final JSONObject message = JSONObject.parseObject(line);
                if ("kick".equals(message.getString("type"))) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            QLGameSDK.defaultSDK().kickUser(message.getString("msg"));
                        }
                    });
                    // After one kick the thread stops reading; finally closes the socket and the
                    // service stays without a connection until started again.
                    break;
                }
            }
        } catch (Exception e) {
            HTLog.e("socket == " + e);
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception ignored) {
            }
            mSocket = null;
        }
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns null.
        return null;
    }
}

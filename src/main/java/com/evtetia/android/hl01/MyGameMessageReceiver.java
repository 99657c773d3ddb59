/*
 * Receives push SDK callbacks, records the topic, alias, account, registration id and accept-time
 * window they carry in instance fields, and posts one android.os.Message per callback to the
 * handler from MyGameApplication.getHandler(). Message callbacks post what 0 with an empty-string
 * obj. The one exception is a clicked notification whose isNotified() is false, which posts a null
 * obj. Command and register results post what 10 or 11 for register success or failure and 0
 * otherwise, with a short status text in obj. A clicked notification also starts
 * MyGameMainActivity before its message is posted.
 */
package com.evtetia.android.hl01;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGameMessageReceiver extends PushMessageReceiver {

    /**
     * Registration id, taken from the first command argument of a successful register result from
     * either onCommandResult or onReceiveRegisterResult.
     */
    private String mRegId;
    private String mTopic;
    /**
     * Set from a message's alias only when that message has no topic, and from the first argument
     * of successful set-alias and unset-alias results.
     */
    private String mAlias;
    private String mAccount;
    /**
     * mStartTime and mEndTime hold the first and second arguments of a successful accept-time
     * result; mEndTime is null if only one argument came.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("HDtextxxPush", "onReceivePassThroughMessage is called. " + message.toString());
        // A non-empty topic takes precedence; the alias is recorded only when the topic is null or
        // empty, and neither field changes when both are.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Message.obtain takes a Message from the global pool; what stays 0 here.
        Message msg = Message.obtain();
        msg.obj = "";
        MyGameApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("HDtextxxPush", "onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        // obj is set only for notified messages; otherwise it stays null, the one case where a
        // message callback posts a null obj.
        if (message.isNotified()) {
            msg.obj = "";
        }
        Intent intent = new Intent(context, MyGameMainActivity.class);
        // NEW_TASK is required when starting an Activity from a non-Activity Context such as this
        // receiver's; SINGLE_TOP reuses an existing MyGameMainActivity at the top of its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        MyGameApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("HDtextxxPush", "onNotificationMessageArrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        msg.obj = "";
        MyGameApplication.getHandler().sendMessage(msg);
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("HDtextxxPush", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();

        // Missing or short argument lists give null rather than throwing; e.g. a list of one
        // element sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        // what is 0 unless the command is register, which sets 10 on success and 11 on failure.
        int what = 0;
        if ("register".equals(command)) {
            // Result code 0 means success here; the register failure text carries no reason,
            // unlike the other failure branches.
            if (message.getResultCode() == 0L) {
                what = 10;
                mRegId = cmdArg1;
                log = "register_success:";
            } else {
                what = 11;
                log = "register_fail:";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "set_alias_success:" + mAlias;
            } else {
                log = "set_alias_fail:" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            // A successful unset stores its argument just as set-alias does, so mAlias names the
            // alias from the latest command of either kind.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "unset_alias_success:" + mAlias;
            } else {
                log = "unset_alias_fail:" + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "set_account_success:" + mAccount;
            } else {
                log = "set_account_fail:" + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "unset_account_success:" + mAccount;
            } else {
                log = "unset_account_fail:" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "subscribe_topic_success:" + mTopic;
            } else {
                log = "subscribe_topic_fail:" + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success:" + mTopic;
            } else {
                log = "unsubscribe_topic_fail:" + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "set_accept_time_success:";
            } else {
                log = "set_accept_time_fail:" + message.getReason();
            }
        } else {
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = log;
        MyGameApplication.getHandler().sendMessage(msg);
    }

    /**
     * Repeats the register branch of onCommandResult, so either path stores mRegId and posts what
     * 10 or 11 with the same text; any other command posts what 0 and getReason().
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("HDtextxxPush", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = "";
        int what = 0;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                what = 10;
                mRegId = cmdArg1;
                log = "register_success:";
            } else {
                what = 11;
                log = "register_fail:";
            }
        } else {
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = log;
        MyGameApplication.getHandler().sendMessage(msg);
    }


    private static String getSimpleDate() {
        // Pattern MM-dd hh:mm:ss uses hh, the 12-hour hour field, so 15:05:09 prints as 03:05:09
        // after the month and day.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}

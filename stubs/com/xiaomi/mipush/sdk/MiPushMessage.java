/* Stand-in for the Mi push SDK's message (see PushMessageReceiver). */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String topic;
    private final String alias;
    /**
     * Unlike the Mi push SDK, this message has no getContent(); content shows only in toString().
     */
    private final String content;
    private final boolean notified;

    MiPushMessage(String topic, String alias, String content, boolean notified) {
        this.topic = topic;
        this.alias = alias;
        this.content = content;
        this.notified = notified;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", content=" + content + ", notified=" + notified + "}";
    }
}

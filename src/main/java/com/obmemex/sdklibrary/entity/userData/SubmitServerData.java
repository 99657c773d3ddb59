/*
 * Mutable pair of server id and server name; both stay null until set, and neither is validated
 * here.
 */
package com.obmemex.sdklibrary.entity.userData;

/**
 * 游戏上报的所选区服
 */
public class SubmitServerData {
    private String server_id;
    private String server_name;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}

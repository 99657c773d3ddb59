/*
 * Mutable holder for what the game supplies when it starts a payment. Every value, including the
 * amount, is kept as a string, and this class checks none of them.
 */
package com.obmemex.sdklibrary.entity.pay;

/**
 * 游戏发起支付的信息
 */
public class PayInfo {
    private String uid;
    private String cp_order_num;
    /**
     * The amount is stored exactly as given; this class enforces no unit or number format.
     */
    private String total_fee;
    private String server_id;
    private String role_id;
    private String role_level;
    private String role_name;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCp_order_num() {
        return cp_order_num;
    }

    public void setCp_order_num(String cp_order_num) {
        this.cp_order_num = cp_order_num;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Only the user, the order number and the amount are printed, so role data and ext never
        // appear in text built from toString.
        return "PayInfo{uid=" + uid + ", cp_order_num=" + cp_order_num + ", total_fee=" + total_fee + "}";
    }
}

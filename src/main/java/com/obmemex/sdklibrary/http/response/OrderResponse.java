/*
 * Parsed answer of the order request that QLGamePlatformHelper.getQLOrderId sends, with the order
 * details nested under data.
 */
package com.obmemex.sdklibrary.http.response;

public class OrderResponse extends BaseResponse {
    /**
     * Null when the answer has no data object; state and msg are still filled from the base
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All values arrive as strings, the amount included; third_data is kept as one string and not
     * parsed further.
     */
    public static class DataBean {
        private String order_id;
        private String money;
        private String ext;
        private String notify_url;
        /**
         * The sign is stored as received; nothing in this class checks it.
         */
        private String sign;
        private String third_data;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getThird_data() {
            return third_data;
        }

        public void setThird_data(String third_data) {
            this.third_data = third_data;
        }
    }
}

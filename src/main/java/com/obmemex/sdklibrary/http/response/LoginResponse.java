/*
 * Parsed answer of the login request, with the account data nested under data.
 * QLGamePlatform.saveUser reads the openid from it. The verify URL, code and sign have the same
 * names as the parameters of SDKCallback.onLogin.
 */
package com.obmemex.sdklibrary.http.response;

public class LoginResponse extends BaseResponse {
    /**
     * Stays null when the answer has no data object; saveUser reads it without a check, so it must
     * be present by the time saveUser is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names follow the server's snake_case keys, such as verify_url and socket_ip, so JSON
     * parsing matches them to these setters by name.
     */
    public static class DataBean {
        private String openid;
        private String username;
        private String password;
        private String token;
        private String code;
        private String sign;
        private String verify_url;
        private String socket_ip;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getVerify_url() {
            return verify_url;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public String getSocket_ip() {
            return socket_ip;
        }

        public void setSocket_ip(String socket_ip) {
            this.socket_ip = socket_ip;
        }
    }
}

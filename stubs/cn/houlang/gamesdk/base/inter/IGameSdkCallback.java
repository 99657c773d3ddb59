/* Stand-in for the channel SDK's callback interface (see HoulangPlaySdk). */
package cn.houlang.gamesdk.base.inter;

public interface IGameSdkCallback {
    void initOnFinish(int code, String result);

    void loginOnFinish(int code, String result);

    void reLoginByFloatWindow(int code, String result);

    void payOnFinish(int code, String result);

    void exitOnFinish(int code, String result);
}

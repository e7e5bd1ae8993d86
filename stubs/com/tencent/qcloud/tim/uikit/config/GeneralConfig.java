package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class GeneralConfig {

    private boolean showRead;
    private String appCacheDir;
    private boolean testEnv;
    private String userNickname;
    private String userFaceUrl;

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public boolean isShowRead() {
        return showRead;
    }

    /** Folder under which downloaded records and files are kept. */
    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserFaceUrl() {
        return userFaceUrl;
    }
}

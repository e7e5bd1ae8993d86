package com.tencent.imsdk.manager;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/** Stand-in for the Tencent IM SDK v2 (the served imsdk 5.1.62 lacks these names and needs libImSDK.so): users, messages and history are kept in this process. */
public class BaseManager {

    private static final BaseManager INSTANCE = new BaseManager();

    private String storageUser;

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /** Opens the local message store of a user; messages already live in memory here. */
    public void initLocalStorage(String userID, IMCallback callback) {
        storageUser = userID;
        if (callback != null) {
            callback.success(null);
        }
    }
}

/*
 * Process-wide store for the data one signing flow shares: sign configs, record configs, comment
 * rules, custom items, the ImageSource callback, a session id and an access token. getInstance
 * creates it lazily and resets it on first use. The list getters return the fields themselves, so
 * callers change the cached lists directly.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.callback.ImageSource;

public class SignDataCache {

	private static volatile SignDataCache instance;
    private String accessToken;
    private String sessionId;
    private ImageSource callback;

    private SignDataCache() {
    }

    /**
     * The class lock and the volatile field together make concurrent first calls create only one
     * instance.
     */
    public static synchronized SignDataCache getInstance() {
        if (instance == null) {
            instance = new SignDataCache();
            instance.reset();
        }
        return instance;
    }

    // 整个流程需要用到的数据
    private ArrayList<BioSignElement> signConfigs = new ArrayList<>(); // 签名配置参数

    private ArrayList<RecordConfig> singleParams = new ArrayList<>();
    private ArrayList<CommentRule> records = new ArrayList<CommentRule>();

    protected void setCallback(ImageSource callback) {
        this.callback = callback;
    }

    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    protected ImageSource getCallback() {
        return this.callback;
    }

    protected void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private ArrayList<SignatureBase> customItems = new ArrayList<SignatureBase>();
    private ArrayList<Object> tempObjects = new ArrayList<Object>();
    private ArrayList<SignatureSource> pendingItems = new ArrayList<SignatureSource>();

    public ArrayList<SignatureBase> getCustomItems() {
        return customItems;
    }


    public ArrayList<RecordConfig> getSingleParams() {
        return singleParams;
    }


    public ArrayList<CommentRule> getRecords() {
        return records;
    }

    /**
     * Empties five of the lists and nulls the session id and token. The callback and pendingItems
     * are left as they are, so a listener set before reset stays in effect.
     */
    public void reset() {
        // 清除缓存的参数及会话数据
        singleParams.clear();

        signConfigs.clear();
        records.clear();
        customItems.clear();
        tempObjects.clear();

        sessionId = null;
        accessToken = null;

    }


}

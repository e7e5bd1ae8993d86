package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.callback.SignStateListener;

/**
 * SignManager：签名页面管理类
 * <br/>
 * 功能：持有签名配置参数与签名回调
 */
public class SignManager {
    // 单例实例
    private static volatile SignManager instance;
    // app的配置参数
    private BJCAAnySignOptions config;
    // SignStateListener 操作类
    private static SignStateListener helper;

    /**
     * Private, so instances come only from getInstance.
     */
    private SignManager() {
        // 创建 SignConfig 实例
        new SignConfig();
        // 创建 BJCAAnySignOptions 实例
        this.config = new BJCAAnySignOptions();
    }

    /**
     * 获取 SignManager 实例
     * <br/>
     * 功能：获取 SignManager 单例，如果没有则创建
     *
     * @return 返回 SignManager 实例
     */
    public static SignManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists. volatile makes
        // the fully built instance visible to other threads.
        if (instance == null) {

            synchronized (SignManager.class) {

                if (instance == null) {
                    instance = new SignManager();
                }

            }

        }
        return instance;
    }

    /**
     * 获取 helper 变量
     * <br/>
     * 功能：获取本地变量 helper 实例
     *
     * @return 返回本地变量 helper
     */
    protected static SignStateListener getHelper() {
        // May return null; callers check before use.
        return helper;
    }

    /**
     * 获取 config 变量
     * <br/>
     */
    public final BJCAAnySignOptions getConfig() {
        // Returns the same shared options object on each call, so every user sees the same
        // changes.
        return this.config;
    }
}

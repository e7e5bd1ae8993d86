package com.landatro.mobilemrb.ui.flash;

/**
 * Callbacks from the presenter that tell the splash what to show.
 */
public interface FlashView {
    /**
     * 加载已缓存图片
     * @param url
     */
    void loadPicByCacheUrl(String url);

    /**
     * 首次打开app
     * @param url
     */
    void loadPicFirstOpen(String url);

    /**
     * With cached true, the local splash file is played when it exists.
     */
    void loadVideo(String url,boolean cached);

    void loadErrorTurn2Next();
}

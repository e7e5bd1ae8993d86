/*
 * Lists the callbacks through which the guest home screen receives its loaded sections (ads, app
 * services, notice records and system notices), each as a list; GuestHomeFragment implements all
 * four.
 */
package com.landatro.guestmodemrb.fragment;

import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.NoticeBean;

import java.util.List;

public interface GuestHomeView {

    /**
     * 更新广告
     */
    void updateAds(List<Advert> ads);

    /**
     * 更新应用服务
     */
    void updateAppSer(List<AisAppPubService> appServices);

    /**
     * 更新公告记录
     */
    void updateNoticeRecord(List<NoticeBean> records);

    /**
     * 更新系统消息
     */
    void updateNotes(List<AisNotice> notices);
}

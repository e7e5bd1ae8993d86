/*
 * Shows the signed-in user's messages as a paged list and opens the screen that matches a tapped
 * message, based on its service code and its extraParams JSON. Paging state (currentPage, pageNum,
 * isLoading) is shared by swipe-to-refresh, scroll-to-end loading and the request callbacks.
 * messageVos mirrors the list on screen, and selectDeleteVos holds the current selection for bulk
 * delete. A tap goes to mPresenter.checkService, and the NewsView callback isCheckService marks
 * the message read and then routes it. Most routes hand data to the next screen through static
 * fields or PreferenceStore keys written before the launch call, so those writes must stay ahead
 * of the launch. Service configuration cached in AppCache decides between H5 and native targets,
 * and checkAppServices is the fallback when that cache is empty.
 */
package com.landatro.mobilemrb.ui.main.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.pay.FeatureSwitches;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.bean.PageInfoOfpatientNews;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.UrlBuilder;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ScreenUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.UrlUtil;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseAppMvpFragment<NewsView, NewsPresenter, NewsPresenter2> implements NewsView {
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_no_shared_report)
    TextView tv_no_shared_report;//暂无消息
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.rcv_news)
    RecyclerView mRcvNews;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_lastnews)
    TextView tvLastnews;
    Unbinder unbinder;
    /**
     * Number of messages asked for per page request; it is sent as pageSize with every call to
     * getFollowUpListByServer.
     */
    private int pageSize = 20;
    /**
     * One-based page counter. Refresh and a successful offline fetch set it to 1, scroll-to-end
     * adds 1 before requesting, and a failed request for the current page takes 1 off again, but
     * never below 1.
     */
    private int currentPage = 1;
    /**
     * Total page count as a string, taken from the last accepted response's getPages(). It is null
     * until the first response arrives. It is parsed with Integer.parseInt before each later page
     * is shown.
     */
    private String pageNum;
    /**
     * Set to true when a page request starts. Only the current-page response or error handler sets
     * it back to false. While it is true, the scroll listener does not start another page load.
     */
    private boolean isLoading;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.iv_add)
    ImageView mIvAdd;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private NewsAdapter mNewsAdapter;
    /**
     * Kept as its own ArrayList next to the adapter's data. Page 1 replaces its contents and later
     * pages append to it. Mark-all-read and delete rebuild the adapter from a copy of it.
     */
    private List<MessageVo> messageVos; //所有的数据集合
    /**
     * Replaced by a new list when selection mode opens, on cancel and on every select-all toggle.
     * Individual checkbox callbacks add to it or remove from it.
     */
    private List<MessageVo> selectDeleteVos; //当前选择删除的消息
    private PopupWindow mNewsPopupWindow;
    /**
     * Last message tapped in the list, stored before the service-code filter and the presenter
     * check.
     */
    private MessageVo itemListmessage;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.layout_delete)
    RelativeLayout mLayoutDelete;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.btn_delete)
    TextView mBtnDelete;

    /**
     * Supplies the NewsPresenter2 that serves as mPresenter, for the service, bind-card and
     * app-service checks used below.
     */
    @Override
    public NewsPresenter2 createPresenter() {
        return new NewsPresenter2(this);
    }

    /**
     * Wires up the list after the base view setup: the refresh colour and listener, the
     * tablet-only fetch button, the adapter with its click, selection and long-press callbacks,
     * the select-all box and the scroll listener that loads more pages.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showShareRecordUI replace the list instead of
                // appending to it.
                currentPage = 1;
                getFollowUpListByServer();
            }
        });
        // Only on tablets does the latest-news text become visible and clickable. It asks the
        // server to pull offline messages, and getSupplementOffline reloads page 1 when that
        // succeeds.
        if (FeatureSwitches.isTablet()) {
            tvLastnews.setVisibility(View.VISIBLE);
            tvLastnews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSupplementOffline();
                }
            });
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRcvNews.setLayoutManager(linearLayoutManager);
        // The divider takes its colour from the translate resource and its height from the
        // margin_news_item_new_tag dimension.
        mRcvNews.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate), ResourceUtils.getDimensionPixelSize(com.easygroup.ngaripatient.beijinggc.R.dimen.margin_news_item_new_tag)));
        mNewsAdapter = new NewsAdapter(com.easygroup.ngaripatient.beijinggc.R.layout.item_news);
        mRcvNews.setAdapter(mNewsAdapter);
        mNewsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(MessageVo message) {
                itemListmessage = message;
                // Taps on messages with service code 10314 or 10089 stop here. They are neither
                // marked read nor checked by the presenter. isCheckService also has an empty case
                // for these two codes.
                if ("10314".equals(message.getServiceCode()) || "10089".equals(message.getServiceCode())) {
                    return;
                }
                // Hands the message to the presenter for a service check. Routing happens later,
                // in isCheckService.
                mPresenter.checkService(message);
            }
        });
        mNewsAdapter.setOnSelectDeleteListener(new NewsAdapter.OnSelectDeleteListener() {
            @Override
            public void onSelectDelete(MessageVo message) {
                //集合添加删除的消息
                if (message.isSelectDelete()) {
                    // The message's own isSelectDelete flag decides the action: true adds it to
                    // the selection, false removes it if it is there.
                    selectDeleteVos.add(message);
                } else {
                    if (selectDeleteVos.contains(message)) {
                        selectDeleteVos.remove(message);
                    }
                }
            }
        });
        mNewsAdapter.setOnItemLongClickListener(new NewsAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                // A long press on any row enters selection mode. showSelectLayout(true) also
                // starts a new, empty selection list.
                showSelectLayout(true);
            }
        });
        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The adapter is told first so every row's checkbox follows the box. After that,
                // the selection is replaced as a whole rather than edited entry by entry.
                mNewsAdapter.setSelectAll(isCheck);

                // When messageVos is null, checking the box sets the selection to null, and
                // deleteMessageForServer then does nothing because of its null check.
                if (isCheck) {
                    // 复制一份，避免取消单条选择时从消息列表中移除
                    selectDeleteVos = messageVos != null ? new ArrayList<>(messageVos) : null;
                } else {
                    // Unchecking the box drops the whole selection by swapping in a new empty
                    // list.
                    selectDeleteVos = new ArrayList();
                }
            }
        });
        // Loads the next page when scrolling stops with the last row in view. For example, with 20
        // rows loaded and the last visible position at 19, 19 + 1 equals 20, so currentPage goes
        // from 1 to 2 and a request is sent.
        mRcvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Visible positions are kept on the listener and refreshed on every scroll event. Only
            // lastVisibleItem takes part in the load decision.
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // All three conditions are needed: the list is idle, the list is not empty, and no
                // request is running. Without the isLoading check, a fling that ends twice at the
                // bottom would ask for two pages at once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.getItemCount() > 0 && (lastVisibleItem + 1) == linearLayoutManager.getItemCount() && !isLoading) {
                    // The page number is raised before the request so the request carries the new
                    // page. The error handler lowers it again if the request fails.
                    currentPage++;
                    getFollowUpListByServer();

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });

    }

    /**
     * Marks the message read, then routes it. It first runs two early checks on the extraParams
     * JSON, then a switch on the service code. Some cases launch a screen at once, others go
     * through the presenter, cached service configuration or a network call first.
     */
    @Override
    public void isCheckService(MessageVo message) {
        // The read-flag request is sent for every message that reaches this method, including
        // those that stop on haisenCode or match no route.
        updateIsread(message);//修改阅读标志
        String haisenCode = "";
        String chatType = "";
        String orderChatType = "";
        String jumpAppletFlag = "";
        // Parsed once with fastjson and reused by several cases below. The two try blocks that
        // follow swallow any exception from reading it, so routing still reaches the switch.
        JSONObject jsonObject = JSON.parseObject(message.getExtraParams());
        try {
            haisenCode = jsonObject.getString("haisenCode");
            // A non-empty haisenCode ends routing here, right after the read request.
            if (!TextUtils.isEmpty(haisenCode)) {
                return;
            }
        } catch (Exception e) {

        }
        try {
            chatType = jsonObject.getString("chatType");
            orderChatType = jsonObject.getString("orderChatType");
            // orderChatType stands in for an empty chatType. For example, extraParams with no
            // chatType and orderChatType "2" leads to chatType "2".
            if (TextUtils.isEmpty(chatType)) {
                if (!TextUtils.isEmpty(orderChatType)) {
                    chatType = orderChatType;
                }
            }
            jumpAppletFlag = jsonObject.getString("jumpAppletFlag");
            // The shortcut below needs both a chatType and a service code. Even then it acts only
            // for chatType "2", when the BusinessUtil hospital check passes and
            // AppUtils.isConsultService accepts the code.
            if (!TextUtils.isEmpty(chatType) && !TextUtils.isEmpty(message.getServiceCode())) {
                if (chatType.equals("2") && BusinessUtil.isHosTencent()) {
                    if (AppUtils.isConsultService(message.getServiceCode())) {
                        // BusinessUtil.isSmallProgram decides from the service code and
                        // jumpAppletFlag. When it agrees, operVisitProgram opens the target and
                        // the switch is skipped.
                        if (BusinessUtil.isSmallProgram(message.getServiceCode(), jumpAppletFlag)) {
                            BusinessUtil.operVisitProgram(getContext(), message.getServiceCode());
                            return;
                        }
                        // Under the same conditions, code 10049 goes to the H5 consult path at
                        // once, without reading the consult type from extraParams.
                        if (message.getServiceCode().equals("10049")) {
                            setHomeService("6", "", "commonUrl", message.getServiceCode(), message);
                            return;
                        }
                    }

                }

            }
        } catch (Exception e) {

        }

        // Each case reads only the extraParams fields it needs. Cases that reach a React Native
        // screen store their input in ReactNativeActivity statics or PreferenceStore keys just
        // before the launch call.
        switch (message.getServiceCode()) {
            case "10098": {
                // The raw extraParams string is passed unchanged as the "data" extra.
                Intent intent = new Intent(getContext(), LeaveHospitalActivity.class);
                intent.putExtra("data", message.getExtraParams());
                startActivity(intent);
                break;
            }
            case "10105":
                // The push data must be in the static field before turn2RN, because the React
                // Native screen receives it only through that field.
                ReactNativeActivity.pushNewsData = message.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "10105");
                break;
            case "10106":
                ReactNativeActivity.pushNewsData = message.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "10106");
                break;
            case "10041":
            case "10026": {
                // CURRENT_INDEX 0 and DATA_COUNT 1 describe the single-entry array built below. A
                // messageType of 10041_1 stops the tap after the indexes are set.
                ReactNativeActivity.CURRENT_INDEX = 0;
                ReactNativeActivity.DATA_COUNT = 1;
                JSONArray jsonArray = new JSONArray();
                String messageType = jsonObject.getString("messageType");
                if (!TextUtils.isEmpty(messageType) && messageType.equals("10041_1")) {
                    return;
                }
                String patientName = jsonObject.getString("patientName");
                String pid = jsonObject.getString("pid");
                PreferenceStore.getInstance().put("reportPushSharePatientName", patientName);
                PreferenceStore.getInstance().put("reportPushSharePid", pid);
                // resourceFlag defaults to "1". For example, extraParams
                // {"pid":"7","patientName":"N"} becomes SICK_MODEL_ARRAY
                // [{"pid":"7","patientName":"N","resourceFlag":"1"}], with key order as fastjson
                // writes it.
                if(StringUtils.isEmpty((CharSequence) jsonObject.getString("resourceFlag"))){
                    jsonObject.put("resourceFlag","1");
                }
                jsonArray.add(jsonObject);
                ReactNativeActivity.SICK_MODEL_ARRAY = jsonArray.toString();
                BusinessUtil.turn2RN(getContext(), "Scan_reports");
                break;
            }

            case "10123": {
                // orderHospitalCode receives the service code itself. orderHospitalNotice receives
                // the patientId parsed again from extraParams.
                PreferenceStore.getInstance().put("orderHospitalCode", message.getServiceCode());
                String orderHospitalNotice = JSON.parseObject(message.getExtraParams()).getString("patientId");
                PreferenceStore.getInstance().put("orderHospitalNotice", orderHospitalNotice);
                BusinessUtil.turn2RN(getContext(), "AppointHospital");
                break;
            }

            case "10049":
                // When BusinessManager reports H5 consulting, the message takes the same
                // setHomeService path as the chatType shortcut above. The native handling below is
                // then skipped.
                if (BusinessManager.getInstance().isH5Consult()) {
                    setHomeService("6", "", "commonUrl", message.getServiceCode(), message);
                    return;
                }
                // With empty extraParams nothing happens beyond the read request. Otherwise the
                // same text is parsed twice: once with Gson into a MyConsult object, and once with
                // fastjson for loose fields.
                if (!StringUtils.isEmpty((CharSequence) message.getExtraParams())) {
                    MyConsult myConsult = GsonUtils.fromJson(message.getExtraParams(), MyConsult.class);
                    myConsult.setIsFromNews("1");
                    JSONObject jsonObject1 = JSONObject.parseObject(message.getExtraParams());
                    final String furthConsultOrderId = jsonObject1.getString("furthConsultOrderId");
                    String chatType2 = "";
                    // The "type" field picks the route. When it is missing, the message opens the
                    // consult conversation at once.
                    if (!StringUtils.isEmpty((CharSequence) jsonObject1.getString("type"))) {
                        chatType2 = jsonObject1.getString("type");
                    } else {
                        turn2ConversationOfNetRevisit(myConsult, furthConsultOrderId);
                        return;
                    }
                    switch (chatType2) {
                        // Types 70, 84 and 85 are accepted but lead nowhere.
                        case "70":
                        case "84":
                        case "85":
                            break;
                        case "81":
                            // For type 81, the first hospital check makes a server call through
                            // offlineNetReex, and only when hisRegNo is present. The second check
                            // requires a hospitalNo, which it stores before launching. All other
                            // hospitals launch InternetHospital directly.
                            if (BusinessUtil.isHospital("beizhong")) {
                                if (!StringUtils.isEmpty((CharSequence) jsonObject1.getString("hisRegNo"))) {
                                    offlineNetReex(myConsult, jsonObject1.getString("hisRegNo"));
                                }

                            } else if (BusinessUtil.isHospital("chaoyang")) {
                                if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                                    ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                    return;
                                }
                                PreferenceStore.getInstance().put("hospitalNo", myConsult.getHospitalNo());//保存当前登录医院
                                PreferenceStore.getInstance().put("fromHomeReport", "1");
                                BusinessUtil.turn2RN(getActivity(), "InternetHospital");
                            } else {
                                PreferenceStore.getInstance().put("fromHomeReport", "1");
                                BusinessUtil.turn2RN(getActivity(), "InternetHospital");
                            }

                            break;
                        case "99":
                        // For types 99 and 101, a hospitalNo is required and stored when the
                        // hospital check passes. The static valueOne, the order id and a cleared
                        // jump_type are set before ReactNativeActivity is started directly,
                        // without turn2RN.
                        case "101":
                            if (BusinessUtil.isHospital("chaoyang")) {
                                if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                                    ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                    return;
                                }
                                PreferenceStore.getInstance().put("hospitalNo", myConsult.getHospitalNo());//保存当前登录医院
                            }

                            com.landatro.mociremrb.common.RequestParams2.valueOne = "Prescription";
                            PreferenceStore.getInstance().put("slip_furthConsultOrderId", furthConsultOrderId);
                            PreferenceStore.getInstance().put("jump_type", "");//清除上一次的
                            getActivity().startActivity(new Intent(getActivity(), ReactNativeActivity.class));
                            break;
                        case "150":
                            // Type 150 stores the service code 10234 and MyRevisitPage as the
                            // target, and sets the change-service-code flag, before opening
                            // InternetHospital.
                            PreferenceStore.getInstance().put("revistSeviceCode", "10234");
                            ReactNativeActivity.ISShouldChangeServiceCode = true;
                            PreferenceStore.getInstance().put("fromNewsToTargetPage", "MyRevisitPage");//跳转到我的回访
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                            break;
                        default:
                            // Any other type opens the consult conversation, just like a missing
                            // type.
                            turn2ConversationOfNetRevisit(myConsult, furthConsultOrderId);
                            break;
                    }
                }

                break;
            case "10129": {
                HashMap map = new HashMap();
                // The only parameter passed is initPage "1". It goes to turn2RN in a raw map.
                map.put("initPage", "1");
                BusinessUtil.turn2RN(getContext(), "10129", map);
                break;
            }
            case "10036":
                // IS_APPOINMENT is stored as "1" and the raw extraParams go into a static field
                // before the CheckAppointment screen opens.
                PreferenceStore.getInstance().put("IS_APPOINMENT", "1");
                ReactNativeActivity.SJTAPPIONMENT_PATIENT = message.getExtraParams();
                BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                break;
            case "10110": {
                // extraParams are parsed again for each of the five fields read here. Only four of
                // them go into the patient JSON; targetUrl is the base page.
                String idNo = JSON.parseObject(message.getExtraParams()).getString("patientSn");
                String pid = JSON.parseObject(message.getExtraParams()).getString("pid");
                String patientName = JSON.parseObject(message.getExtraParams()).getString("name");
                String patientId = JSON.parseObject(message.getExtraParams()).getString("patientId");
                String orderUrl = JSON.parseObject(message.getExtraParams()).getString("targetUrl");

                HashMap params = new HashMap();
                params.put("idNo", idNo);
                params.put("pid", pid);
                params.put("name", patientName);
                params.put("patientId", patientId);
                String encodedPatientInfo = GsonUtils.toJson(params);

                // The JSON is Base64-encoded without line breaks and then URL-encoded. Base64
                // output can contain '+', '/' and '=', which the encoding protects inside the
                // query. UTF-8 is always present in Java, so the catch is not reached in practice.
                String encodePatientInfo = Base64.encodeToString(encodedPatientInfo.getBytes(), Base64.NO_WRAP);
                String patientInfo = null;
                try {
                    patientInfo = URLEncoder.encode(encodePatientInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A '?' is added only when the base does not already end with one. For example,
                // base "A" gives "A?patientInfo=E", and base "A?" gives "A?patientInfo=E".
                String url = orderUrl + (orderUrl.endsWith("?") ? "patientInfo=" : "?patientInfo=") + patientInfo;
                Intent intent = new Intent(getContext(), HtmlActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("serviceCode", "10110");
                startActivity(intent);
                break;
            }
            case "10148": {
                // Searches the cached service list for code 10068 configured with target page type
                // "6". Entries with classifyType "2" hold a nested list that is searched instead
                // of the entry itself. After the loop, targetPageType is either "" or "6".
                List<AisAppPubService> aisAllAppPubServiceSaveList = AppCache.getInstance().getHospitals();
                String targetPageType = "";
                if (aisAllAppPubServiceSaveList.size() > 0) {
                    for (int i = 0; i < aisAllAppPubServiceSaveList.size(); i++) {
                        if (aisAllAppPubServiceSaveList.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> aisAppPublicServicesVos = aisAllAppPubServiceSaveList.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                if (aisAppPublicServicesVos.get(j).getServiceCode().equals("10068") && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                    targetPageType = aisAppPublicServicesVos.get(j).getTargetPageType();
                                }
                            }
                        } else {
                            if (aisAllAppPubServiceSaveList.get(i).getServiceCode().equals("10068") && aisAllAppPubServiceSaveList.get(i).getTargetPageType().equals("6")) {
                                targetPageType = aisAllAppPubServiceSaveList.get(i).getTargetPageType();
                            }
                        }
                    }
                    // With an H5 configuration, the url and type from extraParams go to
                    // ConsultNavigator. Otherwise orderType "2" stores the order id with
                    // IS_SJTINPAY "1", and any other orderType stores pid and patient name with
                    // IS_SJTINPAY "2".
                    if (targetPageType.equals("6")) {
                        JSONObject jsonObject1 = JSON.parseObject(message.getExtraParams());
                        String targetUrl = jsonObject1.getString("url");
                        String type = jsonObject1.getString("type");
                        ConsultNavigator.getInstance().routeToPushTarget(getActivity(), message.getServiceCode(), type, message.getServiceCode(), message, targetUrl, "0");
                        return;
                    } else {//院内服务配置的是原生跳转
                        JSONObject jsonObject1 = JSON.parseObject(message.getExtraParams());
                        String orderType = jsonObject1.getString("orderType");
                        if (orderType != null && orderType.equals("2")) {
                            String orderId = jsonObject1.getString("orderId");
                            PreferenceStore.getInstance().put("IS_SJTINPAY", "1");
                            PreferenceStore.getInstance().put("IS_SJTINPAY_ORDERID", orderId);
                        } else {
                            String pid1 = jsonObject1.getString("pid");
                            String patientName1 = jsonObject1.getString("patientName");
                            PreferenceStore.getInstance().put("IS_SJTINPAY_PIDID", pid1);
                            PreferenceStore.getInstance().put("IS_SJTINPAY_PATIENTNAME", patientName1);
                            PreferenceStore.getInstance().put("IS_SJTINPAY", "2");
                        }
                        BusinessUtil.turn2RN(getActivity(), "10148");
                    }
                }

                // When the service cache is empty, this case does nothing beyond the read request.
                break;
            }
            case "10186":
                // This code always routes with the fixed type "104" and an empty URL.
                ConsultNavigator.getInstance().routeToPushTarget(getActivity(), "10186", "104", "10186", message, "", "0");
                break;
            case "10150":
                try {
                    // Exceptions while handing over or launching are ignored, so a failure here
                    // leaves the user on the list.
                    ReactNativeActivity.InHospitalRegisterParam = message.getExtraParams();
                    BusinessUtil.turn2RN(getActivity(), "10150");
                } catch (Exception e) {

                }
                break;
            case "10167": {
                JSONObject jsonObject1 = JSON.parseObject(message.getExtraParams());
                // serviceCode and fromType are added to the message's own JSON before it is passed
                // to the customer-service screen.
                jsonObject1.put("serviceCode", "10167");
                jsonObject1.put("fromType", "BZCustomerService");
                BusinessManager.getInstance().openCustomerService((Context) getActivity(), jsonObject1.toJSONString());
                break;
            }
            case "10054": {
                JSONObject jsonObject1 = (JSONObject) JSONObject.parse(message.getExtraParams());
                // The message JSON is stored with type forced to "20", together with the
                // push_launcher flag, before NurseService opens.
                jsonObject1.put("type", "20");
                PreferenceStore.getInstance().put("push_launcher", true);
                PreferenceStore.getInstance().put("pushMsg", jsonObject1.toJSONString());
                BusinessUtil.turn2RN(getContext(), "NurseService");
                break;
            }
            case "10068":
                setAppointment(message);
                break;
            case "10046":
                BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10142": {
                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                // The serviceCode sent to HtmlActivity comes from extraParams, not from the
                // message. The URL is passed through UrlUtil.normalize.
                JSONObject jsonObj = JSON.parseObject(message.getExtraParams());
                String serviceCode = jsonObj.getString("serviceCode");
                String titleStr = jsonObj.getString("title");
                String urlGX = jsonObj.getString("url");
                intent.putExtra("webUrl", UrlUtil.normalize(urlGX));
                intent.putExtra("title", titleStr);
                intent.putExtra("serviceCode", serviceCode);
                startActivity(intent);
                break;
            }
            case "10033": {
                // Only the h5Url field is used. It is normalized and opened with no title or
                // service code.
                String url = JSON.parseObject(message.getExtraParams()).getString("h5Url");
                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                intent.putExtra("webUrl", UrlUtil.normalize(url));
                startActivity(intent);
                break;
            }
            case "10076": {
                JSONObject jsonObject1 = JSON.parseObject(message.getExtraParams());
                String type = jsonObject1.getString("type");
                // Only types 17, 115 and 116 go to pushGoHtml, which gets the parsed extraParams
                // object. A missing or other type does nothing.
                if (!StringUtils.isEmpty((CharSequence) type)) {
                    switch (type) {
                        case "17":
                        case "115":
                        case "116":
                            pushGoHtml(jsonObject1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case "10048":
                // The presenter's bind-card check ends in isCheckBindCard or isBindCardError
                // below. Both of those store the patient fields and open the same screen.
                mPresenter.checkBindCard(message);
                break;
            case "10314":
            case "10089":
                break;
            // Falls back to the cached service configuration for this message's own code. The
            // search accepts target page type "6" (H5 routing) or "4" (dealWithNewHtml), the last
            // match wins, and the matching entry is kept for the calls below.
            default: {
                String targetPageType2 = "";
                List<AisAppPubService> aisAllAppPubServiceSaveList2 = AppCache.getInstance().getHospitals();
                if (aisAllAppPubServiceSaveList2.size() > 0) {
                    // Builds a Patient from the message for dealWithNewHtml. The message objectId
                    // fills both patientId and cardNo; userId and name come from extraParams.
                    Patient p = new Patient();
                    JSONObject jsonObject22 = JSON.parseObject(message.getExtraParams());
                    String patientName2 = jsonObject22.getString("patientName");
                    String pid22 = jsonObject22.getString("pid");
                    String userId = jsonObject22.getString("userId");
                    p.setPatientId(message.getObjectId());
                    p.setCardNo(message.getObjectId());
                    p.setUserId(userId);
                    p.setName(patientName2);
                    if (aisAllAppPubServiceSaveList2.size() > 0) {
                        AisAppPubService aisAppPubService = null;
                        for (int i = 0; i < aisAllAppPubServiceSaveList2.size(); i++) {
                            if (aisAllAppPubServiceSaveList2.get(i).getClassifyType().equals("2")) {
                                List<AisAppPubService> aisAppPublicServicesVos = aisAllAppPubServiceSaveList2.get(i).getAisAppPublicServicesVos();
                                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(message.getServiceCode()) && (aisAppPublicServicesVos.get(j).getTargetPageType().equals("6") || aisAppPublicServicesVos.get(j).getTargetPageType().equals("4"))) {
                                        targetPageType2 = aisAppPublicServicesVos.get(j).getTargetPageType();
                                        aisAppPubService = aisAppPublicServicesVos.get(j);
                                    }
                                }
                            } else {
                                if (aisAllAppPubServiceSaveList2.get(i).getServiceCode().equals(message.getServiceCode()) && (aisAllAppPubServiceSaveList2.get(i).getTargetPageType().equals("6") || aisAllAppPubServiceSaveList2.get(i).getTargetPageType().equals("4"))) {
                                    targetPageType2 = aisAllAppPubServiceSaveList2.get(i).getTargetPageType();
                                    aisAppPubService = aisAllAppPubServiceSaveList2.get(i);

                                }
                            }
                        }
                        // With no H5 or "4" match, the code falls to native routing. There only
                        // 10074 has a screen, fed through a static field; every other code shows
                        // the "not supported" toast.
                        if (targetPageType2.equals("6")) {//院内服务配置的是H5跳转
                            JSONObject jsonObject3 = JSON.parseObject(message.getExtraParams());
                            String targetUrl = jsonObject3.getString("url");
                            String type1 = jsonObject3.getString("type");
                            ConsultNavigator.getInstance().routeToPushTarget(getActivity(), message.getServiceCode(), type1, message.getServiceCode(), message, targetUrl, "0");
                        } else if (targetPageType2.equals("4")) {
                            BusinessUtil.dealWithNewHtml(getActivity(), aisAppPubService, p, null, null);
                        } else if (targetPageType2.equals("5")) {
                            BusinessUtil.operateMiniProgram(aisAppPubService, null, null);
                        } else if (targetPageType2.equals("1")) {
                            turn2H5(aisAppPubService);
                        } else {//院内服务配置的是原生跳转
                            switch (message.getServiceCode()) {
                                case "10074":
                                    JSONObject jsonObject1 = (JSONObject) JSONObject.parse(message.getExtraParams());
                                    ReactNativeActivity.firstVisitRegistrationPushInfo = message.getExtraParams();
                                    BusinessUtil.turn2RN(getContext(), "10074");
                                    break;
                                default:
                                    ToastUtils.show("服务暂不支持详情展示！");
                                    break;
                            }
                        }
                    }
                } else {
                    // An empty service cache ends in a toast asking for home services to be
                    // configured.
                    ToastUtils.show("请配置首页服务");
                }
                break;
            }


        }

    }

    /**
     * 跳转到H5
     */
    private void turn2H5(AisAppPubService aisAppPubService) {

        // Opens the configured target URL in HtmlActivity. The service code is passed as
        // specialTag.
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", aisAppPubService.getTargetUrl());
        if (aisAppPubService != null)

            intent.putExtra("specialTag", aisAppPubService.getServiceCode());
        startActivity(intent);

    }

    /**
     * Before the conversation opens, the hospital check requires a hospitalNo in the consult data
     * and stores it as the current hospital. Without one, a toast is shown and nothing opens.
     * servemodule is always set to 10049.
     */
    private void turn2ConversationOfNetRevisit(MyConsult myConsult, String furthConsultOrderId) {
        if (BusinessUtil.isHospital("chaoyang")) {//获取消息中的myConsult中的hospitalNo
            if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                return;
            }
            PreferenceStore.getInstance().put("hospitalNo", myConsult.getHospitalNo());//保存当前登录医院
        }
        PreferenceStore.getInstance().put("servemodule", "10049");
        turn2Conversation(myConsult, furthConsultOrderId);

    }

    @Override
    public void isCheckError(String msg) {
        // Shows the presenter's message as a toast; the tapped message is not routed.
        ToastUtils.show(msg);
    }

    /**
     * @param patientList：服务器返回的就诊人列表，messageVo：传过来的数据对象
     */
    @Override
    public void isCheckBindCard(List<Patient> patientList, MessageVo messageVo) {
        //patientName与pid
        JSONObject jsonObject = JSON.parseObject(messageVo.getExtraParams());
        // The message's patient name and pid are stored for the BjcyOutHosBringMedical screen, and
        // isFromNativeList is set to "0".
        String patientName = jsonObject.getString("patientName");
        String pid = jsonObject.getString("pid");
        PreferenceStore.getInstance().put("MED_INSTRUCTION_NAME", patientName);
        PreferenceStore.getInstance().put("MED_INSTRUCTION_PID", pid);
        PreferenceStore.getInstance().put("isFromNativeList", "0");
        //判断pid与列表pid是否相同， 若相同获取bindCardFlag
        String bindCardFlag = "";
        // The last patient whose pid matches supplies bindCardFlag; with no match it stays "". For
        // example, patients with pids 1 and 2, given message pid 2, store the second patient's
        // flag.
        for (int i = 0; i < patientList.size(); i++) {
            if (pid.equals(patientList.get(i).getPid())) {
                bindCardFlag = patientList.get(i).getBindCardFlag();
            }
        }
        PreferenceStore.getInstance().put("bindCardFlag", bindCardFlag);
        BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
    }

    /**
     * Same hand-off as isCheckBindCard when the bind-card check fails, except that bindCardFlag is
     * fixed at "0".
     */
    @Override
    public void isBindCardError(MessageVo messageVo) {
        //patientName与pid
        JSONObject jsonObject = JSON.parseObject(messageVo.getExtraParams());
        String patientName = jsonObject.getString("patientName");
        String pid = jsonObject.getString("pid");
        PreferenceStore.getInstance().put("MED_INSTRUCTION_NAME", patientName);
        PreferenceStore.getInstance().put("MED_INSTRUCTION_PID", pid);
        PreferenceStore.getInstance().put("isFromNativeList", "0");
        PreferenceStore.getInstance().put("bindCardFlag", "0");

        BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
    }

    /**
     * Fills in the consult bill id from the message and activity type 5. The MyConsult is then
     * serialized with fastjson for the conversation screen.
     */
    private void turn2Conversation(MyConsult item, String consultBillId) {
        item.setConsultBillId(consultBillId);//消息返回的主键id
        item.setActivityType(5);
        BusinessManager.getInstance().openConversation(getActivity(), JSON.toJSONString(item));

    }


    @Override
    protected void initData() {
        // Both lists are created here before the first page request, so the list, selection and
        // delete code can work on them.
        messageVos = new ArrayList();
        selectDeleteVos = new ArrayList();
        getFollowUpListByServer();
    }


    /**
     * Handles the header add icon and the two selection-mode buttons. The cancel and delete ids
     * come from different resource classes, as bound above.
     */
    @OnClick({com.easygroup.ngaripatient.beijinggc.R.id.iv_add, com.tencent.qcloud.tim.uikit.R.id.btn_cancel, com.easygroup.ngaripatient.beijinggc.R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.easygroup.ngaripatient.beijinggc.R.id.iv_add:
                showNewsEditPop();
                break;
            case com.tencent.qcloud.tim.uikit.R.id.btn_cancel:
                // Cancel clears the selection and unchecks select-all. If the box was checked, its
                // listener also clears the adapter's selection and replaces the list again.
                selectDeleteVos = new ArrayList();
                mCbSelectAll.setChecked(false);
                showSelectLayout(false);
                break;
            case com.easygroup.ngaripatient.beijinggc.R.id.btn_delete:
                // The layout is hidden before deleting. showSelectLayout(false) keeps
                // selectDeleteVos, so the delete still sees the current selection.
                showSelectLayout(false);
                deleteMessageForServer();
                break;
        }
    }


    /**
     * 展示编辑消息弹出框
     */
    private void showNewsEditPop() {
        // The popup is inflated once and reused. Its two items either mark everything read or
        // enter selection mode, and each dismisses the popup first.
        if (mNewsPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(com.easygroup.ngaripatient.beijinggc.R.layout.pop_news_layout, null);
            popupView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_mark_read).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNewsPopupWindow.dismiss();
                    updateAllIsread();
                }
            });
            popupView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNewsPopupWindow.dismiss();
                    showSelectLayout(true);
                }
            });
            mNewsPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mNewsPopupWindow.setAnimationStyle(com.easygroup.ngaripatient.beijinggc.R.style.anim_news_pop);
            mNewsPopupWindow.update();
            AppUtils.initPopupWindow(mNewsPopupWindow);
        }
        int[] location = new int[2];
        mIvAdd.getLocationOnScreen(location);
        // Places the popup at a fixed offset from the right edge and just under the add icon. For
        // example, with screen width 1080, popup width 300 and a margin of 40, dx is 740, and dy
        // is the icon's screen top plus its height plus 5dp.
        int dx = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(com.easygroup.ngaripatient.beijinggc.R.dimen.width_pop_news) - ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_40pt);
        int dy = location[1] + mIvAdd.getHeight() + DensityUtils.dp2px(5F);
        mNewsPopupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, dx, dy);
    }


    /**
     * 展示选择删除消息布局
     */
    private void showSelectLayout(boolean isShow) {
        // The adapter shows or hides row checkboxes. Showing also starts a fresh selection; hiding
        // only hides the delete bar.
        mNewsAdapter.showSelect(isShow);
        if (isShow) {
            selectDeleteVos = new ArrayList();
            mLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }
    }


    /**
     * 查询患者新消息 (平板手动刷新调用)
     */
    private void getSupplementOffline() {
        // Skips the call once the host activity is destroyed, because the callbacks below touch
        // the views.
        if (AppUtils.isActivityDestroyed(getActivity()))
            return;

        String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospitalNo", AppUtils.getHospitalNo2());
        map.put("userId", userId);
        // Like the other requests here, it uses path [0] and version [1] of the ApiEndpoints
        // entry. The version goes in the api-version header, and the body is signed JSON built
        // from the map.
        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>b(UrlBuilder.buildUrl(ApiEndpoints.getSupplementOffline[0])).headers("api-version", ApiEndpoints.getSupplementOffline[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
            @Override
            public void onNext(BaseModel<Boolean> baseModel) {
                super.onNext(baseModel);
                // A true result means new messages were fetched, so the list reloads from page 1.
                // false only shows a toast.
                if (baseModel.getData()) {
                    ToastUtils.show("获取信息成功");
                    currentPage = 1;
                    getFollowUpListByServer();
                } else {
                    ToastUtils.show("暂未获取到最新信息，请稍后重试");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 查询患者消息
     */
    private void getFollowUpListByServer() {
        // Requests page currentPage with pageSize rows for this user and app code. The callbacks
        // accept the result only when it is still for the page the fragment is on.
        if (AppUtils.isActivityDestroyed(getActivity()))
            return;
        isLoading = true;
        String userId = MainApplication.getCurrentUser().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("pageNum", currentPage);
        // The page is captured so that the callbacks can spot a page change. For example, a
        // refresh during a page-3 request sets currentPage to 1, and the page-3 result is then
        // dropped.
        final int requestPage = currentPage;
        map.put("pageSize", pageSize);
        map.put("userId", userId);
        Observable<BaseModel<PageInfoOfpatientNews>> observable = OkGo.<BaseModel<PageInfoOfpatientNews>>b(UrlBuilder.buildUrl(ApiEndpoints.queryMessageByPage[0])).headers("api-version", ApiEndpoints.queryMessageByPage[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<PageInfoOfpatientNews>>() {
        }).adapt(new com.lzy.a.a.b_2<BaseModel<PageInfoOfpatientNews>>() {
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<PageInfoOfpatientNews>>(getContext()) {
            @Override
            public void onNext(BaseModel<PageInfoOfpatientNews> baseModel) {
                super.onNext(baseModel);
                // A response for a page other than the current one is stale and is dropped.
                if (requestPage != currentPage) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                // The page count from the previous response decides whether this page is past the
                // end. For example, with pages "3" and currentPage 4, the adapter's load-more
                // finishes and the list and pageNum stay unchanged. A count of 0 skips the check.
                if (!StringUtils.isEmpty((CharSequence) pageNum)) {
                    int pageCount = Integer.parseInt(pageNum);
                    if (pageCount > 0 && currentPage > pageCount) {
                        mNewsAdapter.loadMoreComplete();
                        return;
                    }
                }

                // The new page count is stored before the rows are shown, for the next page's
                // check.
                pageNum = baseModel.getData().getPages();
                List<MessageVo> list = baseModel.getData().getList();
                showShareRecordUI(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request for a page other than the current one is stale and leaves the paging alone.
                if (requestPage == currentPage) {
                    isLoading = false;
                    // Rolls back the page so the next scroll retries the same one. For example, a
                    // failed page 3 sets currentPage back to 2, and the next scroll asks for 3
                    // again.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 展示列表UI
     */
    private void showShareRecordUI(List<MessageVo> list) {
        // Ends the adapter's load-more state before showing the rows.
        mNewsAdapter.loadMoreEnd(true);
        if (list != null && list.size() > 0) {
            // Page 1 replaces both the adapter data and messageVos; later pages append to both.
            // messageVos gets the same elements in its own list.
            if (currentPage == 1) {
                messageVos.clear();
                mNewsAdapter.setNewData(list);
            } else {
                mNewsAdapter.addData(list);
            }
            tv_no_shared_report.setVisibility(View.GONE);
            mRcvNews.setVisibility(View.VISIBLE);
            messageVos.addAll(list);
            mNewsAdapter.notifyDataSetChanged();
            // The badge is recounted from the adapter's data each time rows are added.
            MainActivity mainActivity = ((MainActivity) getActivity());
            if (null != mainActivity) {
                mainActivity.refreshMessageBadge(mNewsAdapter.getData());
            }
        } else {
            // An empty first page shows the no-messages view. An empty later page only shows a
            // toast and leaves the list as it is.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);
            } else {
                ToastUtils.show("没有更多数据了");
            }

        }


    }


    /**
     * 修改消息阅读 状态
     */
    private void updateIsread(MessageVo messageVo) {
        // Sends the message id with the user as lastEditBy. Only a successful response sets isRead
        // "1" on this MessageVo and recounts the badge; an error leaves the local flag unchanged.
        String userId = MainApplication.getCurrentUser().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", messageVo.getMessageId());
        map.put("lastEditBy", userId);

        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>b(UrlBuilder.buildUrl(ApiEndpoints.updateMessage[0])).headers("api-version", ApiEndpoints.updateMessage[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
            @Override
            public void onNext(BaseModel<Boolean> baseModel) {
                super.onNext(baseModel);
                messageVo.setIsRead("1");
                MainActivity mainActivity = ((MainActivity) getActivity());
                if (null != mainActivity) {
                    mainActivity.refreshMessageBadge(mNewsAdapter.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    private void offlineNetReex(MyConsult item, String hisRegNo) {
        // Does nothing without a user id. Otherwise it sends the HIS registration number with the
        // user and hospital.
        if (StringUtils.isEmpty((CharSequence) MainApplication.getCurrentUser().getUserId())) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("hisRegNo", hisRegNo);
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        map.put("hospitalNo", AppUtils.getHospitalNo2());

        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>b(UrlBuilder.buildUrl(ApiEndpoints.OFFLINE_NET_REEX[0])).headers("api-version", ApiEndpoints.OFFLINE_NET_REEX[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
            @Override
            public void onNext(BaseModel<Boolean> baseModel) {
                super.onNext(baseModel);
                // isDataRight gates the InternetHospital launch. Otherwise the server's errMsg is
                // shown, when there is one.
                if (baseModel.isDataRight()) {

                    PreferenceStore.getInstance().put("fromHomeReport", "1");
                    BusinessUtil.turn2RN(getActivity(), "InternetHospital");

                } else {
                    if (!StringUtils.isEmpty((CharSequence) baseModel.getErrMsg())) {
                        ToastUtils.show(baseModel.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 修改消息整体阅读状态
     */
    private void updateAllIsread() {
        // The list is updated before the server replies: every loaded message is set read, the
        // adapter is rebuilt from a copy of messageVos, and the badge is recounted. The request
        // result is not checked, so a failed call leaves the local flags set.
        if (null != messageVos && messageVos.size() > 0) {
            for (int i = 0; i < messageVos.size(); i++) {
                messageVos.get(i).setIsRead("1");
            }
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            MainActivity mainActivity = ((MainActivity) getActivity());
            if (null != mainActivity) {
                mainActivity.refreshMessageBadge(mNewsAdapter.getData());
            }
        }
        String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("lastEditBy", userId);
        map.put("userId", userId);
        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>b(UrlBuilder.buildUrl(ApiEndpoints.updateAllMessages[0])).headers("api-version", ApiEndpoints.updateAllMessages[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<Boolean>>() {
        }).adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
            @Override
            public void onNext(BaseModel<Boolean> baseModel) {
                super.onNext(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /*
     * 删除选中的消息
     * */
    private void deleteMessageForServer() {
        // Removes the selected messages from messageVos and the adapter at once, then sends their
        // ids to the server. A null or empty selection does nothing. For example, deleting 2 of 5
        // loaded messages sends 2 ids and leaves 3 rows.
        String userId = MainApplication.getCurrentUser().getUserId();
        List list = new ArrayList<>();
        if (null != selectDeleteVos && selectDeleteVos.size() > 0) {
            for (MessageVo vo : selectDeleteVos) {
                list.add(vo.getMessageId());
            }
            // removeAll matches by equals, and the selection is cleared only after its ids have
            // been copied into list.
            messageVos.removeAll(selectDeleteVos);
            selectDeleteVos.clear();
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            MainActivity mainActivity = ((MainActivity) getActivity());
            if (null != mainActivity) {
                mainActivity.refreshMessageBadge(mNewsAdapter.getData());
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("ids", list);
            map.put("lastEditBy", userId);
            Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>b(UrlBuilder.buildUrl(ApiEndpoints.deleteMoreMessages[0])).headers("api-version", ApiEndpoints.deleteMoreMessages[1]).upJson(RequestParams2.buildSignedJson(map)).converter(new ResponseConverter<BaseModel<Boolean>>() {
            }).adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
            });
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
                @Override
                public void onNext(BaseModel<Boolean> baseModel) {
                    super.onNext(baseModel);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound to the view the base class inflates; unbinder is kept so that
        // onDestroyView can release them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.fragment_news;
    }

    @Override
    protected void createdChange2Visible() {
    }


    /**
     * 消息返回拼接参数
     */
    private void setHomeService(String consultType, String token, String healthConversationUrl, String serviceCode, MessageVo message) {
        // Does nothing when extraParams are empty. The consult order id falls back to the message
        // objectId, and consultType, healthConversationUrl and serviceCode go on to setTransitH5
        // with type "2".
        if (!StringUtils.isEmpty((CharSequence) message.getExtraParams())) {
            MyConsult item = GsonUtils.fromJson(message.getExtraParams(), MyConsult.class);
            if (TextUtils.isEmpty(item.getFurthConsultOrderId())) {
                item.setFurthConsultOrderId(message.getObjectId());
            }
            item.setIsFromNews("1");
            setTransitH5(consultType, "2", healthConversationUrl, serviceCode, item.getFurthConsultOrderId());
        }

    }

    /**
     * 预约记录
     */
    private void setAppointment(MessageVo message) {
        // Looks for an H5 ("6") configuration of the message's service code in the cache,
        // including nested classifyType "2" lists, and keeps the last match's URL. The order id
        // comes from extraParams.
        String targetPageType = "";
        String targetUrl = "";
        JSONObject jsonObject1 = JSONObject.parseObject(message.getExtraParams());
        String furthConsultOrderId = jsonObject1.getString("furthConsultOrderId");
        List<AisAppPubService> aisAllAppPubServiceSaveList = AppCache.getInstance().getHospitals();
        if (aisAllAppPubServiceSaveList.size() > 0) {
            for (int i = 0; i < aisAllAppPubServiceSaveList.size(); i++) {
                if (aisAllAppPubServiceSaveList.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> aisAppPublicServicesVos = aisAllAppPubServiceSaveList.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                        if (aisAppPublicServicesVos.get(j).getServiceCode().equals(message.getServiceCode()) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                            targetPageType = aisAppPublicServicesVos.get(j).getTargetPageType();
                            targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();

                        }
                    }
                } else {
                    if (aisAllAppPubServiceSaveList.get(i).getServiceCode().equals(message.getServiceCode()) && aisAllAppPubServiceSaveList.get(i).getTargetPageType().equals("6")) {
                        targetUrl = aisAllAppPubServiceSaveList.get(i).getTargetUrl();
                        targetPageType = aisAllAppPubServiceSaveList.get(i).getTargetPageType();

                    }
                }
            }

            // A match sends type 201 with the order id through setHybirdParams, and no match shows
            // a toast. With an empty cache, the presenter is asked instead; updateAppSer takes the
            // same arguments and sends 10068 to setHybirdParams.
            if (targetPageType.equals("6")) {
                setHybirdParams("6", "201", targetUrl, message.getServiceCode(), furthConsultOrderId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }
        } else {
            //查询服务上级已添加服务
            mPresenter.checkAppServices("1", "", "", message.getServiceCode(), furthConsultOrderId);
        }


    }


    /**
     * tencent 原生返回拼接参数
     */
    private void setHybirdTencentParams(String consultType, String token, String healthConversationUrl, String serviceCode, String consultBillId) {
        //聊天界面类名
        String healthConversationClass = "2".equals(consultType) ? "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity" : "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        // consultType "2" selects the NetReexConversationActivity class name, and any other value
        // selects HealthConversationActivity. The map gathers app and hospital identity, the
        // current user as Gson JSON, the stored ticket, the app version and the keys from
        // H5Bridge. The whole map is serialized with Gson for openHybridConversation.
        Map map = new HashMap();
        map.put("appCode", "02110005_1");
        map.put("appName", ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
        map.put("hospitalName", ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.hospital_name));
        map.put("hospitalNo", AppUtils.getHospitalNo2());
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", healthConversationUrl);
        map.put("commonUrl", healthConversationUrl);
        map.put("token", token);
        map.put("healthConversationClass", healthConversationClass); //聊天界面类名
        map.put("userInfo", new Gson().toJson(MainApplication.getCurrentUser()));
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        map.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        map.put("consultBillId", consultBillId);
        map.put("mobile", MainApplication.getCurrentUser().getMobile());
        map.put("appVersion", AppInfoUtils.getVersionName());
        map.put("ticket", PreferenceStore.getInstance().getString("ticket"));

        map.put("appAesKey", H5Bridge.getAesKey());
        map.put("privateKey", H5Bridge.getRsaPrivateKey());
        BusinessManager.getInstance().openHybridConversation((Context) getActivity(), new Gson().toJson(map));
    }

    /**
     * H5 返回拼接参数
     */
    private void setHybirdParams(String consultType, String type, String healthConversationUrl, String serviceCode, String furthConsultOrderId) {
        // postData is Gson's JSON of a HybridData that carries the type and the consult order id.
        // The same URL is sent under both healthConversationUrl and commonUrl, and
        // H5Bridge.sendToH5 hands the map over.
        HybridData hybridData = new HybridData();
        hybridData.setType(type);
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setFurthConsultOrderId(furthConsultOrderId);
        hybridData.setData(parameter);
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", healthConversationUrl);
        map.put("commonUrl", healthConversationUrl);
        map.put("postData", new Gson().toJson(hybridData));
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * 首页服务的H5跳转
     */
    private void setTransitH5(String consultType, String type, String healthConversationUrl, String serviceCode, String furthConsultOrderId) {
        // Starts from the caller's URL and replaces it with the last matching H5 configuration,
        // nested lists included. setHomeService passes "commonUrl" as this starting value. An
        // empty result shows a toast, and an empty cache defers to the presenter with the same
        // arguments.
        List<AisAppPubService> aisAllAppPubServiceSaveList = AppCache.getInstance().getHospitals();
        if (aisAllAppPubServiceSaveList.size() > 0) {
            String targetUrl = healthConversationUrl;
            for (int i = 0; i < aisAllAppPubServiceSaveList.size(); i++) {
                if (aisAllAppPubServiceSaveList.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> aisAppPublicServicesVos = aisAllAppPubServiceSaveList.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                        if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                            targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                        }
                    }
                } else {
                    if (aisAllAppPubServiceSaveList.get(i).getServiceCode().equals(serviceCode) && aisAllAppPubServiceSaveList.get(i).getTargetPageType().equals("6")) {
                        targetUrl = aisAllAppPubServiceSaveList.get(i).getTargetUrl();
                    }
                }
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }

        } else {
            //查询服务上级已添加服务
            mPresenter.checkAppServices(consultType, type, healthConversationUrl, serviceCode, furthConsultOrderId);
        }
    }


    /**
     * Searches only the top level of the list it receives, without classifyType "2" nesting, and
     * keeps the last URL whose code matches with page type "6".
     */
    @Override
    public void updateAppSer(List<AisAppPubService> aisAllAppPubServiceSaveListFUpdate, String consultType, String type, String healthConversationUrl, String serviceCode, String furthConsultOrderId) {
        if (aisAllAppPubServiceSaveListFUpdate.size() > 0) {
            String targetPageType = "";
            String targetUrl = healthConversationUrl;
            for (int i = 0; i < aisAllAppPubServiceSaveListFUpdate.size(); i++) {
                if (aisAllAppPubServiceSaveListFUpdate.get(i).getServiceCode().equals(serviceCode) && aisAllAppPubServiceSaveListFUpdate.get(i).getTargetPageType().equals("6")) {
                    targetUrl = aisAllAppPubServiceSaveListFUpdate.get(i).getTargetUrl();
                    targetPageType = aisAllAppPubServiceSaveListFUpdate.get(i).getTargetPageType();
                }
            }

            // 10068 always goes to setHybirdParams with consult type "6" and type "201", and the
            // passed type is ignored. Other codes open the hybrid conversation with an empty
            // token. No match or an empty URL shows a toast.
            if (targetPageType.equals("6")) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    if (serviceCode.equals("10068")) { //预约记录的回调H5特殊处理
                        setHybirdParams("6", "201", targetUrl, serviceCode, furthConsultOrderId);

                    } else {
                        setHybirdTencentParams(consultType, "", targetUrl, serviceCode, furthConsultOrderId);
                    }
                } else {
                    ToastUtils.show("暂不支持详情");
                }
            } else {
                ToastUtils.show("暂不支持详情");
            }
        } else {
            ToastUtils.show("暂未配置服务");
        }
    }


    /**
     * 配置的h5的消息跳转
     */
    private void pushGoHtml(JSONObject jsonObject) {
        // serviceCode, objectId and msgType come from the message JSON itself. The URL comes from
        // the last matching H5 configuration in the cache.
        String targetUrl = "";
        String serviceCode = jsonObject.getString("serviceCode");
        String objectId = jsonObject.getString("objectId");
        String msgType = jsonObject.getString("msgType");
        List<AisAppPubService> aisAllAppPubServiceSaveList = AppCache.getInstance().getHospitals();

        for (int i = 0; i < aisAllAppPubServiceSaveList.size(); i++) {
            if (aisAllAppPubServiceSaveList.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = aisAllAppPubServiceSaveList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                        targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();

                    }
                }
            } else {
                if (aisAllAppPubServiceSaveList.get(i).getServiceCode().equals(serviceCode) && aisAllAppPubServiceSaveList.get(i).getTargetPageType().equals("6")) {
                    targetUrl = aisAllAppPubServiceSaveList.get(i).getTargetUrl();
                }
            }

        }
        // Without a configured URL, which includes an empty cache, it returns silently with no
        // toast and no presenter fallback.
        if (StringUtils.isEmpty((CharSequence) targetUrl)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", serviceCode);
        map.put("healthConversationUrl", targetUrl);
        map.put("commonUrl", targetUrl);
        map.put("msgType", msgType);
        map.put("objectId", objectId);
        H5Bridge.getInstance().sendToH5(map);
    }


}

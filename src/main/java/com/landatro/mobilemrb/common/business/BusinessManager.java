package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecord;
import com.landatro.mociremrb.resources.DocViewHooks;

/**
 * Facade over the flavour's hooks: the common code asks it for the flavour's features and hands it
 * the jobs only the flavour knows how to do (IM login, consult screens, channel pay, face check).
 * The hooks are the flavour's {@code flavor.FlavorServiceImpl}, looked up by name so that the common
 * code does not depend on a flavour; a build without it gets the neutral {@link DocViewHooks}.
 */
public class BusinessManager {

    private static final String FLAVOR_HOOKS = "com.landatro.mobilemrb.flavor.FlavorServiceImpl";

    private static BusinessManager instance;

    private final DocViewHooks hooks;

    private BusinessManager(DocViewHooks hooks) {
        this.hooks = hooks;
    }

    public static synchronized BusinessManager getInstance() {
        if (instance == null) {
            DocViewHooks hooks;
            try {
                hooks = (DocViewHooks) Class.forName(FLAVOR_HOOKS).newInstance();
            } catch (Exception e) {
                hooks = new DocViewHooks();
            }
            instance = new BusinessManager(hooks);
        }
        return instance;
    }

    // ---- start, login and IM ----

    /** Once the privacy policy is accepted: the flavour's device registration (e.g. HMS token). */
    public void init(Activity activity) {
        hooks.onActivityCreated(activity);
    }

    /** Whether the home screen runs {@link #initOnHome(Activity)} when it loads. */
    public boolean needInitOnHome() {
        return hooks.isAutoRefresh();
    }

    /** The home screen's start job (reports waiting for the user). */
    public void initOnHome(Activity activity) {
        hooks.onActivityStart(activity);
    }

    /** Connects the consult IM for the user. */
    public void connectIm(Application application, Context context, String userId, String name,
                          String portrait, boolean videoCall) {
        hooks.onAppInit(application, context, userId, name, portrait, videoCall);
    }

    /** Whether the IM connection is up. */
    public boolean isImConnected() {
        return hooks.isChecked();
    }

    /** Whether the flavour logs the IM in by user id alone (Tencent IM). */
    public boolean isLoggedIn() {
        return hooks.isLoggedIn();
    }

    /** Logs the IM in by user id. */
    public void loginImByUserId(String userId) {
        hooks.onMessage(userId);
    }

    /** Whether Tencent IM is open for consults. */
    public boolean isTimOpen() {
        return hooks.isGrouped();
    }

    /** After a login: binds the user to the push service (alias). */
    public void onLoginSuccess(Context context, String userId) {
        hooks.onContextEvent(context, userId);
    }

    /** At logout: leaves the IM services. */
    public void clearState() {
        hooks.onCleanup();
    }

    // ---- consults ----

    /** Before a service that may open a consult: resets the chat extension modules. */
    public void prepareService() {
        hooks.onRefreshData();
    }

    /** Opens a consult (chat or the consult list) from its JSON. */
    public void startCounseling(Activity activity, String params) {
        hooks.onActivityResult(activity, params);
    }

    /** Opens the chat of a consult from its JSON. */
    public void openConversation(Activity activity, String params) {
        hooks.onActivityTitle(activity, params);
    }

    public void startQuickCounseling(Activity activity, String params) {
        hooks.onActivityNotice(activity, params);
    }

    public void openCustomerService(Context context, String params) {
        hooks.onContextNotice(context, params);
    }

    public void startPatientVote(Context context, String params) {
        hooks.onContextMessage(context, params);
    }

    /** Opens a consult that runs as a web page with its chat. */
    public void openHybridConversation(Context context, String params) {
        hooks.onContextDestroy(context, params);
    }

    public void startRongSubsequent(Activity activity, String params) {
        hooks.onActivityDestroy(activity, params);
    }

    public void showCancelFurtherConsult(Activity activity, String params) {
        hooks.onActivityError(activity, params);
    }

    public void startAlipayCounseling(Activity activity, String params) {
        hooks.onActivityRefresh(activity, params);
    }

    public void startWechatCounseling(Activity activity, String appointmentNo, String ip, String pid) {
        hooks.onLinkOpen(activity, appointmentNo, ip, pid);
    }

    /** A consult callback of the Rong IM kind. */
    public void handleChatMessage(String params) {
        hooks.onStringEvent(params);
    }

    /** A consult callback of chat type 2 (Tencent IM). */
    public void handleChatTypeTwo(String params) {
        hooks.onStringNotice(params);
    }

    /** Asks the permissions a service needs, then opens it. */
    public void showOverlayPermissionDialog(AisAppPubService service, Activity activity) {
        hooks.onServiceClick(service, activity);
    }

    // ---- pay ----

    /** Whether WeChat pay is offered. */
    public boolean isWechatAvailable() {
        return hooks.isSelected();
    }

    /** Whether Alipay is offered. */
    public boolean isAlipayAvailable() {
        return hooks.isMultiSelect();
    }

    public boolean isWechatPayEnabled() {
        return hooks.isEditable();
    }

    public boolean isAlipayEnabled() {
        return hooks.isRequired();
    }

    /** Whether WeChat orders go through the channel pay ({@link #startChannelPay}). */
    public boolean isWechatDirectPay() {
        return hooks.isSortable();
    }

    /** Whether RN orders are paid here (PayManager) rather than by the home screen. */
    public boolean isSinglePayEnabled() {
        return hooks.isVisibleItem();
    }

    public boolean isUnifiedPayEnabled() {
        return hooks.isFilterVisible();
    }

    /** Whether the home screen pays through the channel pay. */
    public boolean isNewWxPay() {
        return hooks.isCollapsible();
    }

    public boolean isUnionPay() {
        return hooks.isShowDivider();
    }

    public boolean usesAlternatePayApi() {
        return hooks.isSelectable();
    }

    public boolean isPaymentEnabled() {
        return hooks.isOffline();
    }

    /** Pays an order through the channel pay: type 1 WeChat, 2 Alipay. */
    public void startChannelPay(Context context, int type, String orderInfo, String payType) {
        hooks.onItemClick(context, type, orderInfo, payType);
    }

    /** A WeChat pay result that the flavour handles itself. */
    public void handleWxPay(Context context, String data) {
        hooks.onContextError(context, data);
    }

    /** Reports a consult's pay result (status 1 paid, 2 failed). */
    public void reportPayResult(Context context, String orderId, String payId, int status, String extData,
                                String activityClass, String business, String fromType) {
        hooks.onReportLaunch(context, orderId, payId, status, extData, activityClass, business, fromType);
    }

    /** Face check of an ID card photo (mode 1 without, 2 with a promise to resolve). */
    public void handleDetectRequest(String params, int mode, Object promise) {
        hooks.onDataChanged(params, mode, promise);
    }

    // ---- records ----

    public void openReport(Context context, DocIndex docIndex, String patientName) {
        hooks.onDocOpen(context, docIndex, patientName);
    }

    public void openPatientService(Context context, Patient patient) {
        hooks.onPatientSelected(context, patient);
    }

    public void openVisitRecord(Context context, VisitRecord record) {
        hooks.onVisitSelected(context, record);
    }

    public void openPhysicalExam(Context context, VisitRecord record) {
        hooks.onVisitRecordShown(context, record);
    }

    public void showDeptAndContent(TextView dept, TextView name, DocIndex docIndex) {
        hooks.showOrderingDept(dept, name, docIndex);
    }

    /** A patient name or title as the flavour shows it. */
    public String formatName(String name) {
        return hooks.formatText(name);
    }

    /** Gravity of a single patient's tab. */
    public int getSingleTabGravity() {
        return hooks.getDefaultTabCount();
    }

    /** Rows (pages) of a service grid of the given size. */
    public int getRowCount(int size) {
        return hooks.getSpanCount(size);
    }

    // ---- screens and pages ----

    /** Whether page visits are recorded and uploaded (bury points). */
    public boolean isEnabled() {
        return hooks.isSyncEnabled();
    }

    public boolean isNewsTabEnabled() {
        return hooks.isExpanded();
    }

    public boolean isEmrTabHidden() {
        return hooks.isReadOnly();
    }

    public boolean isServiceTabEnabled() {
        return hooks.isSearchEnabled();
    }

    public boolean isSpeechTabEnabled() {
        return hooks.isPinned();
    }

    public boolean isHomeMsgEnabled() {
        return hooks.isLoading();
    }

    public boolean isChangeModelEnabled() {
        return hooks.isAnimated();
    }

    /** Whether the mine page shows the user's bar code. */
    public boolean isBarcodeEnabled() {
        return hooks.isCompact();
    }

    /** Whether the mine page is told to refresh its bar code after an RN page. */
    public boolean shouldNotifyMineBarCode() {
        return hooks.isCompact();
    }

    public boolean useNewShareUrl() {
        return hooks.isEnabledState();
    }

    public boolean isAgreementEnabled() {
        return hooks.isHidden();
    }

    public boolean isContactTelEnabled() {
        return hooks.isEmptyState();
    }

    public boolean isShareManageEnabled() {
        return hooks.isDebugMode();
    }

    public String getServiceAgreementUrl() {
        return hooks.getTitleText();
    }

    public String getPrivacyPolicyUrl() {
        return hooks.getSubtitleText();
    }

    public String getRegisterExplainUrl() {
        return hooks.getHintText();
    }

    /** Whether a consult service first asks for the floating-window permission (IM call window). */
    public boolean needOverlayPermission() {
        return isTimOpen();
    }

    // Features with no flavour hook: off in this flavour, as in the neutral hooks.

    public boolean useSafeAndSecurityPage() {
        return false;
    }

    public boolean isEvaluateEnabled() {
        return false;
    }

    public boolean isFollowUpEnabled() {
        return false;
    }

    public boolean isItemClickEnabled() {
        return false;
    }

    public boolean isRadioViewportEnabled() {
        return false;
    }

    /** Whether the records show the user's own records only. */
    public boolean isSelfMode() {
        return false;
    }

    public boolean isNurseModelOn() {
        return false;
    }

    /** Whether the visit records are asked for with api-version 2.0.2 (else 2.0.3). */
    public boolean isVisitRecordV202() {
        return false;
    }

    /** Whether the report index is asked for with api-version 2.0.1 (else 2.0.0). */
    public boolean isDocIndexV201() {
        return false;
    }

    /** Whether a consult message opens the consult as an H5 page rather than the native chat. */
    public boolean isH5Consult() {
        return false;
    }
}

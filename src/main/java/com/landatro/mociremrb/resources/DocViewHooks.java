/*
 * A hook class whose methods supply default behavior. Only showOrderingDept does real work,
 * filling a label with the ordering department parsed from a DocIndex's extra JSON. All the other
 * void methods are empty, and the value methods return fixed results: "" for the text getters,
 * false for the boolean flags, 3 for the default tab count, a column-based rule for the span
 * count, and the input unchanged for formatText. A subclass can override any of them.
 */
package com.landatro.mociremrb.resources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.ExtraValue;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecord;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

public class DocViewHooks {

    public void showOrderingDept(TextView mTvOrdering, TextView mTvOrderingName, DocIndex mIndex) {
        // Visibility is set before any parsing, so the first view is shown and the second hidden
        // even when the JSON is missing or unreadable.
        mTvOrdering.setVisibility(View.VISIBLE);
        mTvOrderingName.setVisibility(View.GONE);
        String strinfo = mIndex.getExtraValue();
        // getExtraValue returns "" for null, so this one check skips parsing for both cases and
        // leaves the label's text unchanged.
        if (!TextUtils.isEmpty(strinfo)) {
            // A parse failure is caught and printed, so the label keeps whatever text it had
            // before.
            try {
                ExtraValue obj = GsonUtils.fromJson(strinfo, ExtraValue.class);
                // A null parse result also leaves the text unchanged.
                if (obj != null)
                    mTvOrdering.setText(obj.getOrderingDept());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty default: this callback and the other void callbacks below have no effect unless
     * overridden.
     */
    public void onItemClick(Context ctx, int position, String id, String data) {
    }

    public void onRefreshData() {
    }

    public void onReset() {
    }

    public void onCleanup() {
    }

    public void onAppInit(Application app, Context ctx, String id, String name, String secret, boolean flag) {
    }

    public void onContextEvent(Context ctx, String event) {
    }

    public void onStringEvent(String event) {
    }

    public void onContextMessage(Context ctx, String msg) {
    }

    public void onMessage(String msg) {
    }

    public void onContextNotice(Context ctx, String notice) {
    }

    public void onStringNotice(String notice) {
    }

    public void onContextError(Context ctx, String error) {
    }

    public void onDocOpen(Context ctx, DocIndex index, String doc) {
    }

    public void onLinkOpen(Context ctx, String url, String id, String data) {
    }

    public String formatText(String text) {
        // Returns its argument unchanged, null included.
        return text;
    }

    public void onPatientSelected(Context ctx, Patient patient) {
    }

    public void onVisitSelected(Context ctx, VisitRecord record) {
    }

    public void onVisitRecordShown(Context ctx, VisitRecord record) {
    }

    public void onDataChanged(String id, int count, Object data) {
    }

    public void onContextDestroy(Context ctx, String tag) {
    }

    public void onReportLaunch(Context ctx, String rid, String rname, int rtype, String patient, String visit, String doc, String url) {
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResult(Activity activity, String result) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityTitle(Activity activity, String title) {
    }

    public void onActivityNotice(Activity activity, String notice) {
    }

    public void onActivityError(Activity activity, String error) {
    }

    public void onActivityRefresh(Activity activity, String id) {
    }

    public void onActivityDestroy(Activity activity, String tag) {
    }

    public void onHostPause() {
    }

    public void onServiceClick(AisAppPubService service, Activity activity) {
    }

    public String getTitleText() {
        // The title, subtitle and hint getters return "" rather than null, so callers can use them
        // as text directly.
        return "";
    }

    public String getSubtitleText() {
        return "";
    }

    public String getHintText() {
        return "";
    }

    public int getDefaultTabCount() {
        // A fixed default of 3 that ignores all state.
        return 3;
    }

    public boolean isAutoRefresh() {
        // This and every other boolean getter in the class return the constant false.
        return false;
    }

    public boolean isEmptyState() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isExpanded() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }

    public boolean isOffline() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isSearchEnabled() {
        return false;
    }

    public boolean isFilterVisible() {
        return false;
    }

    public boolean isSortable() {
        return false;
    }

    public boolean isCompact() {
        return false;
    }

    public boolean isEnabledState() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isRequired() {
        return false;
    }

    public boolean isVisibleItem() {
        return false;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public boolean isGrouped() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }

    public boolean isCollapsible() {
        return false;
    }

    public int getSpanCount(int columnCount) {
        // Gives 2 only when columnCount is above 4, otherwise 1; for example, 4 gives 1, 5 gives
        // 2, and 0 or a negative value gives 1.
        return columnCount > 4 ? 2 : 1;
    }

    public boolean isShowDivider() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }
}

/*
 * Builds the medication filter panel from three groups of check boxes: record classification with
 * per-hospital boxes, visit type, and visit year. When the filter button is pressed, the groups
 * are turned into a parameter map and posted on the EventBus. initView binds the views and makes
 * chosen boxes in each group clear their siblings. initData then writes hospital names from the
 * static hospitalListVos and the year labels, counting filterYear downward. getEmrClassifyFilter
 * reads the checked labels back through getSelectFilters and maps them to codes, while
 * isNeedResetFilter decides whether checkIsNeedResetFilter resets the panel.
 */
package com.landatro.mobilemrb.ui.main.medication.filter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.ui.main.medication.MedInstructionActivity;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.landatro.mociremrb.bean.YearCondition;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mvplib.base.BaseMvpFragment;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexboxLayout;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:用药筛选界面
 */
public class FilterMedFragment extends BaseMvpFragment<Object, FilterMedView, FilterMedPresenter> {

    @BindView(R.id.fl_emr_classify)
    FlexboxLayout mFlEmrClassify;
    @BindView(R.id.fl_visit_classify)
    FlexboxLayout mFlVisitClassify;
    @BindView(R.id.fl_visit_time)
    FlexboxLayout mFlVisitTime;
    @BindView(R.id.btn_reset)
    Button mBtnReset;
    @BindView(R.id.btn_filter)
    Button mBtnFilter;
    @BindView(R.id.cb_emr_unlimited)
    CheckBox mCbEmrUnlimited;
    @BindView(R.id.cb_visit_unlimited)
    CheckBox mCbVisitUnlimited;
    @BindView(R.id.cb_clinic)
    CheckBox mCbClinic;
    @BindView(R.id.cb_emergency)
    CheckBox mCbEmergency;
    @BindView(R.id.cb_in_hos)
    CheckBox mCbInHos;
    @BindView(R.id.cb_examination)
    CheckBox mCbExamination;
    @BindView(R.id.cb_visit_time_unlimited)
    CheckBox mCbVisitTimeUnlimited;
    @BindView(R.id.cb_time1)
    CheckBox mCbTime1;
    @BindView(R.id.cb_time2)
    CheckBox mCbTime2;
    @BindView(R.id.cb_time3)
    CheckBox mCbTime3;
    @BindView(R.id.cb_time4)
    CheckBox mCbTime4;
    @BindView(R.id.cb_time5)
    CheckBox mCbTime5;
    @BindView(R.id.cb_time_more)
    CheckBox mCbTimeMore;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy; it stays null until
     * initView runs, which the null check in onDestroy allows for.
     */
    private Unbinder mUnbinder;
    private int filterYear = ProgressUtils.getCurrentYear();//用于过滤前5年部分的起始年份
    private boolean isNeedResetFilter = true; //是否需要重置过滤条件
    /**
     * Static, so it is shared by every instance and read when initData and getEmrClassifyFilter
     * run. Only its first two enabled entries are matched by name.
     */
    public static List<ServicesHospitalListVo> hospitalListVos;

    @BindView(R.id.cb_hospital1)
    CheckBox cb_hospital1;

    @BindView(R.id.cb_hospital2)
    CheckBox cb_hospital2;

    @BindView(R.id.liner_no)
    LinearLayout liner_no;

    @BindView(R.id.tv_no)
    TextView tv_no;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_med_filter;
    }

    @Override
    public FilterMedPresenter createPresenter() {
        return new FilterMedPresenter(this);
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because the three init calls below subscribe to the bound
        // CheckBox fields.
        mUnbinder = ButterKnife.bind(this, view);

        initEmrCbFilter();
        initVisitCbFilter();
        initVisitTimeCbFilter();
    }

    @Override
    public void initData() {

        // Enabled entries (list1) label the hospital boxes, and the rest (list2, which also
        // collects null items) feed the liner_no row; with a null or empty list none of these
        // views is touched here.
        if (null != hospitalListVos && hospitalListVos.size() > 0) {
            List<ServicesHospitalListVo> list1 = new ArrayList<>();
            List<ServicesHospitalListVo> list2 = new ArrayList<>();
            //将放得到的数据对象进行状态匹配
            for (ServicesHospitalListVo item : hospitalListVos) {
                if(null != item && item.isEnabled() )
                {
                    list1.add(item);
                }else
                {
                    list2.add(item);
                }
            }

            // Only one or two enabled entries are shown, in list order; with three or more,
            // neither hospital box is changed here.
            if(list1.size() > 0)
            {
                if(list1.size() == 1)
                {
                    cb_hospital1.setVisibility(View.VISIBLE);
                    cb_hospital1.setText(list1.get(0).getHospitalName());
                }
                else  if(list1.size() == 2)
                {
                    cb_hospital1.setVisibility(View.VISIBLE);
                    cb_hospital1.setText(list1.get(0).getHospitalName());
                    cb_hospital2.setVisibility(View.VISIBLE);
                    cb_hospital2.setText(list1.get(1).getHospitalName());
                }
            }
            // A single non-enabled entry shows liner_no with its name, and with none the row is
            // hidden; with two or more, its visibility is left as it was.
            if(list2.size() > 0)
            {
                if(list2.size() == 1)
                {
                    liner_no.setVisibility(View.VISIBLE);
                    tv_no.setText(list2.get(0).getHospitalName());
                }
                else {
                    list1.size();
                }
            }
            else
            {
                liner_no.setVisibility(View.GONE);
            }
        }

        //根据年度分类动态设定radio的文字显示的年份
        for (int i = 0; i < mFlVisitTime.getChildCount(); i++) {
            View view2 = mFlVisitTime.getChildAt(i);
            if (view2 instanceof CheckBox) {
                if (i != 0) {
                    ((CheckBox) view2).setText(String.format(ResourceUtils.getString(R.string.txt_emr_filter_year), filterYear--));
                    if (i == mFlVisitTime.getChildCount() - 2) {
                        break;
                    }
                }
            }
        }
    }

    @OnClick({R.id.btn_reset, R.id.btn_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                resetFilter();
                break;
            case R.id.btn_filter:
                // Clearing the flag keeps the applied selection when checkIsNeedResetFilter is
                // next called; the cast requires the host to be MedInstructionActivity, and the
                // map is built from the boxes' state at this moment.
                isNeedResetFilter = false;
                ((MedInstructionActivity) getActivity()).closeDrawerLayout();//关闭侧滑
                //发送筛选参数
                EventBus.getDefault().post(new MessageEvent("emr_filter_med_params", getEmrClassifyFilter()));
                break;
        }
    }

    /**
     * 检测是否需要重置过滤条件，如果需要则重置条件
     */
    public void checkIsNeedResetFilter() {
        // The panel resets only while no filter has been applied since the last reset.
        if (isNeedResetFilter) {
            resetFilter();
        }
    }

    /**
     * 重置过滤条件
     */
    public void resetFilter() {
        // Checking each group's unlimited box, when it changes to checked, fires the listener set
        // by observeUnlimited, which unchecks the other boxes of that group.
        isNeedResetFilter = true;

        resetItemsFilter(mCbEmrUnlimited);
        resetItemsFilter(mCbVisitUnlimited);
        resetItemsFilter(mCbVisitTimeUnlimited);
    }

    /**
     * 初始化当前组为未设置、不限
     */
    private void resetItemsFilter(CheckBox cbLimit) {
        cbLimit.setChecked(true);
    }

    /**
     * 获取病历分类查询参数
     */
    private HashMap<String, Object> getEmrClassifyFilter() {
        // Each list holds checked labels in layout order without the unlimited label; a group with
        // nothing else checked is left out of the map, so an all-unlimited selection posts an
        // empty map.
        List<String> emrClassifyFilters = getSelectFilters(mFlEmrClassify);
        List<String> visitClassifyFilters = getSelectFilters(mFlVisitClassify);
        List<String> visitTimeFilters = getSelectFilters(mFlVisitTime);
        HashMap<String, Object> filterParams = new HashMap<>();
        if (!AppUtils.isListEmpty(emrClassifyFilters)) {
            String hospitalNo = "";
            // Enabled entries are collected with the same test as in initData, so indices 0 and 1
            // line up with the names initData wrote to cb_hospital1 and cb_hospital2.
            List<ServicesHospitalListVo> enabledVos = new ArrayList<>();
            if (null != hospitalListVos) {
                for (ServicesHospitalListVo vo : hospitalListVos) {
                    if (null != vo && vo.isEnabled()) {
                        enabledVos.add(vo);
                    }
                }
            }
            // Labels are matched by name against the first two enabled entries. A later match
            // overwrites an earlier one, "全部" stops the scan, and with no match hospitalNo keeps
            // its initial value.
            for (String item : emrClassifyFilters) {
                if ("全部".equals(item)) {
                    break;
                } else if (enabledVos.size() > 0 &&
                        enabledVos.get(0).getHospitalName().equals(item))
                {//设备的第一个医院的标识是否一样
                    hospitalNo = enabledVos.get(0).getHospitalNo();
                } else if (enabledVos.size() > 1 &&
                        enabledVos.get(1).getHospitalName().equals(item))
                {//设备的第二个医院的标识是否一样
                    hospitalNo = enabledVos.get(1).getHospitalNo();
                }
            }
            filterParams.put("hospitalNo",hospitalNo);
        }
        if (!AppUtils.isListEmpty(visitClassifyFilters)) {
            // Labels matching none of the four strings add nothing, so visitTypes can be put as an
            // empty list; codes follow layout order.
            List<String> categorys = new ArrayList<>();
            for (String item : visitClassifyFilters) {
                if (ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(item)) {
                    break;
                } else if (ResourceUtils.getString(R.string.txt_in_hos).equals(item)) {//住院
                    categorys.add("1");
                } else if (ResourceUtils.getString(R.string.txt_clinic).equals(item)) {//门诊
                    categorys.add("0");
                } else if (ResourceUtils.getString(R.string.txt_examination).equals(item)) {//体检
                    categorys.add("2");
                } else if (ResourceUtils.getString(R.string.txt_emergency).equals(item)) {//急诊
                    categorys.add("3");
                }
            }
            filterParams.put("visitTypes", categorys);
        }
        if (!AppUtils.isListEmpty(visitTimeFilters)) {
            // The txt_emr_filter_old label yields isCurrentYear 1 with the year left in filterYear
            // by initData. Any other label yields isCurrentYear 0 and, if it contains 年, the text
            // before it, so a label N年 gives year "N"; without 年 the condition is added with no
            // year set.
            List<YearCondition> yearConditions = new ArrayList<>();
            for (String item : visitTimeFilters) {
                if (ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(item)) {
                    break;
                } else if (ResourceUtils.getString(R.string.txt_emr_filter_old).equals(item)) {
                    YearCondition yearCondition = new YearCondition();
                    yearCondition.setIsCurrentYear(1);
                    yearCondition.setYear(filterYear + "");
                    yearConditions.add(yearCondition);
                } else {
                    YearCondition yearCondition = new YearCondition();
                    yearCondition.setIsCurrentYear(0);
                    if (item.contains("年")) {
                        yearCondition.setYear(item.substring(0, item.indexOf("年")));
                    }
                    yearConditions.add(yearCondition);
                }
            }
            filterParams.put("yearConditions", yearConditions);
        }

        return filterParams;
    }

    /**
     * 找到筛选中要筛选项
     */
    private List<String> getSelectFilters(FlexboxLayout flexboxLayout) {
        // Only direct CheckBox children are read, so boxes nested inside other containers of the
        // layout are not collected.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            View view = flexboxLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    String text = cb.getText().toString();
                    if (!ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(text)) {
                        items.add(text);
                    }
                }
            }
        }
        return items;
    }

    /**
     * In the record group the unlimited box and both hospital boxes clear their siblings, so
     * checking any one of them unchecks the other two.
     */
    private void initEmrCbFilter() {
        observeUnlimited(mFlEmrClassify, mCbEmrUnlimited);
        observeUnlimited(mFlEmrClassify, cb_hospital1);
        observeUnlimited(mFlEmrClassify, cb_hospital2);
    }

    /**
     * Only the unlimited box is observed here, so clinic, emergency, in-hospital and examination
     * can be checked together, and checking unlimited clears them.
     */
    private void initVisitCbFilter() {
        observeUnlimited(mFlVisitClassify, mCbVisitUnlimited);
    }

    /**
     * Each bound year box is observed, so checking one unchecks the other CheckBoxes of the year
     * group.
     */
    private void initVisitTimeCbFilter() {
        observeUnlimited(mFlVisitTime, mCbVisitTimeUnlimited);
        observeUnlimited(mFlVisitTime, mCbTime1);
        observeUnlimited(mFlVisitTime, mCbTime2);
        observeUnlimited(mFlVisitTime, mCbTime3);
        observeUnlimited(mFlVisitTime, mCbTime4);
        observeUnlimited(mFlVisitTime, mCbTime5);
        observeUnlimited(mFlVisitTime, mCbTimeMore);
    }

    /**
     * cb不限作为互斥条件
     */
    private void observeUnlimited(final FlexboxLayout flexboxLayout, final CheckBox cbLimit) {
        RxCompoundButton.checkedChanges(cbLimit).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only a change to checked acts; unchecking a box does nothing, so a group can end
                // with no box checked.
                if ((Boolean) o) {
                    setGroupUnlimit(flexboxLayout, cbLimit);
                }
            }
        });
    }

    private void setGroupUnlimit(FlexboxLayout flexboxLayout, CheckBox cbLimit) {
        // All CheckBox children are cleared, cbLimit included, and cbLimit is then checked again,
        // which leaves it as the group's only checked box.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            View view = flexboxLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(false);
            }
        }

        cbLimit.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported under the same simple class name,
        // so the two form a pair.
        AnalyticsHelper.onPageStart(getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is null if initView never ran.
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
    }

    public boolean onBackClick() {
        return false;
    }
}

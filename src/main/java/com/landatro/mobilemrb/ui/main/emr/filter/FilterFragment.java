/*
 * Builds the side-drawer filter for the resident record list: three checkbox groups (record
 * source, visit type, visit year) and, unless the IS_MedicalView preference is "1", a diagnosis
 * radio group filled from the cached Patient_DiaInfo list. RxBinding subscriptions set up in
 * initView tie each group's 不限 box to its other boxes, so a group is either unrestricted or has
 * specific picks. initData relabels the year boxes from the current year downward and leaves
 * filterYear one below the last labelled year, which getEmrClassifyFilter later sends for the
 * older-than option. Pressing 筛选 turns the checked labels into codes and posts them on EventBus as
 * emr_filter_params, while 重置 re-checks every 不限 box.
 */
package com.landatro.mobilemrb.ui.main.emr.filter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.view.MultiLineRadioGroup;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.YearCondition;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mvplib.base.BaseMvpFragment;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function6;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 居民档案夹筛选侧滑栏
 */
public class FilterFragment extends BaseMvpFragment<Object, FilterView, FilterPresenter> {

  /**
   * Option groups read by getSelectFilters and setGroupUnlimit; setGroupUnlimit spares only child
   * index 0, so each group's 不限 box must stay its first child or it would be unchecked with the
   * rest.
   */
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
  @BindView(R.id.cb_hospital)
  CheckBox mCbHospital;
  @BindView(R.id.cb_self)
  CheckBox mCbSelf;

  @BindView(R.id.cb_visit_unlimited)
  CheckBox mCbVisitUnlimited;
  @BindView(R.id.cb_clinic)
  CheckBox mCbClinic;
  @BindView(R.id.cb_examination)
  CheckBox mCbExamination;
  @BindView(R.id.cb_emergency)
  CheckBox mCbEmergency;
  @BindView(R.id.cb_in_hos)
  CheckBox mCbInHos;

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
   * Diagnosis radio group, rebuilt by addView and hidden together with tvVisitDia when
   * IS_MedicalView is "1".
   */
  @BindView(R.id.medical_group)
  MultiLineRadioGroup medicalGroup;
  @BindView(R.id.tv_visit_diagnosis)
  TextView tvVisitDia;

  /**
   * Starts at the current year; initData decrements it once per labelled year box, and the final
   * value is the year sent with the older-than option.
   */
  private int filterYear = ProgressUtils.getCurrentYear();
  /**
   * 是否需要重置筛选
   */
  private boolean isNeedResetFilter = true;

  /**
   * Released in onDestroy, which clears every bound view field.
   */
  private Unbinder mUnbinder;
  /**
   * Reused by addView as the 不限 entry placed at the top of the diagnosis list; its text and count
   * are overwritten on each rebuild.
   */
  private DiagnosisInfo diagnosisInfo;

  /**
   * Diagnosis text picked in the radio group; empty means 不限 and keeps the diagnosis key out of
   * the posted filter.
   */
  private String selectDia = "";
  @Override
  public int getLayoutId() {
    return R.layout.fragment_filter;
  }

  @Override
  public FilterPresenter createPresenter() {
    return new FilterPresenter(this);
  }

  @Override
  public void initView(View view) {
    diagnosisInfo = new DiagnosisInfo();
    // Binding must come before the init methods below, which subscribe to the bound CheckBoxes.
    mUnbinder = ButterKnife.bind(this, view);

    // RxCompoundButton emits the current checked state on subscribe, so each group's 不限 box is
    // already set from the layout's initial state when these calls return.
    initEmrCbFilter();
    initVisitCbFilter();
    initVisitTimeCbFilter();
  }

  public void addView() {
    // "1" hides the diagnosis section entirely; any other value rebuilds it from the cache.
    if(PreferenceStore.getInstance().getString("IS_MedicalView").equals("1")){
      tvVisitDia.setVisibility(View.GONE);
      medicalGroup.setVisibility(View.GONE);
    }else{
      tvVisitDia.setVisibility(View.VISIBLE);
      medicalGroup.setVisibility(View.VISIBLE);
      // Cleared because the rebuilt group starts with 不限 checked, and checking it in code does not
      // run the click listener that normally sets selectDia.
      selectDia = "";
      medicalGroup.removeAllViews();
      List<DiagnosisInfo> cachedList = KeyValueCache.getInstance().getList("Patient_DiaInfo", DiagnosisInfo.class);
      // Nothing cached (the diagnoses failed to load) leaves only the 不限 entry.
      List<DiagnosisInfo> diagnosisList = cachedList != null ? cachedList : new ArrayList<>();
      if(diagnosisInfo == null){
        diagnosisInfo = new DiagnosisInfo();

      }
      diagnosisInfo.setDiagnosis("不限");
      diagnosisInfo.setNum("0");
      // Inserting at index 0 shifts every cached diagnosis up by one, so radio position i maps
      // straight to diagnosisList index i in the listener below.
      diagnosisList.add(0,diagnosisInfo);
      for (int i = 0; i < diagnosisList.size(); i++) {
        RadioButton rb = new RadioButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        // Left, top and bottom margins are raw pixels; only the right margin is 20dp converted by
        // DensityUtils.
        params.setMargins(15, 15, DensityUtils.dp2px(20.0F), 15);
        rb.setLayoutParams(params);
        // The transparent button drawable hides the radio circle, so each option shows only as a
        // selector chip with color_radiobutton text.
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rb.setGravity(Gravity.CENTER);
        rb.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
        rb.setBackgroundResource(R.drawable.bg_emr_filter_item_selector);
        // The 不限 entry gets 66px horizontal padding, diagnoses 20px.
        if (i == 0) {
          rb.setPadding(66, 16, 66, 16);
        } else {
          rb.setPadding(20, 16, 20, 16);
        }
        rb.setText(diagnosisList.get(i).getDiagnosis());
        // A fresh local per iteration is what the anonymous listener captures, since the loop
        // variable itself is not effectively final.
        int index = i;
        rb.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Choosing 不限 clears selectDia, which means no diagnosis is chosen.
            if(index != 0){
              selectDia = diagnosisList.get(index).getDiagnosis();
            } else {
              selectDia = "";
            }
          }
        });
        medicalGroup.addView(rb,params);
        // Checked after addView, so the button already belongs to medicalGroup; this makes 不限 the
        // default selection.
        if (i == 0) {
          medicalGroup.check(rb.getId());
        }
      }

    }
  }

  @Override
  public void initData() {
    // Example with seven CheckBox children and current year Y: index 0 (不限) is skipped, indices 1
    // to 5 are labelled Y down to Y-4, the break at index 5 (count minus 2) leaves index 6 with
    // its layout text, and filterYear ends at Y-5.
    for (int i=0;i<mFlVisitTime.getChildCount();i++) {
      View child = mFlVisitTime.getChildAt(i);
      // Non-CheckBox children are skipped but still advance i, which shifts where the
      // count-minus-2 break lands.
      if (!(child instanceof CheckBox)) {
        continue;
      }

      if(i==0){
        continue;
      }

      ((CheckBox) child).setText(String.format(ResourceUtils.getString(R.string.txt_emr_filter_year),filterYear));
      filterYear--;
      if(i==mFlVisitTime.getChildCount()-2){
        break;
      }
    }
  }

  @OnClick({R.id.btn_reset, R.id.btn_filter})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_reset:
        // 重置
        resetFilter();
        break;
      // Clearing isNeedResetFilter first keeps these selections through a later
      // checkIsNeedResetFilter; the host activity must be MainActivity or the cast below throws
      // ClassCastException.
      case R.id.btn_filter:
        // 筛选
        isNeedResetFilter = false;
        // 关闭侧滑栏
        ((MainActivity) getActivity()).closeDrawerLayout();
        // 将筛选数据传递给页面
        EventBus.getDefault().post(new MessageEvent("emr_filter_params", getEmrClassifyFilter()));
        break;
      default:
        break;
    }
  }

  /**
   * 检查是否需要重置筛选器
   */
  public void checkIsNeedResetFilter() {
    // Selections survive only if 筛选 was the last button pressed; otherwise every group returns to
    // 不限.
    if (isNeedResetFilter) {
      resetFilter();
    }
  }

  /**
   * 重置筛选
   */
  public void resetFilter() {
    // The flag stays true until 筛选 is pressed, so each later checkIsNeedResetFilter resets again.
    isNeedResetFilter = true;
    resetItemsFilter(mCbEmrUnlimited);
    resetItemsFilter(mCbVisitUnlimited);
    resetItemsFilter(mCbVisitTimeUnlimited);
  }

  /**
   * 重置筛选分组
   * @param cbUnlimited   不限选项
   */
  private void resetItemsFilter(CheckBox cbUnlimited) {
    // Checking 不限 triggers observeUnlimited, which unchecks the rest of the group; if it is
    // already checked no change event fires, but then no other box in that group can be checked,
    // because the combineLatest subscriptions uncheck 不限 whenever one is.
    cbUnlimited.setChecked(true);
  }

  /**
   * 获取筛选条件 将选项文字转换为对应的枚举值
   */
  private HashMap<String, Object> getEmrClassifyFilter() {
    // Each list holds checked labels minus 不限, so a group left at 不限 yields an empty list and its
    // key is not put into params.
    List<String> emrClassifyFilters = getSelectFilters(mFlEmrClassify);
    List<String> visitClassifyFilters = getSelectFilters(mFlVisitClassify);
    List<String> visitTimeFilters = getSelectFilters(mFlVisitTime);

    HashMap<String, Object> params = new HashMap<>();
    if (!AppUtils.isListEmpty(emrClassifyFilters)) {
      List list = new ArrayList<>();
      for (String s : emrClassifyFilters) {
        if (ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(s)) {
          break;
        }
        // Record source maps to Integer codes: hospital 1, self-built 2; any other label adds
        // nothing.
        if (ResourceUtils.getString(R.string.txt_emr_filter_hospital).equals(s)) {
          list.add(1);
        } else if (ResourceUtils.getString(R.string.txt_emr_filter_self_build).equals(s)) {
          list.add(2);
        }
      }
      params.put("dataResoures", list);
    }

    if (!AppUtils.isListEmpty(visitClassifyFilters)) {
      List list = new ArrayList<>();
      for (String s : visitClassifyFilters) {
        if (ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(s)) {
          break;
        }
        // Visit types map to String codes, unlike the Integers above: in-hospital "1", clinic "0",
        // examination "2", emergency "3".
        if (ResourceUtils.getString(R.string.txt_in_hos).equals(s)) {
          list.add("1");
        } else if (ResourceUtils.getString(R.string.txt_clinic).equals(s)) {
          list.add("0");
        } else if (ResourceUtils.getString(R.string.txt_examination).equals(s)) {
          list.add("2");
        } else if (ResourceUtils.getString(R.string.txt_emergency).equals(s)) {
          list.add("3");
        }
      }
      params.put("visitTypes", list);
    }

    if (!AppUtils.isListEmpty(visitTimeFilters)) {
      List list = new ArrayList<>();
      for (String s : visitTimeFilters) {
        if (ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(s)) {
          break;
        }
        // The older-than option is sent with isCurrentYear 1 and the filterYear left by initData,
        // one below the last labelled year.
        if (ResourceUtils.getString(R.string.txt_emr_filter_old).equals(s)) {
          YearCondition yearCondition = new YearCondition();
          yearCondition.setIsCurrentYear(1);
          yearCondition.setYear(filterYear + "");
          list.add(yearCondition);
        } else {
          // Every other label counts as a year box: isCurrentYear 0 and the year is the text
          // before the first 年; a label without 年 still adds a condition, with no year set.
          YearCondition yearCondition = new YearCondition();
          yearCondition.setIsCurrentYear(0);
          if (s.contains("年")) {
            yearCondition.setYear(s.substring(0, s.indexOf("年")));
          }
          list.add(yearCondition);
        }
      }
      params.put("yearConditions", list);
    }
    // Diagnosis is added only when the section is shown and an option other than 不限 was clicked.
    if (!"1".equals(PreferenceStore.getInstance().getString("IS_MedicalView")) && !TextUtils.isEmpty(selectDia)) {
      params.put("diagnosis", selectDia);
    }

    return params;
  }

  /**
   * 获取筛选条件文字描述
   * @param flexboxLayout 筛选选项分组
   */
  private List<String> getSelectFilters(FlexboxLayout flexboxLayout) {
    // Collects labels of checked CheckBox children in layout order, dropping 不限 by text comparison
    // and ignoring any other view type.
    List<String> result = new ArrayList<>();
    int itemCount = flexboxLayout.getChildCount();
    for (int i = 0; i < itemCount; i++) {
      if (!(flexboxLayout.getChildAt(i) instanceof CheckBox)) {
        continue;
      }
      CheckBox cb = (CheckBox) flexboxLayout.getChildAt(i);
      if (cb.isChecked()) {
        String text = cb.getText().toString();
        if (!ResourceUtils.getString(R.string.txt_emr_filter_unlimited).equals(text)) {
          result.add(text);
        }
      }
    }
    return result;
  }

  /**
   * 初始化居民档案分类
   */
  private void initEmrCbFilter() {
    observeUnlimited(mFlEmrClassify, mCbEmrUnlimited);
    // combineLatest emits once every stream has its initial value, then on each change: any
    // specific box checked unchecks 不限, none checked re-checks it, and that re-check clears the
    // group through observeUnlimited without looping because the boxes are already unchecked.
    Observable.combineLatest(RxCompoundButton.checkedChanges(mCbHospital), RxCompoundButton.checkedChanges(mCbSelf), new BiFunction<Boolean, Boolean, Boolean>() {
      @Override
      public Boolean apply(Boolean hospitalChecked, Boolean selfChecked) throws Exception {
        return hospitalChecked || selfChecked;
      }
    }).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean inverseColorChecked) throws Exception {
        mCbEmrUnlimited.setChecked(!inverseColorChecked);
      }
    });
  }

  /**
   * 初始化就诊档案分类
   */
  private void initVisitCbFilter() {
    observeUnlimited(mFlVisitClassify, mCbVisitUnlimited);
    // Same rule for the four visit-type boxes.
    Observable.combineLatest(RxCompoundButton.checkedChanges(mCbClinic), RxCompoundButton.checkedChanges(mCbEmergency), RxCompoundButton.checkedChanges(mCbInHos), RxCompoundButton.checkedChanges(mCbExamination), new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
      @Override
      public Boolean apply(Boolean clinicChecked, Boolean emergencyChecked, Boolean inHos, Boolean examination) throws Exception {
        return clinicChecked || emergencyChecked || inHos || examination;
      }
    }).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean inverseColorChecked) throws Exception {
        mCbVisitUnlimited.setChecked(!inverseColorChecked);
      }
    });
  }

  /**
   * 初始化就诊时间分类
   */
  private void initVisitTimeCbFilter() {
    observeUnlimited(mFlVisitTime, mCbVisitTimeUnlimited);
    // Same rule for the six year boxes, including cb_time_more.
    Observable.combineLatest(RxCompoundButton.checkedChanges(mCbTime1), RxCompoundButton.checkedChanges(mCbTime2), RxCompoundButton.checkedChanges(mCbTime3),
        RxCompoundButton.checkedChanges(mCbTime4), RxCompoundButton.checkedChanges(mCbTime5), RxCompoundButton.checkedChanges(mCbTimeMore),
        new Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
          @Override
          public Boolean apply(Boolean time1, Boolean time2, Boolean time3, Boolean time4, Boolean time5, Boolean time6) throws Exception {
            return time1 || time2 || time3 || time4 || time5 || time6;
          }
        }).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean inverseColorChecked) throws Exception {
        mCbVisitTimeUnlimited.setChecked(!inverseColorChecked);
      }
    });
  }

  /**
   * 观察不限选项，选中时取消分组内其他选项
   * @param flexboxLayout 分组布局
   * @param cbUnlimited   不限选项
   */
  private void observeUnlimited(final FlexboxLayout flexboxLayout, CheckBox cbUnlimited) {
    RxCompoundButton.checkedChanges(cbUnlimited).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        // Only the change to checked acts; unchecking 不限 by hand leaves the group with nothing
        // checked until another box or a reset changes it.
        if (aBoolean) {
          setGroupUnlimit(flexboxLayout);
        }
      }
    });
  }

  /**
   * 设置分组为不限，取消除第一项外的所有选项
   * @param flexboxLayout 分组布局
   */
  private void setGroupUnlimit(FlexboxLayout flexboxLayout) {
    for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
      if (!(flexboxLayout.getChildAt(i) instanceof CheckBox)) {
        continue;
      }
      if (i == 0) {
        continue;
      }
      CheckBox child = (CheckBox) flexboxLayout.getChildAt(i);
      child.setChecked(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause under the same simple class name.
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
    // The null check covers destruction before initView ran ButterKnife.bind.
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }

  public boolean onBackClick() {
    // Always returns false; the fragment takes no action on back.
    return false;
  }
}

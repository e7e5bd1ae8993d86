/*
 * Shows a patient's medical records as one ViewPager page per patient, where each page is a
 * ViewFlipper whose child 0 is a DocLayout and child 1 is a ClassifyLayout. updatePatientList
 * rebuilds the per-patient views and adapter, then selects a starting patient. Page changes, the
 * viewport toggle, filter events and presenter callbacks all find their target through the
 * selected tab position, which indexes patientViews and mPatients alike. mFilterParams, the
 * "EmrViewport" preference and the "currentPatient" cache entry are shared across these paths. A
 * separate flow goes from the authorization button to queryAuthInfo, then queryAuthData's dialog,
 * then checkAuthor and finally confirmAuthor.
 */
package com.landatro.mobilemrb.ui.main.emr;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mobilemrb.common.pay.AuthorizationDialog;
import com.landatro.mobilemrb.common.pay.GameTagHandler;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.emr.classify.ClassifyLayout;
import com.landatro.mobilemrb.ui.main.emr.doc.DocLayout;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.EmrTabHelper;
import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.landatro.mociremrb.bean.CaseRuleConfigVo;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAuthInfo;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.StatisticVisitType;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements EmrView so the presenter can push patient lists, page data, load errors and
 * authorization results back into this fragment.
 */
public class EmrFragment extends BaseAppMvpFragment<EmrView, EmrPresenter,EmrPresenter2> implements EmrView {


  @BindView(R.id.tv_filter)
  TextView mTvFilter;
  @BindView(R.id.vp_emr)
  ViewPager mVpEmr;
  @BindView(R.id.tl_patient)
  TabLayout mTlPatient;
  @BindView(R.id.ctv_viewport)
  CheckedTextView mCtvViewport;
  @BindView(R.id.iv_add)
  ImageView mIvAdd;
  @BindView(R.id.ll_tab)
  LinearLayout mLlTab;
  @BindView(R.id.vs_tab)
  ViewStub mVsTab;
  @BindView(R.id.layout_placeholder)
  PlaceholderLayout mLayoutPlaceholder;
  /**
   * Shown instead of the patient tabs in self mode, where only one person's records are browsed.
   */
  @BindView(io.rong.imkit.R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_qutryauth)
  TextView tvQutryauth;
  /**
   * Non-null only after initView inflates the stub in radio-viewport mode; updateView and
   * isDocViewport dereference it under the same BusinessManager flag.
   */
  private RadioGroup mRgViewtype;
  /**
   * One inflated ViewFlipper per patient, in the same order as mPatients, so the same index
   * selects both the view and the Patient.
   */
  private List<View> patientViews = new ArrayList<>();
  private PatientEmrPagerAdapter mEmrPagerAdapter;
  private List<Patient> mPatients = new ArrayList<>();
  /**
   * Null or empty means no filter is active; filled from the "emr_filter_params" event and set
   * back to null by clearFilters.
   */
  private Map<String, Object> mFilterParams;
  /**
   * Set when a member or card change arrives while the fragment is hidden; onResume consumes it
   * and reloads once.
   */
  private boolean needRefreshPatientEvent = false;
  private AuthorizationDialog queryAuthdialog;
  /**
     * 用戶选择未绑卡家庭成员，跳绑卡页再回來之后默认定位在这个patient
     */
    private int turn2BindCardPatientIndex = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both markers are reset on every view creation; elsewhere "EmrViewport" is written as 0
        // while the doc child is shown and 1 while the classify child is shown.
        PreferenceStore.getInstance().put("IS_MedicalView","");
        // Paired with the unregister in onDestroy; onEventChange receives MessageEvent posts from
        // here on.
        EventBus.getDefault().register(this);
        PreferenceStore.getInstance().put("EmrViewport",0);
        if (BusinessManager.getInstance().isSelfMode()){
            tv_title.setVisibility(View.VISIBLE);
            mTlPatient.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.GONE);
            mTlPatient.setVisibility(View.VISIBLE);
        }
      // At this point patientViews is empty, so the pager has zero pages until updatePatientList
      // installs a fresh adapter.
      mEmrPagerAdapter = new PatientEmrPagerAdapter();
      mVpEmr.setAdapter(mEmrPagerAdapter);
      mTlPatient.setupWithViewPager(mVpEmr);
      mVpEmr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // Filters apply to one patient only, so switching pages drops them; the applyFilter
          // calls below therefore receive null.
          clearFilters();
          // A patient without a bound card gets the bind-card placeholder instead of the flipper.
          if(isBindCard(position)){
            updateView(false);
            ViewFlipper viewFlipper = getViewFlipper(position);
            if (viewFlipper != null) {
              // The child shown follows the current toggle state, and the stored "EmrViewport"
              // value is rewritten to match it.
              if (isDocViewport()) {
                PreferenceStore.getInstance().put("EmrViewport",0);
                viewFlipper.setDisplayedChild(0);
                DocLayout viewport = (DocLayout) viewFlipper.getCurrentView();
                // getCurrentPatient also saves the patient through AppUtils and into
                // KeyValueCache, so selecting a page updates the shared current patient.
                viewport.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient( position));
                viewport.applyFilter(mFilterParams);
              } else {
                PreferenceStore.getInstance().put("EmrViewport",1);
                viewFlipper.setDisplayedChild(1);
                ClassifyLayout viewport = (ClassifyLayout) viewFlipper.getCurrentView();
                viewport.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient( position));
                viewport.applyFilter(mFilterParams);
              }

            }
          }
          else {
            showNotBindCard();
          }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });

      if (BusinessManager.getInstance().isRadioViewportEnabled()) {
        // A ViewStub can be inflated only once, so the null check keeps a repeated initView on the
        // same view from inflating it again.
        if (mRgViewtype == null) {
            mCtvViewport.setVisibility(View.GONE);
            mVsTab.inflate();
            mVsTab.setVisibility(View.VISIBLE);
            mRgViewtype = view.findViewById(R.id.rg_viewtype);
        }
        // Checked before the listener is attached, so this initial selection does not run the
        // switch logic below.
        mRgViewtype.check(R.id.rbtn_doc);
        mRgViewtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            int currentPosition = getCurrentPosition();
            ViewFlipper viewFlipper = getViewFlipper(currentPosition);
            if (viewFlipper != null) {
              // isDocViewport reads the group's new checked id, so the checkedId argument is not
              // needed here.
              if (isDocViewport()) {
                PreferenceStore.getInstance().put("EmrViewport",0);
                viewFlipper.setDisplayedChild(0);
                DocLayout viewport = (DocLayout) viewFlipper.getCurrentView();
                viewport.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient( currentPosition));
                viewport.setFilterParams(mFilterParams);
                // Refreshes only if an evaluation-status event arrived since the last switch;
                // otherwise the layout keeps its loaded data.
                updateChangeTab2Refresh(viewport);
              } else {
                PreferenceStore.getInstance().put("EmrViewport",1);
                viewFlipper.setDisplayedChild(1);
                ClassifyLayout viewport = (ClassifyLayout) viewFlipper.getCurrentView();
                viewport.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient( currentPosition));
                viewport.setFilterParams(mFilterParams);
                updateChangeTab2Refresh(viewport);
              }

            }

          }
        });
      }
    }

  @Override
  protected void initData() {
    // Nothing is loaded without a logged-in user.
    if (getUser()!=null){
      mPresenter.loadHospBindConfig(getUser().getUserId());
    }
  }

  @Override
  protected void createdChange2Visible() {
  }

  @OnClick({R.id.iv_add, R.id.ctv_viewport, R.id.tv_filter, R.id.tv_qutryauth})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_filter:
        // The diagnoses are fetched first; updateDiag caches them and opens the drawer.
        mPresenter.loadDiagnosis();
        break;
      case R.id.ctv_viewport:
        // A CheckedTextView does not toggle itself on click, so isDocViewport still reports the
        // view that was shown before this tap.
        ViewFlipper vf = getViewFlipper(getCurrentPosition());
        if (vf != null) {
          if (isDocViewport()) {
            PreferenceStore.getInstance().put("EmrViewport",1);
            buryPoint();
              // The "diseases" filter entry is dropped before moving to the classified view; the
              // other filter entries are kept.
              if (mFilterParams != null && mFilterParams.get("diseases")!=null && !TextUtils.isEmpty(mFilterParams.get("diseases").toString())){
                  mFilterParams.remove("diseases");
              }

            vf.setDisplayedChild(1);
            ClassifyLayout viewport = (ClassifyLayout) vf.getCurrentView();

            viewport.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient( getCurrentPosition()));
            viewport.setFilterParams(mFilterParams);
            updateChangeTab2Refresh(viewport);
          } else {
            PreferenceStore.getInstance().put("EmrViewport",0);
            buryPoint();
            vf.setDisplayedChild(0);
            DocLayout viewport = (DocLayout) vf.getCurrentView();
            viewport.setFilterParams(mFilterParams);
            updateChangeTab2Refresh(viewport);
          }
          // Text and check state are updated after the flip; with the check set, isDocViewport is
          // true, so a tap that showed child 0 leaves the view checked and a tap that showed child
          // 1 leaves it unchecked.
          mCtvViewport.setText(isDocViewport() ? R.string.txt_emr_classify_viewport : R.string.txt_emr_doc_view_port);
          mCtvViewport.setChecked(!isDocViewport());
          // 记录当前视图：文书视图为"0"，否则为"1"
          PreferenceStore.getInstance().put("IS_MedicalView",isDocViewport()?"0":"1");
        }
        break;
        case R.id.tv_qutryauth:
            // Only proceeds once getCurrentPatient has cached a patient, because getAueryAuthParms
            // reads that cached entry without a null check.
            if (KeyValueCache.getInstance().get("currentPatient", Patient.class) != null) {
                mPresenter.queryAuthInfo(getAueryAuthParms());
            }
            break;
      default:
        break;
    }
  }

  /**
   * Builds the authorization query from the cached current patient (card number and name) plus the
   * logged-in user's id and mobile number.
   */
  private HashMap<String, Object> getAueryAuthParms() {
    Patient currentPatient = KeyValueCache.getInstance().get("currentPatient", Patient.class);
    HashMap<String, Object> map = new HashMap<>();
    map.put("hospitalNo", AppUtils.getHospitalNo2());//医院id
    map.put("patientId", currentPatient.getCardNo());
    map.put("userId", getUser().getUserId());
    map.put("mobile", getUser().getMobile());//用户手机号
    map.put("patientName ", currentPatient.getName());//患者姓名
    return map;
  }
  /**
   * Confirmation only needs the hospital number; the patient is not sent here.
   */
  private HashMap<String, Object> getConfirmAuthorParms() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("hospitalNo", AppUtils.getHospitalNo2());//医院id
    return map;
  }
  @Override
  public EmrPresenter2 createPresenter() {
      return new EmrPresenter2(this);
  }

  @Override
  public void updatePatientList(List<Patient> patients) {
    // Hides the placeholder and shows the pager before it is rebuilt.
    updateView(false);
    mPatients.clear();
    this.mPatients = patients;
    patientViews.clear();
    // A lone tab uses the gravity configured in BusinessManager, while several tabs are
    // left-aligned so they can scroll.
    if(patients.size() ==1){
        mLlTab.setGravity(BusinessManager.getInstance().getSingleTabGravity());
    }
    else {
        mLlTab.setGravity(Gravity.LEFT);
    }
    for (int i = 0; i < patients.size(); ++i) {
      // Inflated without a parent; PatientEmrPagerAdapter attaches each view to the pager when its
      // page is instantiated.
      View patientView = getLayoutInflater().inflate(R.layout.layout_emr_viewflipper, null);
      patientViews.add(patientView);
    }
    // A new adapter is created instead of notifying the old one, so the pager rebuilds every page
    // from the new patientViews.
    mEmrPagerAdapter = new PatientEmrPagerAdapter();
    mVpEmr.setAdapter(mEmrPagerAdapter);
    mTlPatient.setupWithViewPager(mVpEmr);
    EmrTabHelper.setupTabs(mTlPatient, mEmrPagerAdapter);
    EmrTabHelper.applyTabPadding(mTlPatient, DensityUtils.dp2px(3.0F));


      // Any patient marked "1" as default replaces the index saved by the bind-card flow, and the
      // last match wins: for patients [A, B(default), C] with a saved index of 2, the pager opens
      // at 1.
      if (!AppUtils.isListEmpty(mPatients)){
          for (int i=0;i<mPatients.size();i++){
              // 定位到默认家庭成员
              if ("1".equals(mPatients.get(i).getIsDefault())){
                  turn2BindCardPatientIndex = i;
              }
          }
      }

    mVpEmr.setCurrentItem(turn2BindCardPatientIndex);


    if(isBindCard(turn2BindCardPatientIndex)){
      updateView(false);
      // Index 0 is the DocLayout child in the flipper of the selected tab; only that view is
      // initialised and refreshed on load.
      DocLayout doc = getViewport(0);
      if (doc != null) {
        doc.setPresenterEmr(mPresenter,getUser().getUserId(),getCurrentPatient(turn2BindCardPatientIndex));
        doc.refreshIfEnabled();
      }
    }
    else {
      showNotBindCard();
    }
    // Reset so a later reload starts from the first patient unless a default patient or the
    // bind-card flow sets the index again.
    turn2BindCardPatientIndex = 0;
  }

  @Override
  public void showNoPatient() {
    updateView(true);
    // Both modes send the user to member management; only the hint text differs.
    if (BusinessManager.getInstance().isSelfMode()){
        updatePlaceholder(R.string.txt_emr_nopatient_hint_formyself, R.string.txt_add_patient, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessUtil.turn2RN(getContext(),"Mine_ManageMember");
            }
        });
    }else {
        updatePlaceholder(R.string.txt_emr_nopatient_hint, R.string.txt_add_patient, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessUtil.turn2RN(getContext(),"Mine_ManageMember");
            }
        });
    }
  }

  @Override
  public void showDelay2GetData() {
    // The generic hint is the default; for the one hospital tested, its own hint replaces it, and
    // the static page config can refine that hint further.
    updateView(true);
    String message = ResourceUtils.getString(R.string.txt_emr_delay2get_data_hint2);
      if (BusinessUtil.isHospital("bj_yyel")) {
         message = ResourceUtils.getString(R.string.txt_emr_delay2get_data_hint_fsyy);
          // With filters active, the placeholder keeps the filter entry visible so the user can
          // change the filter that produced the empty result.
          if (mFilterParams != null && mFilterParams.size() != 0) {
              // 有筛选条件时，显示占位页并保留筛选入口
              updateView(true, true);
          } else {
              try {
                  // The "medicalViewTime" static page is read as JSON: viewTimeType "2" or "3"
                  // formats viewTime into one of two templates, any other type keeps the hospital
                  // hint, and parse failures leave the message unchanged.
                  JSONObject mProxy = JSONObject.parseObject(AppUtils.getStaticPage("medicalViewTime"));
                  if (mProxy != null) {
                      String viewTimeType = mProxy.getString("viewTimeType");
                      String viewTime = mProxy.getString("viewTime");
                      if (!StringUtils.isEmpty(viewTimeType) && !StringUtils.isEmpty(viewTime)) {
                          if ("2".equals(viewTimeType)) {
                              message = String.format(ResourceUtils.getString(R.string.txt_emr_delay2get_data_hint_fsyy_01), viewTime);
                          } else if ("3".equals(viewTimeType)) {
                              message = String.format(ResourceUtils.getString(R.string.txt_emr_delay2get_data_hint_fsyy_02), viewTime);
                          }
                      }
                  }
              } catch (Exception e) {
              }
          }
      }
    // The retry action drops all filters and reloads the visible viewport; after clearFilters,
    // applyFilter receives null.
    updatePlaceholderText(message, R.string.txt_emr_get_data, 0, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateView(false);
        BaseBusinessLayout viewport = getViewport(getCurrentViewportIndex());
        clearFilters();
        if(viewport != null) {
          viewport.applyFilter(mFilterParams);
          viewport.refresh();
        }
      }
    });
  }

  private void updatePlaceholder(int hintResId, int actionResId, int actionIconResId,
                                 View.OnClickListener actionListener) {
    mLayoutPlaceholder.setHint(ResourceUtils.getString(hintResId));
    mLayoutPlaceholder.setAction(ResourceUtils.getString(actionResId), actionIconResId).setOnClickListener(actionListener);
  }

  /**
   * Same as updatePlaceholder, but takes an already-built hint string, as needed for the formatted
   * messages in showDelay2GetData.
   */
  private void updatePlaceholderText(String hint, int actionResId, int actionIconResId,
                                 View.OnClickListener actionListener) {
    mLayoutPlaceholder.setHint(hint);
    mLayoutPlaceholder.setAction(ResourceUtils.getString(actionResId), actionIconResId).setOnClickListener(actionListener);
  }

  private void showNotBindCard(){
    updateView(true);
    updatePlaceholder(R.string.txt_emr_not_bind_card_hint, R.string.txt_bind_card, R.drawable.ic_btn_add, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          //记录一下，从RN页面返回之后查阅切到这个patient
          turn2BindCardPatientIndex = mTlPatient.getSelectedTabPosition();
          Patient cPatient = getCurrentPatient(getCurrentPosition());
          if (cPatient!=null){
              // The static CURRENT_PID passes the selected patient's pid to the React Native
              // activity that opens next.
              ReactNativeActivity.CURRENT_PID = cPatient.getPid();
          }
          BusinessUtil.turn2RN(getContext(), "bindCard");
      }
    });
  }

  @Override
  public void updateVisitTypeStatistic(List<StatisticVisitType> statisticVisitTypes) {
    // All presenter callbacks address the selected patient's flipper; child 0 receives visit
    // statistics and records, child 1 receives report types and document indexes, and each gets
    // null when no patients are loaded.
    DocLayout doc = getViewport(0);
    if (doc != null) {
      doc.showStatistics(statisticVisitTypes);
    }
  }

  @Override
  public void updateVisitRecordList(PageInfoOfVisitRecord info) {
    DocLayout doc = getViewport(0);
    if (doc != null) {
      doc.setPageData(info);
    }
  }

  @Override
  public void updateReportTypeView(List<ReportType> reportTypes) {
    // The explicit cast fixes getViewport's generic return type to ClassifyLayout.
    ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(1);
    if (classifyLayout != null) {
      classifyLayout.updateReportTypes(reportTypes);
    }
  }

  @Override
  public void updateDocIndexPage(PageInfoOfDocIndex info) {
    ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(1);
    if (classifyLayout != null) {
      classifyLayout.updateDocIndexList(info);
    }
  }

  @Override
  public void errorVisitRecordList(String error) {
    DocLayout doc = getViewport(0);
    if (doc != null) {
      // A failed load only ends the layout's load-more state; the error text is not shown.
      doc.onLoadMoreFail();
    }
  }

  @Override
  public void errorReportTypeView(String error) {
    ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(1);
    if (classifyLayout != null) {
      classifyLayout.onLoadMoreFail();
    }
  } @Override
  public void errorDocIndexPage(String error) {
    ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(1);
    if (classifyLayout != null) {
      classifyLayout.onLoadMoreFail();
    }
  }

  @Override
  public void emptyVisitRecordList() {
    DocLayout doc = getViewport(0);
    // An empty first result is treated as data not yet available and switches to the delay
    // placeholder.
    showDelay2GetData();
  }

  @Override
  public void emptyDocIndexPage(boolean hideReportType) {
    ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(1);
    showDelay2GetData();
    // Hides the report-type list of the classified view as well as showing the placeholder; unlike
    // the other callbacks, this one has no null check before using classifyLayout.
    if(hideReportType) {
      classifyLayout.setRcvClassifyVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (needRefreshPatientEvent) {
      needRefreshPatientEvent = false;
      // Deferred reload for a member or card change that happened while the fragment was hidden.
      mPresenter.loadHospBindConfig(getUser().getUserId());
    }

  }

  /**
   * Runs on the main thread because every branch touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventChange(MessageEvent me) {
    if (!TextUtils.isEmpty(me.getEventFlag())) {
      switch (me.getEventFlag()) {
        case "changeMemberInfoList":
        case "addOrDeleteCard":
            // Member list and card changes both reload the hospital binding config, either now or
            // on the next onResume.
            observeFragmentStatus4Action();
            break;
        case "emr_filter_params":
            onEmrFilterParamsEvent(me);
            break;
        case "updateEvaluateStatus": {
            BaseBusinessLayout viewport = getViewport(getCurrentViewportIndex());
            if (viewport != null) {
                viewport.refresh();
            }
            // The visible viewport refreshes now; the flag makes the other viewport refresh the
            // next time the user switches to it, through updateChangeTab2Refresh.
            changeTab2Refresh = true;
            break;
        }
        default:
          break;
      }

    }
  }

  private void observeFragmentStatus4Action() {
    if (isFragmentVisible()){
            mPresenter.loadHospBindConfig(getUser().getUserId());
        }else{
            needRefreshPatientEvent = true;
        }
  }

  /**
   * A null or empty payload acts as a reset: clearFilters sets mFilterParams to null, and the
   * viewport gets a null filter and reloads. A non-empty map only recolours the filter label and
   * is applied without an explicit refresh here.
   */
  public void onEmrFilterParamsEvent(MessageEvent me){
    if (!TextUtils.isEmpty(me.getEventFlag()) && me.getEventFlag().equals("emr_filter_params")) {
      // Unchecked cast: the event payload must be a Map of filter keys to values, or null.
      mFilterParams = (Map<String, Object>) me.getObj();
      if (mFilterParams == null || mFilterParams.size() == 0) {
        updateView(false);
        BaseBusinessLayout viewport = getViewport(getCurrentViewportIndex());
        clearFilters();
        if (viewport != null) {
          viewport.applyFilter(mFilterParams);
          viewport.refresh();
        }
      }
      observeFilter2ChangeTvFilter();
      try {
        BaseBusinessLayout viewport = getViewport(getCurrentViewportIndex());
        if (viewport != null) {
          viewport.applyFilter(mFilterParams);
        }
      } catch (ClassCastException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The placeholder and the content controls are mutually exclusive; in radio mode this relies on
   * initView having inflated mRgViewtype.
   */
  private void updateView(boolean showPlaceHolder) {
    mLayoutPlaceholder.setVisibility(showPlaceHolder ? View.VISIBLE : View.GONE);
    int vis = showPlaceHolder ? View.GONE : View.VISIBLE;
    if (BusinessManager.getInstance().isRadioViewportEnabled()){
      mRgViewtype.setVisibility(vis);
    }
    else {
        mCtvViewport.setVisibility(vis);
    }
    mTvFilter.setVisibility(vis);
    mVpEmr.setVisibility(vis);
  }

    /**
     * 显示占位页时，可同时保留筛选入口和视图切换按钮
     */
    private void updateView(boolean showPlaceHolder, boolean showTabReView) {
        mLayoutPlaceholder.setVisibility(showPlaceHolder ? View.VISIBLE : View.GONE);
        int vis = showPlaceHolder ? View.GONE : View.VISIBLE;
        if (BusinessManager.getInstance().isRadioViewportEnabled()){
            mRgViewtype.setVisibility(vis);
        }
        else {
            mCtvViewport.setVisibility(vis);
        }
        if (showTabReView) {
            mTvFilter.setVisibility(View.VISIBLE);
            mVpEmr.setVisibility(View.INVISIBLE);
            mCtvViewport.setVisibility(View.VISIBLE);
        }
    }

  /**
   * Also resets the filter drawer held by MainActivity, so the drawer's selections match the
   * cleared state; if the host or its fragment is unavailable, the exception is logged and the
   * local reset still stands.
   */
  private void clearFilters(){
    mFilterParams = null;
    observeFilter2ChangeTvFilter();
    try {
      ((MainActivity) getActivity()).mFilterFragment.resetFilter();
    }
    catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * The primary colour marks an active filter, and the dark colour shows that none is set.
   */
  private void observeFilter2ChangeTvFilter() {
    if (mFilterParams != null && mFilterParams.size() != 0) {
      mTvFilter.setTextColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
    } else {
      mTvFilter.setTextColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.txt_home_dark));
    }
  }

  /**
   * Radio mode reads which button is checked; otherwise the check state of mCtvViewport means the
   * doc view.
   */
  private boolean isDocViewport() {
    if (BusinessManager.getInstance().isRadioViewportEnabled()){
      return mRgViewtype.getCheckedRadioButtonId() ==  R.id.rbtn_doc;
    }
    else {
        return mCtvViewport.isChecked();
    }
  }

  /**
   * Returns null only when no patient views exist; otherwise patientPosition must be a valid index
   * into patientViews.
   */
  private ViewFlipper getViewFlipper(int patientPosition) {
    if (!AppUtils.isListEmpty(patientViews)) {
      return (ViewFlipper) patientViews.get(patientPosition);
    }

    return null;
  }

  /**
   * The generic cast is unchecked, so the caller's declared type decides whether child 0
   * (DocLayout) or child 1 (ClassifyLayout) is expected.
   */
  private <T extends BaseBusinessLayout> T getViewport(int i) {
    ViewFlipper vf = getViewFlipper(getCurrentPosition());
    if (vf != null) {
      return (T) vf.getChildAt(i);
    }
    return null;
  }

  private int getCurrentViewportIndex() {
    // Maps the toggle state onto the flipper's child order: 0 for doc, 1 for classify.
    return isDocViewport() ? 0 : 1;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_emr;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  class PatientEmrPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      // The page count always equals the number of prebuilt patient views.
      return patientViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // A View can have only one parent, so a page view still attached to an older container is
      // detached first, with all of that container's children.
      ViewGroup vp = (ViewGroup) patientViews.get(position).getParent();
      if (vp != null) {
        vp.removeAllViews();
      }
      container.addView(patientViews.get(position));
      return patientViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The bounds check covers pages destroyed after patientViews has been cleared or shortened
      // by updatePatientList.
      if (position < patientViews.size()) {
        container.removeView(patientViews.get(position));
      }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page object is the page view itself, as returned by instantiateItem.
      return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Tab titles come from BusinessManager.formatName; they are empty if no patient list is
      // loaded.
      String patientName = "";
      if (!AppUtils.isListEmpty(mPatients)) {
        Patient patient = mPatients.get(position);
        String name = patient.getName();
          patientName = BusinessManager.getInstance().formatName(name);
      }

      return patientName;
    }
  }
    private int getCurrentPosition(){
        // The selected tab stays in step with the pager because setupWithViewPager links them, so
        // this is also the current page index.
        return mTlPatient.getSelectedTabPosition();
    }

    /**
     * The Patient last resolved by getCurrentPatient; confirmAuthor passes it to the consultation
     * screen.
     */
    private Patient currentPatient;

    /**
     * Beyond the lookup, saves the patient's pid and name through AppUtils and stores the Patient
     * in KeyValueCache. An out-of-range position returns null and leaves the earlier cached
     * patient in place.
     */
    private Patient getCurrentPatient(int position){
        if (!AppUtils.isListEmpty(mPatients) && mPatients.size()> position) {
            Patient patient = mPatients.get(position);
          currentPatient = patient;
            if(currentPatient != null) {
                AppUtils.saveCurrentPatient(currentPatient.getPid(), currentPatient.getName());
            }
            KeyValueCache.getInstance().put("currentPatient",currentPatient);
            return currentPatient;
        }

      return null;
    }


  private boolean isBindCard(int position) {

      // An out-of-range position or an empty list counts as not bound, which leads callers to the
      // bind-card placeholder.
      if (!AppUtils.isListEmpty(mPatients) && mPatients.size()> position) {
          return mPatients.get(position).isBindCard();
      }
      return false;
  }


    /**
   * 评价状态更新后置为true，下次切换视图时刷新当前数据。
   */
  private boolean changeTab2Refresh = false;

  /**
   * One-shot: the first view switch after an evaluation update refreshes, then the flag clears.
   */
  private void updateChangeTab2Refresh(BaseBusinessLayout layout) {
    if (changeTab2Refresh) {
      layout.refresh();
      changeTab2Refresh = false;
    }
  }

    /**
     * 进行埋点操作
     */
    private void buryPoint() {
        // DbHelper is bound to this fragment only while BusinessManager reports the feature as
        // enabled.
        if(BusinessManager.getInstance().isEnabled()) {
          DbHelper.bindContext(this);
        }
    }

    @Override
    public void queryAuthData(QueryAuthInfo queryAuthInfo) {
      // Each response builds a new dialog and replaces the field, so the dismiss calls in
      // confirmAuthor and confirmError act on the latest one.
      queryAuthdialog = new AuthorizationDialog(getActivity());
        TextView tv_groppwithdialog = (TextView) queryAuthdialog.getGroupView();
        TextView tv_confirm = (TextView) queryAuthdialog.getConfirmView();
        TextView tv_quire = (TextView) queryAuthdialog.getQuireView();
        TextView tv_modify = (TextView) queryAuthdialog.getAdjustRangeView();
        TextView tv_number = (TextView) queryAuthdialog.getTitleView();
        // The size is captured when the dialog is built: with three hospitals the confirm button
        // calls checkAuthor, and with a null or empty list it shows a toast instead.
        int size =  queryAuthInfo.getHospitalCaseAuthVoList() != null ?  queryAuthInfo.getHospitalCaseAuthVoList().size() : 0 ;
        // Status "1" shows the count of hospitals opened for authorization; any other status shows
        // the text meaning all hospitals.
        if(queryAuthInfo.getAuthStatus().equals("1")){
          tv_number.setText(queryAuthInfo.getOpenAuthCount()+"家医院");
        }else{
        tv_number.setText("全部");
      }

        String url = "http://www.baidu.com";
        // The custom game tag around the agreement title is handled by GameTagHandler, which
        // receives the target address and the dialog.
        tv_groppwithdialog.setText(Html.fromHtml("<font color=\"#666666\" >授权示范专科中心</font>" +
                        "<font color=\"#000000\" >查看我在北京市区域内的就诊病历，详情请见《</font>" +
                        "<game>跨院病历授权病历服务协议</game></font>" +
                        "<font color=\"#000000\"> 》</font>"
                       , null
                       ,new GameTagHandler(getActivity(),url,queryAuthdialog)
                       )
        );
        tv_groppwithdialog.setClickable(true);
        // LinkMovementMethod is needed so the clickable spans in this text receive taps.
        tv_groppwithdialog.setMovementMethod(LinkMovementMethod.getInstance());
        //关闭
        tv_quire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              queryAuthdialog.dismiss();
            }
        });
        //确认授权
        tv_confirm.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view5) {
            if(size >0){
              mPresenter.checkAuthor(getConfirmAuthorParms());
            }else {
              ToastUtils.show("请先选择授权医院");
            }

          }
        });
        //调整医院范围
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              queryAuthdialog.dismiss();
              // The dialog is closed and a preference marker is stored before opening member
              // management.
              PreferenceStore.getInstance().put("authoSwitchList", "authoSwitchList");
              BusinessUtil.turn2RN(getContext(),"Mine_ManageMember");
            }
        });
      queryAuthdialog.show();
    }
    @Override
    public void queryAuthError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void confirmAuthor(CaseRuleConfigVo caseRuleConfigVo) {
      if(queryAuthdialog!=null){
        queryAuthdialog.dismiss();
      }
      // Dismisses the dialog, then opens the consultation page with the case URL from the
      // confirmation and the last resolved currentPatient.
      ConsultNavigator.getInstance().openConsultationForPatient(getActivity(),"121","",caseRuleConfigVo.getCaseUrl(),"",currentPatient);
    }

    @Override
    public void confirmError() {
      if(queryAuthdialog!=null){
        queryAuthdialog.dismiss();
      }
    }

    @Override
    public void updateDiag(List<DiagnosisInfo> data) {
        // The list is cached under "Patient_DiaInfo" before the drawer opens, and the cast assumes
        // the host activity is MainActivity, as clearFilters does.
        KeyValueCache.getInstance().putList("Patient_DiaInfo",data);
        ((MainActivity) getActivity()).showDrawerLayout();
}

}

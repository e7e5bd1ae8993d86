/*
 * Shows the DICOM images of one document, group by group, with playback, a seek bar, a thumbnail
 * popup and a tag panel. The document index comes from the launching intent. The presenter first
 * loads the group list into updateDcmGroupInfoList, then the file infos of one group.
 * showDcmFileInfo flattens the images of all files in that group into one list and hands it to the
 * surface view. The surface view reports play status and position back through a listener that
 * keeps the seek bar and the "n/total" label in sync. Every group switch sets currentGroupIndex
 * and currentDcmGroup first and then goes through handleDcmFileInfo.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.view.HorizontalListView;
import com.landatro.mobilemrb.ui.main.home.camera.Panel;
import com.landatro.mociremrb.bean.DcmFileInfo;
import com.landatro.mociremrb.bean.DcmGroupInfo;
import com.landatro.mociremrb.bean.DcmImg;
import com.landatro.mociremrb.bean.DcmTag;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.FilePaths;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.FileUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter pushes group lists and file infos back through the DcmScanView methods overridden
 * here; doBack, which this class also overrides, just calls onBackPressed.
 */
public class DcmImageShowActivity extends BaseAppMvpActivity<DcmScanView, DcmScanModel, DcmScanPresenter> implements DcmScanView, DcmScanBackCallback {
    /**
     * Matched in onActivityResult, where the returned extras carry the group index to jump to.
     */
    private static final int REQUEST_DCM_GROUP_CODE = 4096;
    private static final int SHOW_NET_TRAFFIC = 4098;
    private static final int UPDATE_DCM_TAG = 4097;
    /**
     * Handled by the handler below, which pauses the surface view.
     */
    private static final int STOP_VIDEL = 4114;
    private static String TAG = "DicomImageShowActivity";

    /**
     * Message code that makes the handler refresh the "position/total" label from
     * currentDisplayPos and currentGroupImgNum.
     */
    private static final int SHOW_DCM_IMG_NUM = 1;
    @BindView(R.id.tip_icon)
    ImageView mTipIcon;
    @BindView(R.id.dicom_indicator)
    TextView mDicomIndicator;
    @BindView(R.id.dicom_img_show)
    DicomShowSurfaceView mySurfaceView;
    @BindView(R.id.previous)
    ImageButton mBtnPrevious;
    @BindView(R.id.play_set)
    ImageButton mBtnPlaySet;
    @BindView(R.id.next)
    ImageButton mBtnNext;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.tip_section)
    LinearLayout mTipSection;
    @BindView(R.id.tag_layout)
    LinearLayout mTagLayout;
    @BindView(R.id.img_pos)
    TextView mImgPos;
    @BindView(R.id.play_set_icon)
    ImageView mPlaySetIcon;
    @BindView(R.id.bottom_line)
    LinearLayout mBottomLine;


    @BindView(R.id.tag_dicom)
    TextView mTagDicom;
    @BindView(R.id.tag_patient_name)
    TextView mTagPatientName;
    @BindView(R.id.tag_patient_mrn)
    TextView mTagMrn;
    @BindView(R.id.tag_pic_date)
    TextView mTagPicDate;
    @BindView(R.id.tag_pic_time)
    TextView mTagPicTime;
    @BindView(R.id.tag_pic_size)
    TextView mTagPicSize;
    @BindView(R.id.tag_window_width)
    TextView mTagWindowWidth;
    @BindView(R.id.tag_window_loc)
    TextView mTagWindowLoc;
    @BindView(R.id.tags_panel)
    Panel mTagPanel;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    private ToolbarHelper mToolbarHelper;
    GestureDetector mGestureDetector;
    /**
     * While true, dispatchTouchEvent feeds every touch to the gesture detector.
     */
    private boolean mNeedBackGesture = true;
    private DocIndex docIndex;
    /**
     * Stays null until the presenter delivers groups, so every listener that reads it checks for
     * null first.
     */
    private List<DcmGroupInfo> dcmGroupList = null;
    private DcmGroupInfo currentDcmGroup;
    private int currentGroupIndex = 0;
    /**
     * Zero-based index into the flattened image list of the current group; it is reset to 0
     * whenever a group is shown.
     */
    private int currentDisplayPos = 0;
    private PopupWindow mMorePopupWindow;
    private DcmThumbnailAdapter dicomDisplayAdapter;
    /**
     * Number of flattened images in the current group, used as the label's denominator.
     */
    private int currentGroupImgNum;

    private DicomShowSurfaceView.StatusChangeListener animationStatusChangeListener = new DicomShowSurfaceView.StatusChangeListener() {
        @Override
        public void onStatusChanged(int status) {
            // Only STATUS_STOPPED brings back the play icon; any other status, paused included,
            // shows the stop icon.
            if (status == DicomShowSurfaceView.STATUS_STOPPED && mBtnPlaySet != null) {
                //播放停止时,重新将播放键显示出来
                mBtnPlaySet.setImageResource(R.drawable.play_icon_selector);
            } else {
                if (mBtnPlaySet != null)
                    mBtnPlaySet.setImageResource(R.drawable.stop_icon_selector);
            }
        }

        @Override
        public void onPositionChanged(int postion) {
            // Setting the progress also fires the seek bar listener in initData (with fromUser
            // false) whenever the value changes.
            mSeekBar.setProgress(postion);
            currentDisplayPos = postion;
            // The Handler was created on the main thread when the activity was constructed, so the
            // label update runs there whichever thread reports the position.
            Message message = Message.obtain();
            message.what = SHOW_DCM_IMG_NUM;
            handler.sendMessage(message);
        }

        @Override
        public void onPreviousGroup() {
            if (dcmGroupList != null) {
                // At the first group this shows a toast instead of wrapping around; onNextGroup
                // does the same at the last group.
                if ((currentGroupIndex - 1) >= 0) {
                    currentGroupIndex--;
                    currentDcmGroup = dcmGroupList.get(currentGroupIndex);
                    handleDcmFileInfo();
                } else {
                    ToastUtils.show("当前已是第一张");
                }
            }
        }

        @Override
        public void onNextGroup() {
            if (dcmGroupList != null) {
                if ((currentGroupIndex + 1) < dcmGroupList.size()) {
                    currentGroupIndex++;
                    currentDcmGroup = dcmGroupList.get(currentGroupIndex);
                    handleDcmFileInfo();
                } else {
                    ToastUtils.show("当前已是最后一张");
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DCM_IMG_NUM:
                    // Posting to the label view defers the text change to the next pass of the
                    // view's message queue.
                    mImgPos.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with currentDisplayPos 0 in a 25-image group the label
                            // reads "1/25".
                            mImgPos.setText((currentDisplayPos + 1) + "/" + currentGroupImgNum);
                        }
                    });
                    break;
                case STOP_VIDEL:
                    mySurfaceView.setPlaying(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A non-null bundle supplies docIndex under the "docIndex" key; otherwise it is read from the
     * launching intent's extras under the same key. initView passes null, so the intent path is
     * the one used.
     */
    public void setSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            docIndex = (DocIndex) savedInstanceState.getSerializable("docIndex");
        } else {
            Bundle extras = getIntent().getExtras();
            docIndex = (DocIndex) extras.getSerializable("docIndex");
        }

    }

    @Override
    public DcmScanPresenter createPresenter() {
        return new DcmScanPresenter(this);
    }

    /**
     * mToolbarHelper must exist before initTitleBar uses it, and docIndex must be set before
     * initData and the popup adapter read it.
     */
    @Override
    public void initView() {
        mToolbarHelper = new ToolbarHelper(this);

        initTitleBar();

        setSaveInstanceState(null);
        initListener();
        initGestureDetector();

        initMorePopupwindow();

    }


    @Override
    public void initData() {

        // The surface view gets the presenter and docIndex before the group load starts, so both
        // are already in place when images arrive.
        mySurfaceView.setPresenter(mPresenter);
        mySurfaceView.setDcmIndex(docIndex);
        getDcmGroupInfoByServer();

        mySurfaceView.setStatusChangeListener(animationStatusChangeListener);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The second argument to seekTo is false only while playback is paused.
                if (mySurfaceView.getCurrentPlayStatus() == DicomShowSurfaceView.STATUS_PAUSED) {
                    mySurfaceView.seekTo(progress, false);
                } else {
                    mySurfaceView.seekTo(progress, true);
                }

                // Prefetching runs only on multiples of 10. At progress 30 it looks at image index
                // 50; if that image's cached file is missing, it requests images 50 to 59. This
                // keeps caching about 20 images ahead, in batches of 10.
                if ((progress % 10) == 0) {
                    List<DcmImg> dcmImgs = new ArrayList<>();
                    if (currentDcmGroup != null && !AppUtils.isListEmpty(currentDcmGroup.getDcmFileInfos())) {
                        List<DcmFileInfo> dcmFileInfoList = currentDcmGroup.getDcmFileInfos();
                        for (DcmFileInfo dcmFileInfo :
                                dcmFileInfoList) {//一个dcm文件对应多个图片
                            dcmImgs.addAll(dcmFileInfo.getDcmImgs());
                        }
                    }
                    if (dcmImgs.size() > 0) {
                        int start = progress + 20;
                        if (start < dcmImgs.size()) {
                            String number = dcmImgs.get(start).getImgRowkey();
                            String fileName = FilePaths.getPatientPicPath(docIndex.getPatientId(), number);
                            // Only the first image of the batch is checked; its presence is taken
                            // to mean the whole batch was already requested.
                            if (!FileUtils.isFileExists(fileName)) {
                                setDcmImagesFor10(dcmImgs, start);
                            }
                        }


                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * The "全部影像" action opens the thumbnail popup only after groups have loaded. Each time it
     * opens, the adapter is refreshed with the current list and group index.
     */
    private void initTitleBar() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper.setTitle("影像报告");
        mToolbarHelper.setRightText("全部影像").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dcmGroupList != null) {
                    dicomDisplayAdapter.setData(dcmGroupList, docIndex, currentGroupIndex);
                    mMorePopupWindow.showAsDropDown(mToolbarHelper.getToolbar());
                }
            }
        });

    }


    /**
     * Without a document index nothing is requested; the presenter's results come back through the
     * DcmScanView methods overridden below.
     */
    private void getDcmGroupInfoByServer() {
        if (docIndex == null) {
            return;
        }
        mPresenter.loadDcmGroupList(this, docIndex);
    }


    /**
     * The tip icon mirrors the panel state, and expanding the panel fills the tag fields for the
     * image shown at that moment.
     */
    private void initListener() {
        mTagPanel.setOnPanelListener(new Panel.PanelListener() {
            @Override
            public void onPanelCollapsed(Panel panel) {
                mTipIcon.setImageResource(R.drawable.tip_dcm_tag_down);
            }

            @Override
            public void onPanelExpanded(Panel panel) {
                mTipIcon.setImageResource(R.drawable.tip_dcm_tag_up);
                // 显示DCM的 tags 信息
                showTags();
            }
        });
    }

    /**
     * Common path for every group switch. File infos already held by the group are shown at once;
     * otherwise the presenter is asked to load them for currentGroupIndex.
     */
    private void handleDcmFileInfo() {
        if (currentDcmGroup != null) {
            if (!AppUtils.isListEmpty(currentDcmGroup.getDcmFileInfos())) {
                showDcmFileInfo(currentDcmGroup.getDcmFileInfos());
            } else {
                mPresenter.loadDcmFileInfos(this, docIndex, dcmGroupList, currentGroupIndex);
            }
        }
    }

    /**
     * The seek bar maximum is size minus 1, so progress equals the zero-based image index; 25
     * images give 0 to 24. The play button is enabled only while the surface view reports a
     * non-zero playable value.
     */
    private void setShowDcmFileInfo(List<DcmImg> dcmImgs) {
        if (dcmImgs != null) {
            mSeekBar.setMax(dcmImgs.size() - 1);  //设置滚动条最大值
            mSeekBar.setProgress(0);
            mySurfaceView.setMonSateChangeListener(new DicomShowSurfaceView.MonStateChangeListener() {
                @Override
                public void onPlayableChanged(int playable) {
                    if (playable == 0) {
                        if (mBtnPlaySet != null)
                            mBtnPlaySet.setClickable(false);
                    } else {
                        if (mBtnPlaySet != null)
                            mBtnPlaySet.setClickable(true);
                    }
                }
            });
            mySurfaceView.setDcmImages(dcmImgs);
            mySurfaceView.setVisibility(View.VISIBLE);
            mySurfaceView.postInvalidate();
        }
    }

    /**
     * Creates the detector only once, even if this is called again.
     */
    private void initGestureDetector() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(this, new DcmGestureListener(this));
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe-back gesture sees every touch before the views do.
        if (mNeedBackGesture && mGestureDetector != null) {
            // The detector's return value is ignored, so it only observes; super still dispatches
            // every event to the views.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doBack() {
        onBackPressed();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_medicine_imagevideo;
    }

    /**
     * Play toggles between playing and paused. Next and previous first stop playback so the step
     * is not overridden by the running animation.
     */
    @OnClick({R.id.next, R.id.play_set, R.id.previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_set:
                if (mySurfaceView.getCurrentPlayStatus() == DicomShowSurfaceView.STATUS_PAUSED) {
                    mySurfaceView.setPlaying(true);
                } else {
                    mySurfaceView.setPlaying(false);
                }
                break;
            case R.id.next:
                mySurfaceView.setPlaying(false);
                mySurfaceView.playNext();
                break;
            case R.id.previous:
                mySurfaceView.setPlaying(false);
                mySurfaceView.playPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the "暂无影像资料" dialog with its button finishes the activity.
     */
    @Override
    public void promptNoDcm() {
        DialogHelper.showMaterialDialog(this, null, "暂无影像资料", "确定", null, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
            }
        }, null);
    }

    @Override
    public void showDcmFileInfo(List<DcmFileInfo> dcmFileInfoList) {
        // Each new group starts at its first image.
        currentDisplayPos = 0;
        List<DcmImg> dcmImgs = new ArrayList<>();
        // For example, two files with 10 and 15 images give one list of 25, in file order.
        for (DcmFileInfo dcmFileInfo : dcmFileInfoList) {//一个dcm文件对应多个图片
            dcmImgs.addAll(dcmFileInfo.getDcmImgs());
        }
        currentGroupImgNum = dcmImgs.size();
        // A group with a single image hides the bottom controls line.
        if (currentGroupImgNum > 1) {
            mBottomLine.setVisibility(View.VISIBLE);
        } else {
            mBottomLine.setVisibility(View.GONE);
        }

        if (dcmGroupList != null) {
            // For example, group index 1 of 5 groups gives the title "影像报告（2/5）".
            mToolbarHelper.setTitle("影像报告（" + (currentGroupIndex + 1) + "/" + dcmGroupList.size() + "）");
        }

        // The panel is closed so it cannot keep showing tags from the previous group.
        if (mTagPanel.isOpen()) {
            mTagPanel.setOpen(false, true);
        }
        // currentGroupImgNum is set before this message, so the label shows the new total.
        Message message = Message.obtain();
        message.what = SHOW_DCM_IMG_NUM;
        handler.sendMessage(message);
        setShowDcmFileInfo(dcmImgs);
    }

    /**
     * Stores the list and selects group 0 when the list is non-empty. The presenter is asked for
     * group 0's file infos even when the list is empty.
     */
    @Override
    public void updateDcmGroupInfoList(List<DcmGroupInfo> dcmGroupInfoList) {
        this.dcmGroupList = dcmGroupInfoList;
        if (!AppUtils.isListEmpty(dcmGroupInfoList)) {
            currentGroupIndex = 0;
            currentDcmGroup = dcmGroupInfoList.get(0);
        }
        mPresenter.loadDcmFileInfos(this, docIndex, dcmGroupInfoList, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DCM_GROUP_CODE:
                // Results are ignored until the group list exists; the chosen index is read from
                // the "groupIndex" extra.
                if (data != null && dcmGroupList != null) {
                    Bundle bundle = data.getExtras();
                    currentGroupIndex = bundle.getInt("groupIndex");
                    currentDcmGroup = dcmGroupList.get(currentGroupIndex);

                    handleDcmFileInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases the surface view and detaches each button's background drawable before clearing the
     * field. The mBtnPlaySet null checks in the listeners cover callbacks that arrive after this.
     * Each cast requires that button's background to be a ColorDrawable.
     */
    @Override
    public void onDestroy() {
        if (mySurfaceView != null) {
            mySurfaceView.release();
            mySurfaceView = null;
        }
        ColorDrawable colorDrawable = (ColorDrawable) mBtnPrevious.getBackground();
        mBtnPrevious.setBackgroundResource(0);
        colorDrawable.setCallback(null);
        mBtnPrevious = null;

        colorDrawable = (ColorDrawable) mBtnNext.getBackground();
        mBtnNext.setBackgroundResource(0);
        colorDrawable.setCallback(null);
        mBtnNext = null;

        colorDrawable = (ColorDrawable) mBtnPlaySet.getBackground();
        mBtnPlaySet.setBackgroundResource(0);
        colorDrawable.setCallback(null);
        mBtnPlaySet = null;

        System.gc();
        super.onDestroy();
    }

    /**
     * Fills the tag panel with the tags of the file that holds the shown image, plus the group
     * counter.
     */
    private void showTags() {
        if (currentDcmGroup != null && !AppUtils.isListEmpty(currentDcmGroup.getDcmFileInfos())) {
            List<DcmFileInfo> dcmFileInfos = currentDcmGroup.getDcmFileInfos();
            // 1-based position of the shown image across all files of the group
            int position = currentDisplayPos + 1;
            DcmFileInfo tempFileInfo = null;
            for (DcmFileInfo dcmFileInfo : dcmFileInfos) {
                // This walks the files and subtracts each file's image count until one is large
                // enough. With files of 10 and 15 images and currentDisplayPos 12, position starts
                // at 13, drops to 3 after the first file, and the second file is chosen. A file
                // with a null image list counts as zero images.
                if (dcmFileInfo.getDcmImgs() != null && dcmFileInfo.getDcmImgs().size() >= position) {
                    tempFileInfo = dcmFileInfo;
                    break;
                } else {
                    position -= dcmFileInfo.getDcmImgs() != null ? dcmFileInfo.getDcmImgs().size() : 0;
                }
            }
            if (tempFileInfo != null) {
                DcmTag tags = tempFileInfo.getTags();
                mTagPatientName.setText(tags.getPatientsName());
                mTagPicDate.setText(tags.getStudyDate());
                mTagPicTime.setText(tags.getStudyTime());
                // The MRN and size fields are cleared rather than filled from the tags.
                mTagMrn.setText("");
                mTagPicSize.setText("");
                mTagWindowWidth.setText(tags.getWindowWidth());
                mTagWindowLoc.setText(tags.getWindowCenter());
            }
            // The counter reads "index/0" when no group list exists.
            int dcmSize = dcmGroupList != null ? dcmGroupList.size() : 0;
            mTagDicom.setText((currentGroupIndex + 1) + "/" + dcmSize);
        }
    }


    /**
     * Built once from initView while dcmGroupList is still null; real data reaches the adapter
     * when the toolbar action opens the popup.
     */
    private void initMorePopupwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_medicine_imagevideo_more, null);
        HorizontalListView recyledView = (HorizontalListView) view.findViewById(R.id.gallery);
        dicomDisplayAdapter = new DcmThumbnailAdapter(this);
        dicomDisplayAdapter.setData(dcmGroupList, docIndex, currentGroupIndex);
        recyledView.setAdapter(dicomDisplayAdapter);

        recyledView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMorePopupWindow.dismiss();
                // Tapping the group already shown only dismisses the popup; any other item resets
                // the position, highlights the new thumbnail and switches group.
                if (currentGroupIndex != position) {
                    currentDisplayPos = 0;
                    currentGroupIndex = position;
                    dicomDisplayAdapter.setCurrentGroup(currentGroupIndex);
                    dicomDisplayAdapter.notifyDataSetChanged();

                    currentDcmGroup = dcmGroupList.get(currentGroupIndex);
                    handleDcmFileInfo();
                }
            }
        });
        // The popup is full width, 100dp high and focusable; the background drawable together with
        // outside-touchable lets a tap outside dismiss it.
        mMorePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(100.0f), true);
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Asks the presenter to cache up to 10 images starting at start, clipped to the list's end;
     * for example, start 50 with 55 images requests 50 to 54. A start past the end makes the loop
     * run zero times or returns early.
     */
    public void  setDcmImagesFor10(List<DcmImg> dcmImgs,int start){
        if(dcmImgs!=null&&dcmImgs.size()>0){
            int end = start +10;
            if(end>dcmImgs.size()){
                end = dcmImgs.size();
            }
            if(start>end){
                return;
            }
            for(int i=start;i<end;i++){
                DcmImg dcmImg = dcmImgs.get(i);
                mPresenter.cacheDcmReportValue(docIndex, dcmImg.getImgRowkey());
            }
        }
    }






}

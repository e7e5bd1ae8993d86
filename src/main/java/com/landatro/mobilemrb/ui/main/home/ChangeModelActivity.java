/*
 * Lets the user pick one of three home-screen display modes and hands the pick back to the screen
 * that opened it. initData reads the stored mode code and paints the matching row as selected.
 * Tapping a row repaints all three rows and updates selectModel. Confirm returns selectModel as an
 * activity result and closes. The three painter methods share selectModel and the bound views, so
 * they can only run once binding has filled those fields; the stored code is written here only
 * when reading it throws.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

public class ChangeModelActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Created in initView and kept for the screen's lifetime; nothing else here touches it after
     * the title is set.
     */
    ToolbarHelper mToolbarHelper;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(io.rong.callkit.R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_normal_model)
    ImageView mIvNormalModel;
    @BindView(R.id.iv_simple_model)
    ImageView mIvSimpleModel;
    @BindView(R.id.iv_classic_model)
    ImageView mIvClassicModel;
    @BindView(R.id.ll_simple_mode)
    LinearLayout llSimpleMode;
    @BindView(R.id.ll_normal_mode)
    LinearLayout llNormalMode;
    @BindView(R.id.ll_classic_mode)
    LinearLayout llClassicMode;
    @BindView(R.id.tv_classic)
    TextView tvClassic;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_simmple)
    TextView tvSimmple;
    // "0" normal mode, "1" classic mode, "2" simple mode
    private String selectModel = "0";

    /**
     * Relies on the views already being bound, since it passes mStatusBar and tvSimmple directly.
     * The three row listeners are registered here, not through annotations, so row taps reach
     * onClick while the confirm tap reaches onViewClicked.
     */
    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("选择模式");
        // Replaces whatever text the layout gives the simple label with the string resource.
        tvSimmple.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        llClassicMode.setOnClickListener(this);
        llSimpleMode.setOnClickListener(this);
        llNormalMode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            String model = CurrentViewModelStore.getInstance().getCurrentViewModel();
            // An empty or null code counts as classic, so a first run shows classic; for example
            // null leads to classicModel and selectModel "1". A code other than "0", "1" or "2"
            // matches no branch: the rows keep their layout look and selectModel keeps its initial
            // "0", which confirm would then return.
            if (TextUtils.isEmpty(model) || model.equals("1")) {
                classicModel();
            } else if (model.equals("0")) {
                setNormalModel();
            } else if (model.equals("2")) {
                setSimpleModel();
            }
        } catch (Exception e) {
            // Any exception while reading resets the stored code to "1" and shows classic, so a
            // bad stored value does not stop the screen from opening.
            CurrentViewModelStore.getInstance().setCurrentViewModel("1");
            classicModel();
        }
    }

    /**
     * Puts the current pick, any of "0", "1" or "2", in extra "chooseNormalModel" with RESULT_OK.
     * Leaving by back sets no result, so the caller receives RESULT_CANCELED and no extra.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("chooseNormalModel", selectModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the three row containers are routed here; any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_classic_mode:
                classicModel();
                break;
            case R.id.ll_normal_mode:
                setNormalModel();
                break;
            case R.id.ll_simple_mode:
                setSimpleModel();
                break;
        }
    }

    /**
     * Each painter sets every icon, background and text colour of all three rows, not only the one
     * that changed, so the screen ends the same whatever it showed before. The chosen label gets
     * the select background with white text; the other two get the normal background with black
     * text.
     */
    private void setNormalModel() {
        selectModel = "0";
        mIvNormalModel.setImageResource(R.drawable.ic_news_item_select);
        mIvSimpleModel.setImageResource(R.drawable.ic_news_item_unselect);
        mIvClassicModel.setImageResource(R.drawable.ic_news_item_unselect);
        tvSimmple.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvClassic.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvNormal.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_select));
        tvSimmple.setTextColor(ResourceUtils.getColor(R.color.black));
        tvClassic.setTextColor(ResourceUtils.getColor(R.color.black));
        tvNormal.setTextColor(ResourceUtils.getColor(R.color.white));
    }

    /**
     * Same pattern as setNormalModel, with code "1" and the classic row highlighted.
     */
    private void classicModel() {
        selectModel = "1";
        mIvClassicModel.setImageResource(R.drawable.ic_news_item_select);
        mIvNormalModel.setImageResource(R.drawable.ic_news_item_unselect);
        mIvSimpleModel.setImageResource(R.drawable.ic_news_item_unselect);
        tvSimmple.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvClassic.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_select));
        tvNormal.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvSimmple.setTextColor(ResourceUtils.getColor(R.color.black));
        tvClassic.setTextColor(ResourceUtils.getColor(R.color.white));
        tvNormal.setTextColor(ResourceUtils.getColor(R.color.black));
    }

    /**
     * Same pattern, with code "2" and the simple row highlighted.
     */
    private void setSimpleModel() {
        selectModel = "2";
        mIvNormalModel.setImageResource(R.drawable.ic_news_item_unselect);
        mIvSimpleModel.setImageResource(R.drawable.ic_news_item_select);
        mIvClassicModel.setImageResource(R.drawable.ic_news_item_unselect);
        tvSimmple.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_select));
        tvClassic.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvNormal.setBackground(ResourceUtils.getDrawable(R.drawable.bg_change_model_normal));
        tvSimmple.setTextColor(ResourceUtils.getColor(R.color.white));
        tvClassic.setTextColor(ResourceUtils.getColor(R.color.black));
        tvNormal.setTextColor(ResourceUtils.getColor(R.color.black));
    }

    /**
     * The base activity inflates this layout; it must contain every id the binding looks up, or
     * binding throws.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_change_model;
    }
}

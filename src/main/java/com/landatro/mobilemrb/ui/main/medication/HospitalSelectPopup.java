/*
 * Shows a popup that splits a hospital list into two vertical lists, one for enabled hospitals and
 * one for the rest, with a confirm button that only closes the popup. The constructor sets size
 * and touch behaviour, inflates the layout and then builds both lists, so the views and adapters
 * exist before showHospitals is called. showHospitals then sorts each item by isEnabled and pushes
 * the names into the matching adapter.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HospitalSelectPopup extends PopupWindow {

    private Context context;
    private final View contentView;
    private RecyclerView disabledList;
    private RecyclerView enabledList;
    HospAdapter disabledAdapter;
    HospAdapter enabledAdapter;

    public HospitalSelectPopup(Context context, int width, int height) {
        this.context = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set alongside the outside-touchable flag, which older Android
        // releases need before touches outside the popup will dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_hospital_layout, null);

        setContentView(contentView);

        // initViews reads from contentView, so it has to run after the layout is inflated and set
        // above.
        initViews();
    }


    private void initViews() {

        // Each list gets its own LinearLayoutManager, since one layout manager cannot be attached
        // to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        enabledList = (RecyclerView) contentView.findViewById(R.id.rcv_zhichi);
        enabledList.setLayoutManager(layoutManager);
        // Both lists use the same divider, drawn in the translate colour with the
        // margin_news_item_new_tag dimension as its size.
        enabledList.addItemDecoration(CommItemDecoration.createVertical(context,
                ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate),
                ResourceUtils.getDimensionPixelSize(R.dimen.margin_news_item_new_tag)));
        enabledAdapter = new HospAdapter(R.layout.item_hosp);
        enabledList.setAdapter(enabledAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        disabledList = (RecyclerView) contentView.findViewById(R.id.rcv_nozhichi);
        disabledList.setLayoutManager(layoutManager2);
        disabledList.addItemDecoration(CommItemDecoration.createVertical(context,
                ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate),
                ResourceUtils.getDimensionPixelSize(R.dimen.margin_news_item_new_tag)));
        disabledAdapter = new HospAdapter(R.layout.item_hosp);
        disabledList.setAdapter(disabledAdapter);


        noSupportTipsView = (TextView) contentView.findViewById(R.id.tv_nozhichi);

        confirmView = (TextView) contentView.findViewById(com.tencent.qcloud.tim.uikit.R.id.ensure);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private TextView confirmView;
    private TextView noSupportTipsView;


    /**
     * A null list leaves both adapters and the tips label as they were. For three hospitals where
     * two are enabled, the enabled adapter gets two names, the disabled adapter gets one, and the
     * tips label becomes visible.
     */
    public void showHospitals(List<ServicesHospitalListVo> hospitals) {
        if (hospitals != null) {
            List<String> enabledNames = new ArrayList<>();
            List<String> disabledNames = new ArrayList<>();
            for (ServicesHospitalListVo vo : hospitals) {
                if (vo.isEnabled()) {
                    enabledNames.add(vo.getHospitalName());
                } else {
                    disabledNames.add(vo.getHospitalName());
                }
            }

            enabledAdapter.setNewData(enabledNames);
            // When no hospital is disabled, the disabled list is cleared and its tips label
            // is hidden.
            disabledAdapter.setNewData(disabledNames);
            if (disabledNames.size() > 0) {
                noSupportTipsView.setVisibility(View.VISIBLE);
            } else {
                noSupportTipsView.setVisibility(View.GONE);
            }

        }
    }
}

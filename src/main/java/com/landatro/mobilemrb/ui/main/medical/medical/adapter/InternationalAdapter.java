/*
 * Shows a list of MedicalService items in a RecyclerView, each row giving the service name and an
 * icon that Glide loads from getDefaultDynaIcon. One adapter-wide click listener is attached to
 * every inflated row. On bind, the row's view id is set to its position, so a click reaches the
 * registered ItemClickListener with that id as the position.
 */
package com.landatro.mobilemrb.ui.main.medical.medical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mociremrb.bean.MedicalService;
import com.bumptech.glide.Glide;
import com.easygroup.ngaripatient.beijinggc.R;

import java.util.List;

public class InternationalAdapter extends RecyclerView.Adapter<InternationalAdapter.BusinessViewHolder> implements
        View.OnClickListener {
    private List<MedicalService> mPubList;
    private Context context;
    private ItemClickListener myOnClickListener;

    public InternationalAdapter(List<MedicalService> mPubList, Context context) {
        this.mPubList = mPubList;
        this.context = context;
    }


    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medcial_adapter, parent, false);
        BusinessViewHolder viewHolder = new BusinessViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        holder.tvBusinessName.setText(mPubList.get(position).getServiceName());
        Glide.with(context).load(mPubList.get(position).getDefaultDynaIcon()).into(holder.ivIcon);
        // The position stored as the view id is what onClick reads back as the position. Rebinding
        // a recycled row overwrites it, so the id matches the position from the row's latest bind.
        holder.itemView.setId(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mPubList == null ? 0 : mPubList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that happen before setOnClickListener is called are dropped.
        if (myOnClickListener != null) {
            myOnClickListener.OnItemClickListener(v, v.getId());
        }
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView  tvBusinessName;
        View      itemView;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvBusinessName = (TextView) itemView.findViewById(R.id.tv_business_name);
            this.itemView = itemView;
        }
    }

    /**
     * 给RecyclerView添加点击事件
     */
    public interface ItemClickListener {
        public void OnItemClickListener(View view, int postion);
    }

    public void setOnClickListener(ItemClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }
}

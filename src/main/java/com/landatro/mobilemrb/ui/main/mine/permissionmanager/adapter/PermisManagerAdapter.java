/*
 * Renders each PermissionInfo as a row with a label and a state text, and forwards taps on the
 * state text to one listener. The list is held by reference, so the owner changes it directly and
 * calls notifyDataSetChanged to refresh the rows.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean.PermissionInfo;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.List;

public class PermisManagerAdapter extends RecyclerView.Adapter<PermisManagerAdapter.PermisManagerVH> {

    /**
     * The same list object the caller passed in; this adapter makes no copy.
     */
    private List<PermissionInfo> permissionList;

    public PermisManagerAdapter(List<PermissionInfo> permissionList) {
        this.permissionList = permissionList;
    }

    /**
     * May be null, in which case taps on the state text do nothing.
     */
    private OnItemClickListener2 onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PermisManagerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        return new PermisManagerVH(views);
    }

    @Override
    public void onBindViewHolder(PermisManagerVH holder, int position) {
        final PermissionInfo permissionInfo = permissionList.get(position);
        holder.txt_permission_des.setText(permissionInfo.getPermissionDes());

        // Captured at bind time and passed to the click callback, so it reflects the item as of
        // the last bind, not of the tap.
        final boolean isGrantPermission = permissionInfo.isGrantPermission();

        // Granted rows show "已授权" in gray and stay clickable. Ungranted rows show "去授权" in the
        // primary color.
        holder.txt_permission_state.setText(isGrantPermission ? "已授权" : "去授权");
        holder.txt_permission_state.setTextColor(ResourceUtils.getColor(isGrantPermission ? com.alibaba.security.rp.R.color.gray : com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        // Each bind sets a new listener, so a recycled holder always reports the item of its
        // current position.
        holder.txt_permission_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(permissionInfo, isGrantPermission);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    class PermisManagerVH extends RecyclerView.ViewHolder {

        TextView txt_permission_des;

        TextView txt_permission_state;

        public PermisManagerVH(View itemView) {
            super(itemView);
            txt_permission_des = (TextView) itemView.findViewById(R.id.txt_permission_des);
            txt_permission_state = (TextView) itemView.findViewById(R.id.txt_permission_state);
        }
    }

    /**
     * Receives the tapped row's item and the grant state shown when the row was bound.
     */
    public interface OnItemClickListener2 {
        void onItemClick(PermissionInfo permissionInfo, boolean isGrant);
    }
}

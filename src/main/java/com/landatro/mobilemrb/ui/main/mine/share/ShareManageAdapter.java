/*
 * Shows share records grouped under string keys in an expandable list: each map key becomes a
 * group header and its list of ShareRecord entries becomes that group's child rows. Callers hand
 * in the whole map through setRecords, which triggers a redraw. Group order follows the map's
 * iteration order, because keys are copied into a list on each lookup. Each child row has a stop
 * button that passes its record to the listener set by setShareListener, and the last row in a
 * group hides its divider.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.landatro.mociremrb.bean.ShareRecord;
import com.easygroup.ngaripatient.beijinggc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 报告共享管理列表
 * 
 */
public class ShareManageAdapter extends BaseExpandableListAdapter {

	/**
	 * Caches the header text view in the row's tag, so recycled group rows skip the id lookup.
	 */
	static class GroupViewHolder {
		private TextView tvShareTime;
	}
	/**
	 * Holds the four views of a child row, fetched once when the row is inflated and reused
	 * whenever it is recycled.
	 */
	static class ChildViewHolder {
		private TextView tvReportName;
        private TextView tvReportDes;
		private Button btnStopShare;
		private View dividerLine;
	}
	/**
	 * 关闭报告共享监听器
	 * 
	 */
	public interface OnShareStopListener {
		/**
		 * 关闭该条数据报告共享
		 * 
		 * @param data 数据对应报告共享实体
		 */
		void onStopShare(ShareRecord data);
	}

	/**
	 * Keys are the group titles in display order. While this is null, every count method reports
	 * zero and the list is empty.
	 */
	private LinkedHashMap<String, ArrayList<ShareRecord>> records;
    private final LayoutInflater inflater;
	private Context context;
	private OnShareStopListener shareListener;
    private final DisplayMetrics displayMetrics;
    private final ViewGroup.MarginLayoutParams marginParams;

	public ShareManageAdapter(Context context) {
		this.context = context;
		inflater=LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        // Converts 32.6dp to pixels with the screen density; for example, density 2.0 gives 65.2,
        // which is cast down to 65 px.
        this.marginParams=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,(int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,32.6f,displayMetrics));
	}

	/**
	 * Keeps the caller's map itself, so later changes to it only appear after another
	 * notifyDataSetChanged.
	 */
	public void setRecords(LinkedHashMap<String, ArrayList<ShareRecord>> records) {
		this.records=records;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Maps a position to a key by copying all keys into a new list on each call, so position 0
		// is the first key the map yields.
		return records == null ? 0 : records.get(new ArrayList<String>(records.keySet()).get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns an empty title when no records are set.
		return records != null ? new ArrayList<String>(records.keySet()).get(groupPosition) : "";
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
        // Stays null when there are no records, the key has no list, or childPosition is past the
        // end, for example position 3 in a list of size 3.
        ShareRecord result=null;
		if (records != null) {
			String groudKey=(String)getGroup(groupPosition);
			ArrayList<ShareRecord> bas=records.get(groudKey);
			if (bas!=null && bas.size()>childPosition)
			    result=bas.get(childPosition);
		}
		return result;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated without a parent only when no recycled view is offered; otherwise
        // the holder stored in the tag is reused.
        if (convertView==null){
                holder=new GroupViewHolder();
                convertView=inflater.inflate(R.layout.item_share_manage_group,null);
                holder.tvShareTime=convertView.findViewById(R.id.tv_share_time);
                convertView.setTag(holder);
        }else {
            holder=(GroupViewHolder)convertView.getTag();
        }
		String title=(String)getGroup(groupPosition);
		holder.tvShareTime.setText(title);
        return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView==null){
            holder=new ChildViewHolder();
            convertView=inflater.inflate(R.layout.item_share_manage_child,null);
            holder.tvReportName=convertView.findViewById(R.id.tv_report_name);
            holder.tvReportDes=convertView.findViewById(R.id.tv_report_des);
            holder.btnStopShare=convertView.findViewById(R.id.btn_stop_share);
            holder.dividerLine=convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        }else{
            holder=(ChildViewHolder)convertView.getTag();
        }
        final ShareRecord record=(ShareRecord)getChild(groupPosition,childPosition);
		String reportName=record.getReportName();
        holder.tvReportName.setText(reportName);
        String patientName=record.getPatientName();
        String visitDate=record.getVisitDateTime();
        String visitTypeName=record.getVisitTypeName();
        // Joins patient name, visit date and visit type, skipping empty parts; patient "A" with
        // type "B" gives "A B", and patient "A" alone gives "A " with a trailing space.
        String reportDesc="";
        if (!TextUtils.isEmpty(patientName))
        	reportDesc=reportDesc+patientName+" ";
        if (!TextUtils.isEmpty(visitDate))
            reportDesc=reportDesc+visitDate+" ";
        if (!TextUtils.isEmpty(visitTypeName))
            reportDesc=reportDesc+visitTypeName;
        holder.tvReportDes.setText(reportDesc);
        // A fresh listener is attached on every bind, so a recycled button always reports the
        // record now shown. shareListener is read at click time, so a listener set after binding
        // still receives clicks.
        holder.btnStopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener!=null)
                    shareListener.onStopShare(record);
            }
        });
		// INVISIBLE rather than GONE hides the last child's divider but keeps its space in the row
		// height.
		if (childPosition==getChildrenCount(groupPosition)-1)
			holder.dividerLine.setVisibility(View.INVISIBLE);
		else
            holder.dividerLine.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener 监听器
	 */
	public void setShareListener(OnShareStopListener listener) {
		this.shareListener=listener;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child click events reach the list's child click handling.
		return true;
	}

}

/*
 * Binds each MapInfoVo to one list row by showing its mapName in tv_hospital_name, and makes a tap
 * on the whole row pass that item to the single OnItemClickListener stored in this adapter.
 */
package com.landatro.mocire.hybird.adapter

import android.widget.TextView
import com.landatro.mocire.hybird.bean.MapInfoVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.app.R

class MapInfoAdapter(layoutResId: Int) : BaseQuickAdapter<MapInfoVo, BaseViewHolder>(layoutResId) {

    interface OnItemClickListener {
        fun onItemClick(vo: MapInfoVo?)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
    override fun convert(helper: BaseViewHolder, item: MapInfoVo) {

        val position = helper.adapterPosition

        val tvHospitalName = helper.getView<TextView>(R.id.tv_hospital_name)

        tvHospitalName.text = item.mapName
        //设置点击事件
        helper.itemView.setOnClickListener {
            // The listener field is read when the row is tapped, not when it is bound, so a
            // listener must be set by then or the !! throws.
            mOnItemClickListener!!.onItemClick(item)
        }
    }
}

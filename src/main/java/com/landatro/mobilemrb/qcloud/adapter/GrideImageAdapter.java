/*
 * Shows ConsultAttach attachments as images in a RecyclerView, loading each attachment URL with
 * Glide. A tap opens ImagePreViewActivity with the whole attachment list and the tapped index, so
 * the preview starts on that image. The one-argument constructor leaves the list null, and
 * getItemCount reports that as zero rows.
 */
package com.landatro.mobilemrb.qcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.qcloud.helper.GlideImageLoader;
import com.landatro.mobilemrb.qcloud.ui.ImagePreViewActivity;
import com.bumptech.glide.Glide;
import com.module.chat.res.R;
import com.previewlibrary.b_2;

import java.util.ArrayList;

public class GrideImageAdapter extends RecyclerView.Adapter<GrideImageAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private Context context;

    /**
     * Kept as an ArrayList because the whole list is passed as a Serializable Intent extra when a
     * row is tapped.
     */
    private ArrayList<ConsultAttach> consultList;


    public GrideImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public GrideImageAdapter(Context context, ArrayList<ConsultAttach> consultList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.consultList = consultList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConsultAttach consultAttach = consultList.get(position);
        Glide.with(context).load(consultAttach.getAttachUrl()).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GlideImageLoader is handed to b_2.a().a(...) on every tap, before the
                // preview activity is started.
                b_2.a().a(new GlideImageLoader());
                // The list is checked again here; with the one-argument constructor the field may
                // still be null until it is set.
                if (consultList != null && consultList.size() > 0) {
                    Intent intent = new Intent(context, ImagePreViewActivity.class);
                    intent.putExtra("attachList", consultList);
                    // The index travels as a String, so position 2 becomes "2" and the receiving
                    // activity must read a string extra.
                    intent.putExtra("currentPage", position + "");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return consultList == null ? 0 : consultList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

    }

}

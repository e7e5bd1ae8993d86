package com.landatro.mobilemrb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: a subclass names its item layout, makes its holder and
 * binds one position; a tap on an item goes to the {@link OnItemClickListener}.
 */
public abstract class BaseRVAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;

    public BaseRVAdapter(Context context) {
        mContext = context;
    }

    /** The item layout. */
    public abstract int onCreateView();

    public abstract VH getViewHolder(View view);

    public abstract void onBind(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onCreateView(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBind(holder, position);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (mOnItemClickListener != null && at >= 0 && at < dataList.size()) {
                mOnItemClickListener.onItemClick(at, dataList.get(at), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Replaces the items with the given ones. */
    public void addData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, boolean isLongClick);
    }
}

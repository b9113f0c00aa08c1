/*
 * Lists whiteboard tools from WebViewToolBean entries as an icon with a label, and passes clicks
 * to the registered listener with the clicked bean. Selection state comes only from each bean's
 * isSelected: selected entries show the hover icon and a blue text color, the others show the
 * normal icon and a grey color. A change to isSelected shows only after the item is rebound, for
 * example through update, which swaps in a list and redraws every item.
 */
package com.ixdetia.educationroom.room.viewtool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetia.educationroom.R;

import java.util.List;

public class RightWhiteToolAdapter extends RecyclerView.Adapter<RightWhiteToolAdapter.ToolViewHolder> {

    private List<WebViewToolBean> mToolBeanList;
    private Context mContext;
    private ToolItemOnClickListener mToolItemOnClickListener;

    public void setItemOnClickListener(ToolItemOnClickListener mToolItemOnClickListener) {
        this.mToolItemOnClickListener = mToolItemOnClickListener;
    }

    /**
     * Receives the bean of the clicked item; set it with setItemOnClickListener before any click.
     */
    public interface ToolItemOnClickListener {
        void toolItemListener(WebViewToolBean webViewToolBean);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_white_tool;
        private TextView tv_white_tool;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_white_tool = itemView.findViewById(R.id.iv_white_tool);
            tv_white_tool = itemView.findViewById(R.id.tv_white_tool);
        }
    }

    public RightWhiteToolAdapter(Context mContext, List<WebViewToolBean> mToolBeanList) {
        this.mContext = mContext;
        this.mToolBeanList = mToolBeanList;
    }

    @NonNull
    @Override
    public RightWhiteToolAdapter.ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.right_white_tool_view, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RightWhiteToolAdapter.ToolViewHolder holder, int position) {
        // getIconHover and getIconNormal hold drawable resource ids, so each bean carries both the
        // selected and the unselected image.
        if (mToolBeanList.get(position).isSelected()) {
            holder.iv_white_tool.setImageDrawable(mContext.getResources().getDrawable(mToolBeanList.get(position).getIconHover()));
            holder.tv_white_tool.setTextColor(mContext.getResources().getColor(R.color.color_FF1093ED));
        } else {
            holder.iv_white_tool.setImageDrawable(mContext.getResources().getDrawable(mToolBeanList.get(position).getIconNormal()));
            holder.tv_white_tool.setTextColor(mContext.getResources().getColor(R.color.color_FF666666));
        }
        holder.tv_white_tool.setText(mToolBeanList.get(position).getName());
        // The listener is attached on every bind and captures the position it was bound with, so a
        // click reports the bean at that index of the current list.
        holder.itemView.setOnClickListener(v -> {
            mToolItemOnClickListener.toolItemListener(mToolBeanList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before data arrives.
        return mToolBeanList == null ? 0 : mToolBeanList.size();
    }

    /**
     * Stores the given list as it is and redraws all items, because no per-item change information
     * is available.
     */
    public void update(List<WebViewToolBean> mToolBeanList) {
        this.mToolBeanList = mToolBeanList;
        notifyDataSetChanged();
    }

}

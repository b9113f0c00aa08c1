/*
 * Shows a row of live-room tool icons from a list of LiveToolBean and passes each click on an item
 * to the registered listener with that item's bean. Partial updates travel through
 * notifyItemChanged with string payloads ("raiseNormal", "raiseDisable", "chatDisplay",
 * "chatHide"). The payload-aware onBindViewHolder applies them by swapping the hand icon and
 * rewriting the bean's icon and name, or by showing or hiding the chat red dot. chatType records
 * whether the dot is showing; updateRedItem and both binders read it. Adding or removing items
 * changes the shared list, notifies the adapter and installs a new GridLayoutManager whose span
 * count equals the item count, so all icons stay in one row.
 */
package com.ixdetia.educationroom.room.viewtool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetia.educationroom.R;

import java.util.List;

public class LiveToolAdapter extends RecyclerView.Adapter<LiveToolAdapter.MyHolder> {

    private static final String TAG_LOG = "LiveToolAdapter";
    private static final String ICONWHITEBOARD = "whiteboard";
    private static final String ICONPERSONNEL = "personnel";
    /**
     * Icon names for the hand tool: a bean named RAISE is switched to UNRAISE by the "raiseNormal"
     * payload, and any bean is switched to RAISE by "raiseDisable".
     */
    private static String RAISE = "raise";
    private static String UNRAISE = "unRaise";

    private String CHAT = "chat";
    /**
     * True while the chat red dot is shown. It is set and cleared only by the chat payloads, and
     * updateRedItem uses it to skip requests that would not change anything.
     */
    private boolean chatType = false;
    private Context mContext;
    /**
     * The list reference passed to the constructor is kept and changed in place by addItem,
     * removeItem and the raise payloads, so the caller's list changes as well.
     */
    private List<LiveToolBean> liveToolBeanList;
    /**
     * Needed only to replace the layout manager after the item count changes.
     */
    private RecyclerView rvLiveToolView;
    private LiveButtonToolOnClickListener liveOnclickListener;

    public List<LiveToolBean> getLiveToolBeanList() {
        return liveToolBeanList;
    }

    public void setButtonOnClickListener(LiveButtonToolOnClickListener mListener) {
        this.liveOnclickListener = mListener;
    }

    /**
     * Gets the click position when the click happens rather than at bind time, so inserts and
     * removals made after binding still map to the right bean.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_image_tool;
        private ImageView standard_mbtv_chat_red;

        public MyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);// 为item绑定点击监听器
            iv_image_tool = (ImageView) itemView.findViewById(R.id.iv_live_tool_image_view);
            standard_mbtv_chat_red = (ImageView) itemView.findViewById(R.id.standard_mbtv_chat_red);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition()获取当前点击ITEM的索引位置
            int position = getAdapterPosition();
            // NO_POSITION is returned while the item is being removed or the adapter is waiting
            // for a layout pass; such clicks are dropped.
            if (position != RecyclerView.NO_POSITION) {
                // setButtonOnClickListener must have been called before the first click, because
                // the listener is used here without a null check.
                liveOnclickListener.buttonToolOnClick(liveToolBeanList.get(position));
            }
        }

    }

    /**
     * 监听接口
     */
    public interface LiveButtonToolOnClickListener {
        void buttonToolOnClick(LiveToolBean liveToolBean);
    }

    public LiveToolAdapter(Context mContext, List<LiveToolBean> liveToolBeanList, RecyclerView rvLiveToolView) {
        this.mContext = mContext;
        this.liveToolBeanList = liveToolBeanList;
        this.rvLiveToolView = rvLiveToolView;
    }

    /**
     * 设置布局，返回一个ViewHolder
     *
     * @param parent   所属View
     * @param viewType 多类条目的表示类型
     * @return 自定义MyHolder类
     */
    @Override
    @NonNull
    public LiveToolAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_recycle_item, parent, false);
        return new MyHolder(view);
    }

    /**
     * 设置布局，用来设置item布局数据
     *
     * @param holder    自定义MyHolder类
     * @param position  需要传入当前item的索引位置
     */

    @Override
    public void onBindViewHolder(@NonNull LiveToolAdapter.MyHolder holder, int position) {
        // getIconNormal holds a drawable resource id, which the raise payloads rewrite so that
        // later full binds show the current hand state.
        holder.iv_image_tool.setImageDrawable(mContext.getResources().getDrawable(liveToolBeanList.get(position).getIconNormal()));
        // Only the chat item can show the red dot, and only while chatType is true. Every other
        // item hides it explicitly, because a recycled holder may still show a dot left from the
        // chat item.
        if (CHAT.equals(liveToolBeanList.get(position).getIconName())) {
            if (chatType) {
                holder.standard_mbtv_chat_red.setVisibility(View.VISIBLE);
            }
        } else {
            holder.standard_mbtv_chat_red.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return liveToolBeanList == null ? 0 : liveToolBeanList.size();
    }

    /**
     * 更新图标，判断是否为举手状态
     *
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, for example from
        // notifyItemInserted or a plain notifyItemChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // RecyclerView can merge several notifyItemChanged payloads for one item into this
            // list, so each entry is applied in order.
            for (int i = 0; i < payloads.size(); i++) {
                // "raiseNormal" acts only on an item named raise. "raiseDisable" sets the normal
                // hand and the raise name whatever the current name is. Renaming the bean matters
                // because later lookups by icon name depend on it.
                if ("raiseNormal".equals(payloads.get(i))) {
                    //非举手状态
                    if (RAISE.equals(liveToolBeanList.get(position).getIconName())) {
                        holder.iv_image_tool.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_hand_disable));
                        liveToolBeanList.get(position).setIconNormal(R.drawable.icon_hand_disable);
                        liveToolBeanList.get(position).setIconName(UNRAISE);
                    }

                } else if ("raiseDisable".equals(payloads.get(i))) {
                    //举手状态
                    holder.iv_image_tool.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_hand_normal));
                    liveToolBeanList.get(position).setIconNormal(R.drawable.icon_hand_normal);
                    liveToolBeanList.get(position).setIconName(RAISE);
                }

                // Checked separately from the raise payloads so that one payload list can carry
                // both a raise entry and a chat entry.
                if ("chatDisplay".equals(payloads.get(i))) {
                    if (CHAT.equals(liveToolBeanList.get(position).getIconName())) {
                        holder.standard_mbtv_chat_red.setVisibility(View.VISIBLE);
                        chatType = true;
                    } else {
                        holder.standard_mbtv_chat_red.setVisibility(View.GONE);
                    }

                } else if ("chatHide".equals(payloads.get(i))) {
                    if (CHAT.equals(liveToolBeanList.get(position).getIconName())) {
                        holder.standard_mbtv_chat_red.setVisibility(View.GONE);
                        chatType = false;
                    }
                }

            }
        }
    }

    /**
     * Returns one past the index of the last item whose name matches, or -1 if none match.
     * Example: with [chat, personnel, raise] and "personnel", i is 1 and the result is 2, the slot
     * just after it.
     */
    public int getItemPosition(String addName){
        int indexOf = -1;
        for (int i = 0; i < getLiveToolBeanList().size(); i++) {
            if (addName.equals(getLiveToolBeanList().get(i).getIconName())) {
                indexOf = i + 1;
            }
        }
        return indexOf;
    }

    /**
     * 添加控制显示类型
     *
     */
    public void setAddLiveToolItem(String LiveToolType) {
        // Only "whiteboard" is handled. It is inserted directly after the personnel item, and
        // nothing is added when personnel is absent. Other types do nothing.
        switch (LiveToolType) {
            case ICONWHITEBOARD:
                int indexOf = getItemPosition(ICONPERSONNEL);
                if (indexOf != -1){
                    addItem(new LiveToolBean(indexOf, R.drawable.icon_pen_normal, ICONWHITEBOARD), indexOf);
                }
                break;
            default:

                break;

        }
    }

    /**
     * 增加某项item
     *
     * @param toolBean  LiveToolBean
     * @param position icon索引
     */
    private void addItem(LiveToolBean toolBean, int position) {
        // Ends as the index of the last item with the same name. It stays -1 when there is no such
        // item, so a duplicate name is never inserted and the call does nothing.
        int i = -1;
        if (liveToolBeanList != null) {
            if (liveToolBeanList.size() > 0){
                for (int j = 0; j < liveToolBeanList.size(); j++) {
                    if (liveToolBeanList.get(j).getIconName().equals(toolBean.getIconName())) {
                        i = j;
                    }
                }
            }
        }

        if (i == -1) {
            if (liveToolBeanList != null) {
                liveToolBeanList.add(position, toolBean);
                notifyItemInserted(position);
                // The span count equals the item count. Example: after inserting into a list of 3,
                // the grid gets 4 columns, one per icon.
                rvLiveToolView.setLayoutManager(new GridLayoutManager(mContext, liveToolBeanList.size()));
            }
        }

    }

    /**
     * updateType becomes the payload handed to the payload-aware onBindViewHolder, so it must be
     * one of the four strings that method checks.
     */
    public void updateItem(int position, String updateType) {
        notifyItemChanged(position, updateType);
    }

    public void updateRedItem(boolean redType) {
        // Returns early when the requested dot state already matches chatType, so a repeated show
        // or hide causes no rebind.
        if (chatType && redType) {
            return;
        } else if (!chatType && !redType) {
            return;
        } else {
            // Ends as the index of the last chat item; with no chat item nothing is updated.
            int indexOf = -1;
            if (liveToolBeanList != null) {
                if (liveToolBeanList.size() > 0){
                    for (int i = 0; i < liveToolBeanList.size(); i++) {
                        if (CHAT.equals(liveToolBeanList.get(i).getIconName())) {
                            indexOf = i;
                        }
                    }
                }
            }

            if (redType) {
                if (indexOf != -1) {
                    updateItem(indexOf, "chatDisplay");
                }
            } else {
                if (indexOf != -1) {
                    updateItem(indexOf, "chatHide");
                }
            }
        }
    }

    /**
     * 移除某项item
     *
     * @param toolBean  LiveToolBean
     */
    private void removeItem(LiveToolBean toolBean) {
        // Finds the item with the list's indexOf, which compares LiveToolBean objects with equals.
        int position = liveToolBeanList.indexOf(toolBean);
        liveToolBeanList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 管理隐藏item
     *
     * @param keyWhite  keyWhite
     */
    public void goneIconItem(String keyWhite) {
        // Removes each item whose name equals keyWhite, and resets the grid span count to the
        // current size on every pass.
        for (int i = 0; i < liveToolBeanList.size(); i++) {
            if (liveToolBeanList.get(i).getIconName().equals(keyWhite)) {
                removeItem(liveToolBeanList.get(i));
            }
            rvLiveToolView.setLayoutManager(new GridLayoutManager(mContext, liveToolBeanList.size()));
        }
    }

    public RecyclerView getRvLiveToolView() {
        return rvLiveToolView;
    }

    public void setRvLiveToolView(RecyclerView rvLiveToolView) {
        this.rvLiveToolView = rvLiveToolView;
    }

}

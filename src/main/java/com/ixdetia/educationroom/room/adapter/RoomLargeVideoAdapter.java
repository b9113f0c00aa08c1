/*
 * Keeps an ordered list of VideoViewRoomLayout views and shows each one inside a RecyclerView row,
 * so the views themselves are the adapter's data rather than models bound into fresh views.
 * Callers add views with addItemVideoView, remove them by user id with removeVideoView or
 * clearVideoView, and ask for a resize with updateVideoSize. Each of these edits
 * viewRoomLayoutList and then sends a notify call so the affected rows are rebound. Binding
 * detaches the stored view from whatever parent holds it before adding it to the row's container,
 * because a view can have only one parent. Rows are a quarter of the window width wide, at a 4:3
 * ratio.
 */
package com.ixdetia.educationroom.room.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.global.VideoViewRoomLayout;
import com.ixdetia.educationroom.util.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class RoomLargeVideoAdapter extends RecyclerView.Adapter<RoomLargeVideoAdapter.MyViewHolder> {

    private Activity mContext;
    private List<VideoViewRoomLayout> viewRoomLayoutList = new ArrayList<>();
    /**
     * Stays -1 until updateVideoSize sets it. Only the -1 check reads it, so any other value just
     * makes onBindViewHolder reapply the row size; the orientation itself does not change that
     * size.
     */
    private int mOrientation = -1;

    public RoomLargeVideoAdapter(Activity context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_large_video_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VideoViewRoomLayout viewRoomLayout = viewRoomLayoutList.get(position);
        // The container is emptied first because a recycled holder may still hold the view of the
        // item it showed before.
        holder.relativeViewVideo.removeView(viewRoomLayout);
        holder.relativeViewVideo.removeAllViews();
        // The view may still sit in another row's container after scrolling or rebinding, and
        // Android throws if a view that has a parent is added elsewhere, so it is detached first;
        // the cast expects that parent to be a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) viewRoomLayout.getParent();
        if (parent != null) {
            parent.removeView(viewRoomLayout);
        }

        if (mOrientation != -1) {
            // Same size rule as the holder constructor: for a 1080-pixel-wide window the width is
            // 270 and the height 270*3/4 = 202 after integer division.
            int width = BaseTools.getWindowsWidth(mContext) / 4;
            int height = width * 3 / 4;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            holder.relativeViewVideo.setLayoutParams(layoutParams);
        }

        holder.relativeViewVideo.addView(viewRoomLayout);
    }

    @Override
    public int getItemCount() {
        return null == viewRoomLayoutList ? 0 : viewRoomLayoutList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout relativeViewVideo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Gives the container its quarter-width 4:3 size when the holder is created;
            // onBindViewHolder reapplies the same params after an orientation update.
            int width = BaseTools.getWindowsWidth(mContext) / 4;
            int height = width * 3 / 4;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            relativeViewVideo = (RelativeLayout)itemView.findViewById(R.id.relative_two_video_view);
            relativeViewVideo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Appends a view unless a view with the same user id and the same device id is already listed.
     * The scan keeps the last index whose user id matches, and a user already present gets another
     * entry only when that last match's device id differs, so one user can have views from several
     * devices. On an empty list the view is added and the whole list is refreshed instead of one
     * insertion.
     */
    public void addItemVideoView(VideoViewRoomLayout viewRoomLayout) {
        if (null != viewRoomLayoutList) {
            if (viewRoomLayoutList.size() > 0) {
                int position = viewRoomLayoutList.size();
                int viewPosition = -1;
                for (int i = 0; i < viewRoomLayoutList.size(); i++) {
                    VideoViewRoomLayout layout = viewRoomLayoutList.get(i);
                    if (null != layout && layout.getUserId().equals(viewRoomLayout.getUserId())) {
                        viewPosition = i;
                    }
                }

                if (viewPosition == -1){
                    viewRoomLayoutList.add(position, viewRoomLayout);
                    notifyItemInserted(position);
                }else {
                    VideoViewRoomLayout matchedLayout = viewRoomLayoutList.get(viewPosition);
                    if (null != matchedLayout && !matchedLayout.getDeviceId().equals(viewRoomLayout.getDeviceId())) {
                        // Inserting at size() puts the view at the same index as the position
                        // captured above, so the notify index matches.
                        viewRoomLayoutList.add(viewRoomLayoutList.size(), viewRoomLayout);
                        notifyItemInserted(position);
                    }
                }
            }else {
                viewRoomLayoutList.add(viewRoomLayout);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Collects one copy of id for each view of that user, then calls removeAdapterVideoView once
     * per copy; each call drops one view, so a user with two device views loses both. id must not
     * be null, and an id that matches no view leaves the list unchanged.
     */
    public void removeVideoView(String id){
        List<String> viewUserList = new ArrayList<>();
        if (null != viewRoomLayoutList) {

            // 查找所有该ID的视频
            for (int i = 0; i < viewRoomLayoutList.size(); i++) {
                VideoViewRoomLayout viewRoomLayout = viewRoomLayoutList.get(i);
                if (null != viewRoomLayout && id.equals(viewRoomLayout.getUserId())) {
                    viewUserList.add(id);
                }
            }

            // 移除所有该ID的视频
            if (viewUserList.size() > 0) {
                for (int x = 0; x < viewUserList.size(); x++) {
                    String uid = viewUserList.get(x);
                    if (!TextUtils.isEmpty(uid)){
                        removeAdapterVideoView(uid);
                    }
                }
                viewUserList.clear();
            }
        }
    }

    /**
     * Removes only the last view whose user id equals id, clears that view's children first, and
     * reports one removal at its index.
     */
    private void removeAdapterVideoView(String id) {
        if (null != viewRoomLayoutList && viewRoomLayoutList.size() > 0 && !TextUtils.isEmpty(id)) {
            int viewPosition = -1;
            for (int i = 0; i < viewRoomLayoutList.size(); i++) {
                VideoViewRoomLayout layout = viewRoomLayoutList.get(i);
                if (null == layout) {
                    continue;
                }

                String userId = layout.getUserId();
                if (!TextUtils.isEmpty(userId) && userId.equals(id)) {
                    viewPosition = i;
                }
            }

            if (viewPosition != -1) {
                VideoViewRoomLayout viewRoomLayout = viewRoomLayoutList.get(viewPosition);
                if (null != viewRoomLayout) {
                    viewRoomLayout.removeAllViews();
                    viewRoomLayoutList.remove(viewPosition);
                    notifyItemRemoved(viewPosition);
                }
            }
        }
    }

    /**
     * Removes each view that has a non-empty user id one at a time through removeAdapterVideoView,
     * so each has its children cleared, then clears any remaining entries and refreshes all rows.
     * If no entry has a non-empty user id, nothing is removed.
     */
    public void clearVideoView() {
        List<String> viewUserList = new ArrayList<>();
        if (null != viewRoomLayoutList) {
            for (int i = 0; i < viewRoomLayoutList.size(); i++) {
                VideoViewRoomLayout viewRoomLayout = viewRoomLayoutList.get(i);
                if (null == viewRoomLayout) {
                    continue;
                }

                String userId = viewRoomLayout.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    viewUserList.add(userId);
                }
            }

            if (viewUserList.size() > 0) {
                for (int x = 0; x < viewUserList.size(); x++) {
                    String uid = viewUserList.get(x);
                    if (!TextUtils.isEmpty(uid)){
                        removeAdapterVideoView(uid);
                    }
                }
                viewUserList.clear();
                viewRoomLayoutList.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the orientation and rebinds every row so onBindViewHolder reapplies the size; on an
     * empty list the call does nothing and mOrientation keeps its old value.
     */
    public void updateVideoSize(int orientation) {
        if (null != viewRoomLayoutList && viewRoomLayoutList.size() > 0) {
            mOrientation = orientation;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; changing it outside the adapter without a notify call
     * leaves the RecyclerView out of step.
     */
    public List<VideoViewRoomLayout> getViewRoomLayoutList() {
        return viewRoomLayoutList;
    }
}

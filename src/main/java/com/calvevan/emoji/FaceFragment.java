/*
 * A panel of emoji buttons. onCreateView lays out every entry of EmojiUtil.getEmojiList as a 40dp
 * image in an eight-column grid, and a click passes that Emoji to the listener given to
 * setListener.
 */
package com.calvevan.emoji;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

/**
 * 表情面板：点一个表情交给监听者
 */
public class FaceFragment extends Fragment {

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);
    }

    private OnEmojiClickListener listener;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        // The eight entries of getEmojiList fill exactly one row of eight columns.
        grid.setColumnCount(8);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (Emoji emoji : EmojiUtil.getEmojiList()) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(emoji.getImageRes());
            image.setContentDescription(emoji.getContent());
            image.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set after the view is built.
                // With no listener set, the click is ignored.
                if (listener != null) listener.onEmojiClick(emoji);
            });
            grid.addView(image, new ViewGroup.LayoutParams(size, size));
        }
        return grid;
    }
}

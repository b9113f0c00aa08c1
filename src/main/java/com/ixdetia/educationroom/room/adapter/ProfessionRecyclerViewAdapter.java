/*
 * The option circles are drawn in code, so no layout file is needed. Selection is kept as letters
 * in mSelectContent rather than as positions. A tap toggles its letter and redraws only that item,
 * whose colours are recomputed from the list on every bind.
 */
package com.ixdetia.educationroom.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer-card options "A", "B", ... one per item, answerType of them. Tapping an option selects or
 * deselects it; getSelectContent is the live list of selected letters, in tapping order.
 */
public class ProfessionRecyclerViewAdapter extends RecyclerView.Adapter<ProfessionRecyclerViewAdapter.OptionViewHolder> {

    private static final int COLOR_SELECTED = Color.parseColor("#1093ED");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Context mContext;
    private final int mOptionCount;
    /**
     * Holds no duplicates, because a tap removes the letter before it could add it again.
     */
    private final List<String> mSelectContent = new ArrayList<>();

    public ProfessionRecyclerViewAdapter(Context context, int answerType) {
        this.mContext = context;
        // At most the 26 letters of the alphabet.
        this.mOptionCount = Math.max(0, Math.min(answerType, 26));
    }

    /** The selection itself, not a copy: callers may sort or clear it. */
    public List<String> getSelectContent() {
        return mSelectContent;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        int margin = Math.round(6 * density);
        TextView option = new TextView(mContext);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        option.setLayoutParams(lp);
        return new OptionViewHolder(option);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        // Position 0 gives 'A' and 3 gives 'D'; the cap of 26 keeps letters within 'A' to 'Z'.
        String letter = String.valueOf((char) ('A' + position));
        boolean selected = mSelectContent.contains(letter);
        holder.option.setText(letter);
        holder.option.setTextColor(selected ? Color.WHITE : COLOR_NORMAL);
        // A new drawable on each bind, since fill, stroke and text colour all follow the selected
        // state; the stroke is 1 dp wide.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(selected ? COLOR_SELECTED : Color.WHITE);
        circle.setStroke(Math.round(mContext.getResources().getDisplayMetrics().density),
                selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.option.setBackground(circle);
        holder.option.setOnClickListener(v -> {
            // remove returns false when the letter was absent, and only then is it added: tapping
            // B, D, B leaves [D].
            if (!mSelectContent.remove(letter)) {
                mSelectContent.add(letter);
            }
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mOptionCount;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView option;

        OptionViewHolder(TextView itemView) {
            super(itemView);
            this.option = itemView;
        }
    }
}

/*
 * One answer option: a value label, a web view showing the option content, and a click area.
 * setData fills it and picks the look from the mode. While answering, it marks the student's
 * current answer. In review, it marks the correct option and the student's wrong choice and leaves
 * the rest plain. setOptionSelected switches between the selected and unselected looks on taps.
 */
package com.calvevan.reading.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.reading.test.entity.ExerciseEntity;

public class OptionViewItem extends LinearLayout {
    @BindView(R2.id.ewv_option)
    ExerciseWebView ewvOption;
    @BindView(R2.id.tv_option)
    TextView tvOption;
    @BindView(R2.id.v_click)
    TextView vClick;
    @BindView(R2.id.layout_item)
    RelativeLayout layoutItem;

    public OptionViewItem(Context context) {
        this(context,null);
    }

    public OptionViewItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OptionViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.stu_layout_option_view_item,this);
        ButterKnife.bind(this,view);
    }

    public void setData(ExerciseEntity.OptionEntity entity, int i, boolean editable, String stuAnswer) {
        // Replaces the layout item's id with the index, which OptionView compares. The constructor
        // already did the binding, so this does not affect view lookup.
        setLayoutItemId(i);
        tvOption.setText(entity.getOptionVal());
        ewvOption.loadOptionUrl(entity.getContentUrl());
        if (editable){
            // A null student answer marks nothing; otherwise the match is by exact option value.
            if (stuAnswer!=null && entity.getOptionVal().equals(stuAnswer)){
                layoutItem.setBackgroundResource(R.drawable.shape_option_item_selected_bg);
                tvOption.setBackgroundResource(R.drawable.shape_option_item_text_selected_bg);
                tvOption.setTextColor(getContext().getResources().getColor(R.color.white));
            }else {
                layoutItem.setBackgroundResource(R.drawable.shape_option_item_unselected_bg);
                tvOption.setBackgroundResource(R.drawable.shape_option_item_text_unselected_bg);
            }
        }else {
            // The correct option is checked first, so an option the student chose correctly shows
            // the selected look, not the wrong one. With B correct and C chosen, B looks selected
            // and C looks wrong.
            if (entity.getCorrectFlag()==1){
                layoutItem.setBackgroundResource(R.drawable.shape_option_item_selected_bg);
                tvOption.setBackgroundResource(R.drawable.shape_option_item_text_selected_bg);
                tvOption.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (stuAnswer!=null && entity.getOptionVal().equals(stuAnswer)) {
                layoutItem.setBackgroundResource(R.drawable.shape_option_item_selected_wrong_bg);
                tvOption.setBackgroundResource(R.drawable.shape_option_item_text_selected_wrong_bg);
                tvOption.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                layoutItem.setBackgroundResource(R.drawable.shape_option_item_unselected_bg);
                tvOption.setBackgroundResource(R.drawable.shape_option_item_text_unselected_bg);
            }
        }
    }
    public String getOptionValue() {
        // Reads back the value that setData wrote into the label, so the reported answer is the
        // option value.
        return tvOption.getText().toString();
    }

    public void setLayoutItemId(int id) {
        layoutItem.setId(id);
    }

    public int getLayoutItemId() {
        return layoutItem.getId();
    }

    public void setOptionClickListener(OnClickListener listener){
        vClick.setOnClickListener(listener);
    }
    public void setOnPageFinishedListener(ExerciseWebView.OnPageFinishedListener listener){
        ewvOption.setOnPageFinishedListener(listener);
    }

    public void setOptionSelected(boolean isSelected) {
        if (isSelected){
            layoutItem.setBackgroundResource(R.drawable.shape_option_item_selected_bg);
            tvOption.setBackgroundResource(R.drawable.shape_option_item_text_selected_bg);
            tvOption.setTextColor(getContext().getResources().getColor(R.color.white));
        }else {
            layoutItem.setBackgroundResource(R.drawable.shape_option_item_unselected_bg);
            tvOption.setBackgroundResource(R.drawable.shape_option_item_text_unselected_bg);
            // Unlike setData, deselecting also resets the text colour, since the item may have
            // been white while selected.
            tvOption.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        }
    }
}

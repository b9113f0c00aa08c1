/*
 * Builds a vertical list of option items for one exercise inside a scroll view. setData creates
 * one OptionViewItem per option and wires clicks only when the list is editable. It counts
 * page-finished callbacks from the items' web views to report when all options have loaded. A
 * click selects the clicked item, clears the rest and reports the chosen option value.
 */
package com.calvevan.reading.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.reading.test.entity.ExerciseEntity;

public class OptionView extends ScrollView {
    @BindView(R2.id.layout_option)
    LinearLayout layoutOption;
    private OnOptionOperationListener listener;

    public OptionView(Context context) {
        this(context,null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.stu_layout_option_view,this);
        ButterKnife.bind(this,view);
    }
    /**
     * Number of option pages that have finished loading for the current data.
     */
    int loadCount = 0;
    public void setData(ExerciseEntity exercise, boolean editable) {
        // With null or no options the method returns before clearing, so the views from earlier
        // data stay as they were.
        if (exercise==null || exercise.getOptionList()==null || exercise.getOptionList().size()<1)
            return;
        layoutOption.removeAllViews();
        // Reset so that callbacks counted for earlier data do not count toward the new list.
        loadCount = 0;
        for (int i = 0; i < exercise.getOptionList().size(); i++) {
            ExerciseEntity.OptionEntity entity = exercise.getOptionList().get(i);
            OptionViewItem itemView = new OptionViewItem(getContext());
            // The loop index becomes the item's id, which the click handler compares to tell items
            // apart.
            itemView.setData(entity,i,editable,exercise.getStuAnswer());
            if (editable) {
                itemView.setOptionClickListener(new ViewItemOnClickListener(itemView));
            }
            itemView.setOnPageFinishedListener(new ExerciseWebView.OnPageFinishedListener() {
                @Override
                public void onPageFinished() {
                    loadCount++;
                    // With three options, the third finished page brings the count to 3 and
                    // triggers optionLoadComplete.
                    if (loadCount == exercise.getOptionList().size()&&listener!=null) {
                        listener.optionLoadComplete();
                    }
                }
            });
            layoutOption.addView(itemView);
        }
    }
    public void setOnOptionOperationListener(OnOptionOperationListener listener){
        this.listener = listener;
    }

    public interface OnOptionOperationListener{
        void optionChecked(String optionVal);
        void optionLoadComplete();
    }
    public class ViewItemOnClickListener implements OnClickListener {
        private OptionViewItem item;
        public ViewItemOnClickListener(OptionViewItem item){
            this.item = item;
        }
        @Override
        public void onClick(View view) {
            for (int i = 0; i < layoutOption.getChildCount(); i++) {
                // The cast holds because setData adds only OptionViewItem children to this layout.
                OptionViewItem child = (OptionViewItem) layoutOption.getChildAt(i);
                if (item.getLayoutItemId()==child.getLayoutItemId()){
                    child.setOptionSelected(true);
                    if (listener != null) {
                        String optionValue = child.getOptionValue();
                        listener.optionChecked(optionValue);
                    }
                }else {
                    child.setOptionSelected(false);
                }
            }
        }
    }
}

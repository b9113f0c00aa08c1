/*
 * Renders one answerable exercise page inside ExerciseActivity's pager. The fragment receives only
 * its position and the total count, and reads the exercise itself from the activity by position.
 * Chosen answers go back to the activity through setAnswer, and the previous and next buttons move
 * the activity's current item. The first page hides the previous button, and the last page
 * relabels next.
 */
package com.calvevan.reading.test.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicFragment;
import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.reading.test.activity.ExerciseActivity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.view.ExerciseWebView;
import com.calvevan.reading.test.view.OptionView;

public class ExerciseFragment extends BasicFragment {

    @BindView(R2.id.evw_stem)
    ExerciseWebView evwStem;
    @BindView(R2.id.optionView)
    OptionView optionView;
    @BindView(R2.id.tv_previous)
    TextView tvPrevious;
    @BindView(R2.id.tv_next)
    TextView tvNext;

    private ExerciseActivity exerciseActivity;

    private ExerciseEntity exercise;
    private int size, position;

    /**
     * Only indices are stored, so the exercise is looked up from ExerciseActivity when initData
     * runs.
     */
    public static ExerciseFragment getInstance(int size, int position) {
        ExerciseFragment fragment = new ExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("size", size);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stu_fragment_exercise;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        exerciseActivity = (ExerciseActivity) activity;
        size = getArguments().getInt("size");
        position = getArguments().getInt("position");
        exercise = exerciseActivity.getExercise(position);
        // If the activity has no exercise for this position, the page stays blank and no listeners
        // are attached.
        if (exercise == null) {
            return;
        }

        evwStem.loadOptionUrl(exercise.getStemUrl());

        // Passing true, unlike the analysis fragment, goes with the optionChecked callback below
        // that forwards answers.
        optionView.setData(exercise, true);
        optionView.setOnOptionOperationListener(new OptionView.OnOptionOperationListener() {
            @Override
            public void optionChecked(String checkedAnswer) {
                exerciseActivity.setAnswer(checkedAnswer);
            }

            @Override
            public void optionLoadComplete() {
                exerciseActivity.addOptionLoadSize();
            }
        });

        // With size 5, position 0 hides previous and position 4 shows 完成 on next; a
        // single-question test (size 1) gets both changes.
        if (position == 0) {
            tvPrevious.setVisibility(View.GONE);
        }
        if (position == size - 1) {
            tvNext.setText("完成");
        }
    }

    @OnClick({R2.id.tv_previous, R2.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_previous) {
            exerciseActivity.setCurrentItem(position - 1);

        } else if (id == R.id.tv_next) {
            // On the last page this requests item size, one past the final exercise index.
            exerciseActivity.setCurrentItem(position + 1);

        }
    }

}

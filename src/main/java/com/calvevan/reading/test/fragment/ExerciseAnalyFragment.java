/*
 * Shows one exercise for review: its question stem, its options, the combined values of the
 * correct options and, when one exists, the analysis page. The exercise arrives serialized in the
 * fragment arguments through getInstance. The hosting ExerciseAnalyActivity is told each time the
 * option list finishes loading.
 */
package com.calvevan.reading.test.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.reading.test.activity.ExerciseAnalyActivity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.view.ExerciseWebView;
import com.calvevan.reading.test.view.OptionView;

public class ExerciseAnalyFragment extends BasicFragment {

    @BindView(R2.id.evw_stem)
    ExerciseWebView evwStem;
    @BindView(R2.id.evw_analysis)
    ExerciseWebView evwAnalysis;
    @BindView(R2.id.optionView)
    OptionView optionView;
    @BindView(R2.id.tv_right_answer)
    TextView tvRightAnswer;
    @BindView(R2.id.tv_analysis)
    TextView tvAnalysis;

    private ExerciseAnalyActivity exerciseAnalyActivity;

    private ExerciseEntity exercise;

    /**
     * The arguments are the only way the exercise reaches initData, so instances must come from
     * this factory and not from the constructor.
     */
    public static ExerciseAnalyFragment getInstance(ExerciseEntity exercise) {
        ExerciseAnalyFragment fragment = new ExerciseAnalyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExerciseEntity", exercise);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stu_fragment_exercise_analy;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The cast assumes the host is ExerciseAnalyActivity; any other host throws
        // ClassCastException.
        exerciseAnalyActivity = (ExerciseAnalyActivity) activity;
        exercise = (ExerciseEntity) getArguments().getSerializable("ExerciseEntity");

        evwStem.loadOptionUrl(exercise.getStemUrl());

        // This passes false where ExerciseFragment passes true. The optionChecked callback below
        // is empty, so a choice made here is not reported anywhere.
        optionView.setData(exercise, false);
        optionView.setOnOptionOperationListener(new OptionView.OnOptionOperationListener() {
            @Override
            public void optionChecked(String checkedAnswer) {

            }

            @Override
            public void optionLoadComplete() {
                // Each fragment reports its own load completion, so the activity can count loaded
                // pages.
                exerciseAnalyActivity.addOptionLoadSize();
            }
        });

        // Each option with correctFlag 1 adds its value in list order. For example, correct
        // options A and C give "AC". If no option is flagged, the label shows an empty answer.
        String answer = "";
        for (ExerciseEntity.OptionEntity optionEntity : exercise.getOptionList()) {
            if (optionEntity.getCorrectFlag() == 1) {
                answer += optionEntity.getOptionVal();
            }
        }
        tvRightAnswer.setText("正确答案：" + answer + "选项");

        // The analysis heading and its web view appear only when an analysis URL is present;
        // otherwise they keep their layout visibility.
        if (!TextUtils.isEmpty(exercise.getAnalysisUrl())) {
            tvAnalysis.setVisibility(View.VISIBLE);
            evwAnalysis.setVisibility(View.VISIBLE);
            evwAnalysis.loadOptionUrl(exercise.getAnalysisUrl());
        }
    }

}

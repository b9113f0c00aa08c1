/*
 * Shows a read-only review of a finished assessment. setupView reads a start page and an
 * ExerciseDetailEntity from the intent. initQuestionList then builds one ExerciseAnalyFragment per
 * question on a background thread and attaches them to the ViewPager on the UI thread.
 * onPageSelected keeps the header in step with the pager, showing the question number, the total
 * and the question's ability name.
 */
package com.calvevan.reading.test.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseFragment;
import com.project.common.base.BasicActivity;
import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.common.res.adapter.MainTabPagerAdapter;
import com.calvevan.reading.test.entity.ExerciseDetailEntity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.fragment.ExerciseAnalyFragment;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAnalyActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    @BindView(R2.id.vp_exercise)
    ViewPager vpExercise;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_index)
    TextView tvIndex;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.layout_loading)
    RelativeLayout layoutLoading;
    @BindView(R2.id.tv_ability)
    TextView tvAbility;
    /**
     * Holds only the page to open first; it is not updated as the pages change.
     */
    private int currentPositon;
    private int optionLoadSize;
    private ExerciseDetailEntity entity;
    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.stu_activity_exercise_analy;
    }

    @Override
    public void setupView() {
        tvName.setText("测评");
        currentPositon = getIntent().getIntExtra("position", 0);
        // May be null if the intent lacks this extra; in that case no pages are built and the
        // loading view stays visible.
        entity = (ExerciseDetailEntity) getIntent().getSerializableExtra("ExerciseDetailEntity");
        vpExercise.addOnPageChangeListener(this);
        initQuestionList();
    }

    //题目列表初始化
    private void initQuestionList() {
        // The fragment instances and the adapter are created off the UI thread; only attaching the
        // adapter and changing views are posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (entity != null && entity.getQuestionAndAnswerList() != null) {
                    for (int i = 0; i < entity.getQuestionAndAnswerList().size(); i++) {
                        ExerciseEntity exerciseEntity = entity.getQuestionAndAnswerList().get(i);
                        fragmentList.add(ExerciseAnalyFragment.getInstance(exerciseEntity));
                    }
                    final MainTabPagerAdapter exerciseAdapter = new MainTabPagerAdapter(getSupportFragmentManager(), fragmentList);
                    try {
                        // Waits 100 ms before handing the adapter to the UI thread; an
                        // interruption only prints the stack trace and carries on.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vpExercise.setOffscreenPageLimit(3);
                            vpExercise.setAdapter(exerciseAdapter);
                            // For page 0 the header is filled by calling onPageSelected directly.
                            // Any other start page is reached with setCurrentItem, which reports
                            // the selection itself.
                            if (currentPositon == 0 && !fragmentList.isEmpty()) {
                                onPageSelected(0);
                            } else {
                                vpExercise.setCurrentItem(currentPositon, false);
                            }
                            if (layoutLoading != null) {
                                layoutLoading.setVisibility(View.GONE);

                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvIndex.setText(String.valueOf(position + 1));
        // There is no answer-sheet page here, so the total is the full page count; position 0 of 5
        // shows 1 and /5.
        tvCount.setText("/" + fragmentList.size() + "题");
        // Reads the ability name at the same index as the page, which relies on one page per
        // question in list order.
        tvAbility.setText(entity.getQuestionAndAnswerList().get(position).getAbilityName() + "能力");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void addOptionLoadSize() {
    }
}

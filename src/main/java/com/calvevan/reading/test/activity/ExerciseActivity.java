/*
 * Runs a timed assessment: setupView copies the book, activity, reading, release and task ids from
 * the intent into the save entity, then fetches the question list and builds one ExerciseFragment
 * per question plus a final answer-sheet page in a ViewPager. exerciseSaveEntity holds a parallel
 * answer list with one entry per question, and setAnswer fills it using the page last reported by
 * onPageSelected. A thirty-minute CountDownTimerUtils starts once the questions load. It pauses in
 * onPause, resumes in onRestart while countDownActive is set, and at zero posts an
 * AutoSubmitEvent. The public accessors getExercise, getExerciseSaveEntity, setCurrentItem and
 * getUseTime expose this shared state to other callers.
 */
package com.calvevan.reading.test.activity;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.base.BaseFragment;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IWebFrameService;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.common.res.adapter.MainTabPagerAdapter;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.entity.ExerciseSaveParamEntity;
import com.calvevan.reading.test.event.AutoSubmitEvent;
import com.calvevan.reading.test.fragment.ExerciseFragment;
import com.calvevan.reading.test.fragment.ExerciseViewFragment;
import com.calvevan.reading.test.utils.ApiUtil;
import com.calvevan.reading.test.utils.CountDownTimerUtils;
import com.weltato.record.utils.VoiceTimeUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExerciseActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    @BindView(R2.id.vp_exercise)
    ViewPager vpExercise;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_index)
    TextView tvIndex;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.layout_dtk)
    LinearLayout layoutDtk;
    @BindView(R2.id.layout_loading)
    RelativeLayout layoutLoading;
    /**
     * Holds the page last reported by onPageSelected; setAnswer writes to the answer entry at this
     * index.
     */
    private int currentPositon;
    private int optionLoadSize;
    private ExerciseSaveParamEntity exerciseSaveEntity = new ExerciseSaveParamEntity();
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<ExerciseEntity> exerciseList;
    /**
     * Created in setupView, so the timer methods and getUseTime need setupView to have run first.
     */
    private CountDownTimerUtils cdtu;
    /**
     * Set only once the questions have loaded and the countdown has started, and cleared on
     * auto-submit; it decides whether onRestart resumes the timer.
     */
    private boolean countDownActive;
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private long totalTime = 30 * 60 * 1000;
    private long bookId;
    public long activityId;
    public long readingId;

    public long releaseId;
    public long taskId;

    @Override
    public int getLayoutId() {
        return R.layout.stu_activity_exercise;
    }

    @Override
    public void setupView() {
        tvName.setText("测评");
        layoutDtk.setVisibility(View.VISIBLE);
        // Each id is 0 when the intent carries no such extra.
        bookId = getIntent().getLongExtra("bookId", 0);
        activityId = getIntent().getLongExtra("activityId", 0);
        readingId = getIntent().getLongExtra("readingId", 0);

        releaseId = getIntent().getLongExtra("releaseId", 0);
        taskId = getIntent().getLongExtra("taskId", 0);

        // The timer is built here but is not started until the question list arrives.
        cdtu = new CountDownTimerUtils(new MyCountDownLisener(), totalTime);
        exerciseSaveEntity.setUserId(SpUtil.getUserId());
        exerciseSaveEntity.setBookId(bookId);
        exerciseSaveEntity.setActivityId(activityId);
        exerciseSaveEntity.setReadingId(readingId);

        exerciseSaveEntity.setTaskId(taskId);
        exerciseSaveEntity.setReleaseId(releaseId);


        // Registered before loading, so every later page change updates the header and
        // currentPositon.
        vpExercise.addOnPageChangeListener(this);
        initQuestionList();
    }

    //题目列表初始化
    private void initQuestionList() {
        // Requests the questions for this book, user and activity; results arrive in onNext, and
        // failures go to onError, which closes the screen.
        Observable<ResultEntity<List<ExerciseEntity>>> observable = ApiUtil.getApiService(activity)
                .getQuestionList(bookId, SpUtil.getUserId(), activityId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<ExerciseEntity>>() {
            @Override
            public void onNext(List<ExerciseEntity> list) {
                // A null list means there is no assessment data, so a toast is shown and the
                // activity closes.
                if (list != null) {

                    // If the router supplies a web-frame service, it is told that the assessment
                    // has started.
                    IWebFrameService webFrameService = RouterUtil.provide(IWebFrameService.class);
                    if (webFrameService != null) {
                        webFrameService.onCallBack("start");
                    }
                    exerciseList = list;
                    List<ExerciseSaveParamEntity.ExerciseAnswerEntity> answerList = new ArrayList<>();
                    // Fragments and answer entries are built in step, so index i of fragmentList,
                    // exerciseList and answerList all refer to the same question. orderNo is
                    // 1-based, so the third question (i = 2) gets orderNo 3, and every answer
                    // starts as an empty string.
                    for (int i = 0; i < list.size(); i++) {
                        ExerciseEntity entity = list.get(i);
                        fragmentList.add(ExerciseFragment.getInstance(list.size(), i));
                        ExerciseSaveParamEntity.ExerciseAnswerEntity exerciseAnswerEntity = new ExerciseSaveParamEntity.ExerciseAnswerEntity();
                        exerciseAnswerEntity.setOrderNo(i + 1);
                        exerciseAnswerEntity.setQuestionId(entity.getId());
                        exerciseAnswerEntity.setStuAnswer("");
                        answerList.add(exerciseAnswerEntity);
                    }
                    //最后一页答题卡
                    fragmentList.add(ExerciseViewFragment.getInstance());
                    // The answer-sheet page added just above is the last fragment and has no
                    // answer entry, so fragmentList is one longer than answerList.
                    exerciseSaveEntity.setAnswerList(answerList);


                    // Keeps up to three pages on each side of the current one alive instead of
                    // recreating them.
                    vpExercise.setOffscreenPageLimit(3);

                    MainTabPagerAdapter exerciseAdapter = new MainTabPagerAdapter(getSupportFragmentManager(), fragmentList);
                    vpExercise.setAdapter(exerciseAdapter);
                    //初始化页面，标题等
                    onPageSelected(0);
                    // The countdown starts only if the loading view is still bound; otherwise
                    // countDownActive stays false and onRestart will not start it.
                    if (layoutLoading != null) {
                        layoutLoading.setVisibility(View.GONE);
                        countDownActive = true;
                        startCountDown();
                    }

                } else {
                    ToastUtil.show(activity, "没有测评数据");
                    activity.finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any request failure closes the activity after the listener's default error
                // handling.
                finish();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPositon = position;
        // The last page is the answer sheet, so the question count is size − 1; with 10 questions
        // the pager has 11 pages and shows /10.
        tvCount.setText("/" + (fragmentList.size() - 1) + "题");
        // On the answer sheet the index shows position rather than position + 1, so page 10 of 11
        // reads 10, and the answer-sheet button is hidden. Question pages show a 1-based number,
        // so position 3 shows 4.
        if (position == fragmentList.size() - 1) {
            tvIndex.setText(String.valueOf(position));
            tvName.setText("答题卡");
            layoutDtk.setVisibility(View.GONE);
        } else {
            tvIndex.setText(String.valueOf(position + 1));
            tvName.setText("测评");
            layoutDtk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void addOptionLoadSize() {
    }

    /**
     * Jumps to the page at position without a scroll animation.
     */
    public void setCurrentItem(int position) {
        vpExercise.setCurrentItem(position, false);
    }

    public ExerciseSaveParamEntity getExerciseSaveEntity() {
        return exerciseSaveEntity;
    }

    /**
     * Returns null until the question list has loaded; after that, position must be a valid
     * question index or get throws.
     */
    public ExerciseEntity getExercise(int position) {
        return exerciseList == null ? null : exerciseList.get(position);
    }

    //设置学生答案
    public void setAnswer(String answer) {
        // Looks for the entry whose index equals currentPositon; on the answer-sheet page no index
        // matches, so nothing changes. The answer is stored both in the save entity and on the
        // question entity.
        for (int i = 0; i < exerciseSaveEntity.getAnswerList().size(); i++) {
            ExerciseSaveParamEntity.ExerciseAnswerEntity entity = exerciseSaveEntity.getAnswerList().get(i);
            if (currentPositon == i) {
                entity.setStuAnswer(answer);
                exerciseList.get(currentPositon).setStuAnswer(answer);
                break;
            }
        }
    }

    @OnClick({R2.id.iv_back, R2.id.layout_dtk})
    public void onViewClicked(View view) {
        // The binding sends clicks from both the back icon and the answer-sheet button to this one
        // handler.
        int id = view.getId();
        if (id == R.id.iv_back) {
            showBackDialog();
        } else if (id == R.id.layout_dtk) {
            // Jumps straight to the final answer-sheet page, and does nothing before the list has
            // loaded.
            if (fragmentList.size() > 0) vpExercise.setCurrentItem(fragmentList.size() - 1, false);
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the back icon instead of
        // closing at once.
        showBackDialog();
    }

    private void showBackDialog() {
        // Only the confirm button closes the activity; the cancel button is given a null listener.
        DialogUtil.showAlertDialog(activity, "", "你还没有完成测评，确定要退出吗？", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on every pause, even before the countdown has started.
        pauseCountDown();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only while a countdown is active, so a finished or never-started timer stays
        // stopped.
        if (countDownActive) {
            startCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer ticks after the screen is destroyed.
        stopCountDown();
    }

    //获取已经用的时间秒
    public int getUseTime() {
        // Gives elapsed seconds: the remaining milliseconds are subtracted from the total, divided
        // by 1000 and truncated. With 1,740,500 ms left this gives (1,800,000 − 1,740,500) / 1000
        // = 59.
        return (int) ((totalTime - cdtu.getCountingTime()) / 1000);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        cdtu.startCountDown();
    }

    /**
     * 暂停倒计时
     */
    public void pauseCountDown() {
        cdtu.pauseCountDown();
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        cdtu.stopCountDown();
    }

    //倒计时变化时刷新剩余时间，归零时自动提交
    private class MyCountDownLisener implements CountDownTimerUtils.CountDownTimerListener {
        /**
         * Called by the timer on each change; the work goes through runOnUiThread so the view
         * updates happen on the UI thread, whichever thread calls it.
         */
        @Override
        public void onChange() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update once tvTime has been cleared by unbinding.
                    if (tvTime != null && cdtu != null) {
                        VoiceTimeUtils timeObj = VoiceTimeUtils.timeSpanSecond(cdtu.getCountingTime() / 1000);
                        // Shows two-digit minutes and seconds, so 5 and 7 give 05:07.
                        String timeStr = String.format("%02d:%02d", timeObj.mSpanMinute, timeObj.mSpanSecond);
                        tvTime.setText(timeStr);
                        // At exactly zero the answers are auto-submitted through an
                        // AutoSubmitEvent tagged with this class. countDownActive is cleared
                        // before stopping so that onRestart cannot start the timer again.
                        if (cdtu.getCountingTime() == 0) {
                            EventBus.getDefault().post(new AutoSubmitEvent(ExerciseActivity.class));
                            countDownActive = false;
                            stopCountDown();
                        }
                    }
                }
            });
        }
    }
}

/*
 * Drives interactive questions during video playback from one shared instance. questionList
 * fetches the question time points for a resource and fills a sorted map from playback second to
 * question id. The player's progress callback then feeds positions in milliseconds to
 * videoPlayDuration or checkDurationHasQuestion. When a mapped second is reached, the video is
 * paused, the question detail is fetched, and a dialog built by the factory is shown with the
 * stored course info. currentQuestionTime, curQuestionId and isRespondQuestion persist across
 * calls and block repeats, and the dialog callback clears the response flag.
 */
package com.calvevan.interactive.manager;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.calvevan.academy.mvp.model.entity.QuestionDetail;
import com.calvevan.academy.mvp.model.entity.QuestionListEntity;
import com.calvevan.interactive.api.QuestionsApiService;
import com.calvevan.interactive.callback.IDialogCallback;
import com.calvevan.interactive.dialog.question.BasicExamQuestionsDialog;
import com.calvevan.interactive.dialog.question.QuestionDialogFactory;
import com.talnodex.res.util.EmptyUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 视频播放互动题管理类
 */
public class VideoInteractiveManager {
    /**
     * Volatile, so the double-checked locking in getDefault does not hand out a partly built
     * instance to another thread.
     */
    private static volatile VideoInteractiveManager instances;
    /**
     * Holds the last second handled. It starts at -1 so that a question at second 0 still counts
     * as new.
     */
    private int currentQuestionTime = -1; // 当前题目时间
    /**
     * Id of the question last sent for display; showQuestionDialog compares against it to skip the
     * same id twice in a row.
     */
    private long curQuestionId = -1;
    /**
     * Sorted by second, so the loop in checkDurationHasQuestion visits earlier questions first. A
     * later entry with the same time replaces an earlier one.
     */
    private TreeMap<Integer, Long> questionMap = new TreeMap<>();
    private HashMap<String, String> courseInfoMap = new HashMap<>();
    private BasicExamQuestionsDialog questionDialog = null;
    private boolean isRespondQuestion =false;  //是否响应答题，也就是是否弹出答题的dialog

    /**
     * Passed to each dialog the factory creates. When the dialog invokes it, the flag is cleared,
     * so the next question may open even while the old dialog is still showing.
     */
    private IDialogCallback dialogCallback = ()->{
        isRespondQuestion=false;
    };

    public static VideoInteractiveManager getDefault() {
        if (instances == null) {
            synchronized (VideoInteractiveManager.class) {
                if (instances == null) {
                    instances = new VideoInteractiveManager();
                }
            }
        }
        return instances;
    }

    private VideoInteractiveManager() {

    }


    /**
     * 获取问题互动时间点数据
     *
     * @param context
     * @param resourceId
     * @param courseInfoMap
     */
    public void questionList(Context context, long resourceId, HashMap<String, String> courseInfoMap) {
        // Kept by reference and handed to every question dialog shown afterwards.
        this.courseInfoMap = courseInfoMap;
        Observable<ResultEntity<ArrayList<QuestionListEntity>>> observable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(QuestionsApiService.class)
                .questionsList(resourceId);
        HttpManager.getInstance().doHttpRequest(context,
                observable, new HttpOnNextListener<ArrayList<QuestionListEntity>>() {
                    @Override
                    public void onNext(ArrayList<QuestionListEntity> questionListEntityArrayList) {
                        // The map and the last second are reset only when the list arrives. If the
                        // request fails, onError does nothing and the previous resource's points
                        // stay in place.
                        questionMap.clear();
                        currentQuestionTime = -1;
                        if (questionListEntityArrayList != null && questionListEntityArrayList.size() > 0) {
                            for (QuestionListEntity questionListEntity : questionListEntityArrayList) {
                                questionMap.put(questionListEntity.getTimes(), questionListEntity.getId());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 播放器播放进度，到达指定时间，请在播放进度回调增加此方法调用
     * 判断播放进度，是否需要显示题目dialog
     *
     * @param context
     * @param positon 播放进度
     */
    public void videoPlayDuration(Context context, long positon) {
        int position = (int) (positon / 1000);
        // Progress is reduced to whole seconds, so repeated reports inside one second return here,
        // and a question fires once per entry into its second.
        if (position == currentQuestionTime) {
            return;
        }
        currentQuestionTime = position;
        if (questionMap.containsKey(currentQuestionTime)) {
            showQuestionDialog(context, currentQuestionTime);
        } else {
            // Leaving a question second clears the last id, so seeking back shows the question
            // again. For example, question 7 at 30 s shows at 30, the id resets at 31, and a
            // return to 30 finds 7 differs from -1.
            curQuestionId = -1;
        }
    }

    /**
     * 播放器播放进度，到达指定时间，请在播放进度回调增加此方法调用
     * 判断播放进度，是否需要显示题目dialog
     *
     * @param context
     * @param positon 播放进度
     */
    public int checkDurationHasQuestion(Context context, long positon) {
        // This variant also catches questions skipped between two calls. It shows the first
        // question whose time lies after the last second and up to the current second, and
        // returns that time. Otherwise it returns -1.
        int position = (int) positon / 1000;
        if (position == currentQuestionTime) {
            return -1;
        }
        int lastPosition = currentQuestionTime;

        // The window is (lastPosition, position]. currentQuestionTime only advances when a
        // question is found, so the window widens across calls. With questions at 10 and 40 and
        // last 10, a call at 25 returns -1, and a call at 41 scans (10, 41] and finds 40. After a
        // seek back below the last question time, nothing matches until playback passes it again.
        for(int time : questionMap.keySet()){
            if(time>lastPosition && time<=position){
                showQuestionDialog(context, time);
                currentQuestionTime = time;
                return time;
            }
        }

        return -1;
    }

    private void showQuestionDialog(Context context, int currentQuestionTime) {
        //是否已经有相应互动题，且点击过
        if(questionDialog!=null && questionDialog.isShowing() && isRespondQuestion){
            return;
        }
        // The flag is set before the id check, so it stays true even when the repeat check below
        // returns without showing anything.
        isRespondQuestion = true;
        // Callers pass only keys present in the map, so this unboxing always finds a value.
        long queId = questionMap.get(currentQuestionTime);
        if (queId == curQuestionId) {
            //非正常情况不予处理
            return;
        }
        if (EmptyUtil.isNotEmpty(queId)) {
            // The id is recorded and the video paused before the detail request, so the dialog
            // later appears over a paused player.
            curQuestionId = queId;
            //暂停播放视频
            VideoManager.INSTANCE.pauseVideo();
            questionDetail(context, queId);

        }
    }

    private void questionDetail(Context context, long questionId) {
        Observable<ResultEntity<QuestionDetail>> observable = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager().obtainRetrofitService(QuestionsApiService.class)
                .questionsDetail(questionId);
        HttpManager.getInstance().doHttpRequest(context, observable, new HttpOnNextListener<QuestionDetail>() {
            @Override
            public void onNext(QuestionDetail questionDetail) {
                // The new dialog replaces the field that showQuestionDialog inspects. It is set up
                // and shown only when the emptiness check passes.
                questionDialog = QuestionDialogFactory.INSTANCE.createQuestionDialog(
                        context, questionDetail.getBaseType(), dialogCallback, questionDetail
                                .getSubType());
                if (EmptyUtil.isNotEmpty(questionDialog)) {
                    questionDialog.setCourseInfo(courseInfoMap);
                    questionDialog.setQuestionData(questionDetail);
                    questionDialog.show();
                }
            }
        });
    }

}

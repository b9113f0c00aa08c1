/*
 * Shows an answer-sheet grid with one cell per entry in the activity's answer list, and marks
 * answered cells as selected. Tapping a cell jumps ExerciseActivity's pager to that index. The
 * submit button, or an AutoSubmitEvent from the event bus, saves the ExerciseSaveParamEntity
 * obtained from the activity. On success it notifies the web frame service, posts
 * RefreshExerciseStateEvent, closes ExerciseActivity and opens the result screen for the saved
 * record.
 */
package com.calvevan.reading.test.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.integration.AppManager;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IWebFrameService;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;
import com.calvevan.reading.test.activity.ExerciseActivity;
import com.calvevan.reading.test.entity.ExerciseSaveParamEntity;
import com.calvevan.reading.test.entity.ExerciseSaveResultEntity;
import com.calvevan.reading.test.event.AutoSubmitEvent;
import com.calvevan.reading.test.event.RefreshExerciseStateEvent;
import com.calvevan.reading.test.utils.ApiUtil;
import com.calvevan.reading.test.utils.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseViewFragment extends BasicFragment implements IEventBus {

    @BindView(R2.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R2.id.btn_submit)
    Button btnSubmit;

    private ExerciseActivity exerciseActivity;
    private ExerciseSaveParamEntity exerciseSaveEntity;

    private MyTagAdapter myTagAdapter;

    /**
     * Becomes true once any cell with an empty student answer is drawn after the last visibility
     * change; it decides whether submitting asks for confirmation.
     */
    private boolean hasEmpty;

    public static ExerciseViewFragment getInstance() {
        ExerciseViewFragment fragment = new ExerciseViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stu_fragment_exercise_view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        exerciseActivity = (ExerciseActivity) activity;
        // Held for the fragment's lifetime; both the grid and every save request read their
        // answers from this object.
        exerciseSaveEntity = exerciseActivity.getExerciseSaveEntity();

        myTagAdapter = new MyTagAdapter(exerciseSaveEntity.getAnswerList());
        flowLayout.setAdapter(myTagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The cell position is used directly as the pager item index.
                exerciseActivity.setCurrentItem(position);
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // Reset before the redraw, so the flag reflects only the cells that the refresh below
        // renders.
        hasEmpty = false;

        // Visibility hints can arrive before initData has run, when neither field is set yet.
        if (exerciseActivity == null || myTagAdapter == null) {
            return;
        }

        if (isUserVisible) {
            // Redrawing runs getView again for the cells, which recolours answered ones and sets
            // hasEmpty again if any answer is still blank.
            myTagAdapter.notifyDataChanged();
        }
    }

    @OnClick({R2.id.btn_submit})
    public void onViewClicked() {
        // Example: if questions 1 and 3 are answered but question 2 is not, cell 2 sets hasEmpty,
        // so a confirm dialog appears and only 确定 saves. If all are answered, it saves at once.
        if (hasEmpty) {
            DialogUtil.showAlertDialog(activity, "",
                    "你还没有完成测评，确定要提交吗？",
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exerciseSave();
                        }
                    }, null);

        } else {
            exerciseSave();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiver(BaseEvent event) {
        // Auto-submission skips the incomplete-answers confirmation.
        if (event instanceof AutoSubmitEvent) {
            exerciseSave();
        }
    }

    private void exerciseSave() {
        // The elapsed time is copied in at submit time, so it covers the attempt up to this
        // moment.
        exerciseSaveEntity.setUseTime(exerciseActivity.getUseTime());
        Observable<ResultEntity<ExerciseSaveResultEntity>> observable = ApiUtil.getApiService(activity).exerciseSave(exerciseSaveEntity);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ExerciseSaveResultEntity>() {
            @Override
            public void onNext(ExerciseSaveResultEntity saveResult) {
                // The web frame service may be absent; in that case its callback is skipped.
                IWebFrameService webFrameService = RouterUtil.provide(IWebFrameService.class);
                if (webFrameService != null) {
                    webFrameService.onCallBack("complete");
                }

                // Lets subscribers refresh the exercise state of this book.
                EventBus.getDefault().post(new RefreshExerciseStateEvent(ExerciseViewFragment.class, exerciseSaveEntity.getBookId()));

                // ExerciseActivity is closed before the result screen opens with the record id
                // returned by the save.
                AppManager.getAppManager().killActivity(ExerciseActivity.class);
                Utils.startExerciseResultActivity(activity, saveResult.getId());
            }
        }, true);
    }


    /**
     * Renders one cell per answer entry, showing its order number. As a side effect, it sets the
     * outer hasEmpty for blank answers.
     */
    private class MyTagAdapter extends TagAdapter<ExerciseSaveParamEntity.ExerciseAnswerEntity> {

        private LayoutInflater mInflater;

        public MyTagAdapter(List<ExerciseSaveParamEntity.ExerciseAnswerEntity> datas) {
            super(datas);
            mInflater = activity.getLayoutInflater();
        }

        @Override
        public View getView(FlowLayout parent, int position, ExerciseSaveParamEntity.ExerciseAnswerEntity item) {
            View view = mInflater.inflate(R.layout.stu_layout_exercise_view_item,
                    flowLayout, false);
            TextView tvIndex = view.findViewById(R.id.tv_index);
            tvIndex.setText(String.valueOf(item.getOrderNo()));

            // A null or empty answer counts as unanswered and gets the unselected background with
            // color_666666 text; any other answer gets the selected background with white text.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                hasEmpty = true;
                tvIndex.setBackgroundResource(R.drawable.shape_exercise_view_item_unselected_bg);
                tvIndex.setTextColor(activity.getResources().getColor(R.color.color_666666));

            } else {
                tvIndex.setBackgroundResource(R.drawable.shape_exercise_view_item_selected_bg);
                tvIndex.setTextColor(Color.WHITE);
            }

            return view;
        }
    }

}

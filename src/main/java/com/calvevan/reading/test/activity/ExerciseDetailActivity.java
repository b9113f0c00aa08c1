/*
 * Shows the per-question outcome of one test record. setupView reads the record id from the
 * launching intent and requests the exercise detail. On a non-null response it fills a
 * correct/wrong summary and a flow layout of numbered tags, each marked with a right or wrong
 * icon. Tapping a tag opens ExerciseAnalyActivity with the tapped index and the whole detail
 * entity. The entity field is shared between the response callback and the tag click listener.
 */
package com.calvevan.reading.test.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.calvevan.reading.R;
import com.calvevan.reading.test.entity.ExerciseDetailEntity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.utils.ApiUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;

import java.util.List;

/**
 * 测评详情
 */
public class ExerciseDetailActivity extends BasicActivity {
    @BindView(R.layout.poems_item_layout_translate)
    TextView tvName;
    @BindView(R.layout.poems_fragment_original_anntation)
    TextView tvInfo;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    /**
     * Defaults to 0 when the intent has no "testRecordId" extra, and that 0 is still sent in the
     * detail request.
     */
    private long testRecordId;
    /**
     * Set only from a non-null response, so the click listener always forwards the data the tags
     * were built from.
     */
    private ExerciseDetailEntity entity;
    MyTagAdapter myTagAdapter;

    @Override
    public int getLayoutId() {
        return com.calvevan.reading.test.R.layout.stu_activity_exercise_detail;
    }

    @Override
    public void setupView() {
        testRecordId = getIntent().getLongExtra("testRecordId", 0);
        tvName.setText("测评详情");
        exerciseDetail();
    }

    private void exerciseDetail() {
        Observable<ResultEntity<ExerciseDetailEntity>> observable = ApiUtil.getApiService(activity).exerciseDetail(testRecordId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ExerciseDetailEntity>() {
            @Override
            public void onNext(ExerciseDetailEntity obj) {
                // A null response leaves the summary and tags empty, and no click listener is
                // installed.
                if (obj != null) {
                    entity = obj;
                    // The wrong count is derived, not returned: with 10 questions and 7 correct
                    // this reads "答对7题，答错3题".
                    tvInfo.setText("答对" + obj.getCorrectNumber() + "题，答错" + (obj.getQuestionNumber() - obj.getCorrectNumber()) + "题");
                    // Tags follow the order of the question list, so a tag's position is also that
                    // question's index in the list.
                    myTagAdapter = new MyTagAdapter(obj.getQuestionAndAnswerList());
                    flowLayout.setAdapter(myTagAdapter);
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            if (entity != null) {
                                Intent intent = new Intent(activity, ExerciseAnalyActivity.class);
                                // The analysis screen gets the zero-based tag index, which matches
                                // the list index inside the entity sent alongside it.
                                intent.putExtra("position", position);
                                intent.putExtra("ExerciseDetailEntity", entity);
                                activity.startActivity(intent);
                            }
                            // Returning true marks the click as handled by this listener.
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one tag view per question, showing its one-based number and a right or wrong icon.
     */
    private class MyTagAdapter extends TagAdapter<ExerciseEntity> {
        private LayoutInflater mInflater;

        public MyTagAdapter(List<ExerciseEntity> datas) {
            super(datas);
            mInflater = activity.getLayoutInflater();
        }

        @Override
        public View getView(FlowLayout parent, int position, ExerciseEntity entity) {
            // A new view is inflated for every tag with no reuse; the parent is passed only to
            // supply layout params, and attachToRoot is false so the flow layout adds the view
            // itself.
            View convertView = mInflater.inflate(com.calvevan.reading.test.R.layout.stu_layout_exercise_detail_view_item, flowLayout, false);
            ImageView iv_index = convertView.findViewById(com.calvevan.reading.test.R.id.iv_index);
            TextView tv_index = convertView.findViewById(com.calvevan.reading.test.R.id.tv_index);
            // Positions are zero-based, so the first question, at position 0, is labelled "1".
            tv_index.setText(String.valueOf(position + 1));
            // Only a flag of exactly 1 counts as right; any other value, such as 0 or 2, shows the
            // wrong icon.
            if (entity.getCorrectFlag() == 1) {
                iv_index.setImageResource(com.calvevan.reading.test.R.drawable.ic_exercise_right);
            } else {
                iv_index.setImageResource(com.calvevan.reading.test.R.drawable.ic_exercise_wrong);
            }
            return convertView;
        }
    }
}

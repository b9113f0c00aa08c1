/*
 * Shows the summary result of one finished test. After reading the record id it fetches the same
 * exercise detail as the detail screen, then fills the correct and wrong counts and the gained
 * score. From that detail's book id it starts two independent requests: one for the book's name,
 * difficulty and cover, one for whether the current user passed the book's test. Each response
 * updates only its own views, so they may arrive in either order. The complete button just closes
 * the screen.
 */
package com.calvevan.reading.test.activity;

import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.utils.GlideUtil;
import com.calvevan.reading.R;
import com.calvevan.reading.student.entity.BookEntity;
import com.calvevan.reading.test.entity.ExerciseDetailEntity;
import com.calvevan.reading.test.entity.PassTestParamEntity;
import com.calvevan.reading.test.utils.ApiUtil;

import io.reactivex.Observable;

/**
 * 测评结果页面
 */
public class ExerciseResultActivity extends BasicActivity {

    @BindView(R.layout.poems_item_layout_translate)
    TextView tvName;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.layout.poems_activity_extension)
    TextView tvDifftype;
    @BindView(R.layout.poems_activity_recite)
    TextView tvGainscore;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.layout.poems_activity_original)
    TextView tvError;
    @BindView(R.layout.circle_view_create_menu_single)
    ImageView ivPassTest;
    @BindView(R.layout.activity_largeclass_land)
    Button btnComplete;
    /**
     * Read from the intent with a default of 0, which is then used as the detail request key.
     */
    private long testRecordId;

    @Override
    public int getLayoutId() {
        return com.calvevan.reading.test.R.layout.stu_activity_exercise_result;
    }

    @Override
    public void setupView() {
        testRecordId = getIntent().getLongExtra("testRecordId", 0);
        tvName.setText("测评结果");
        exerciseDetail();
    }

    private void exerciseDetail() {
        Observable<ResultEntity<ExerciseDetailEntity>> observable = ApiUtil.getApiService(activity).exerciseDetail(testRecordId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ExerciseDetailEntity>() {
            @Override
            public void onNext(ExerciseDetailEntity obj) {
                // A null detail stops the chain here: neither the book nor the pass-status request
                // is made.
                if (obj != null) {
                    tvCorrect.setText(obj.getCorrectNumber() + "题");
                    // The wrong count is total minus correct, e.g. 10 questions with 7 correct
                    // gives "3题".
                    tvError.setText((obj.getQuestionNumber() - obj.getCorrectNumber()) + "题");
                    // The score is wrapped in a coloured font tag and rendered as HTML, so 85
                    // shows as a purple "85" followed by "分".
                    tvGainscore.setText(Html.fromHtml("<font color='#A42DD4'>" + obj.getGainScore() + "</font>分"));
                    // Both follow-up requests start right away, one after the other, without
                    // waiting for each other.
                    bookGet(obj.getBookId());
                    passTest(obj.getBookId());
                }
            }
        });
    }

    private void bookGet(long bookId) {
        Observable<ResultEntity<BookEntity>> observable = ApiUtil.getApiService(activity).bookGet(bookId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<BookEntity>() {
            @Override
            public void onNext(BookEntity obj) {
                if (obj != null) {
                    tvBookName.setText(obj.getName());
                    // Shows the difficulty id value as returned, after a fixed "难度：" prefix.
                    tvDifftype.setText("难度：" + obj.getDiffTypeId());
                    GlideUtil.loadImage(ivBookCover, obj.getCoverUrl());
                }
            }
        });
    }

    private void passTest(long bookId) {
        // Combines the user id kept in SpUtil with the book id from the detail response.
        PassTestParamEntity entity = new PassTestParamEntity(SpUtil.getUserId(), bookId);
        Observable<ResultEntity<Boolean>> observable = ApiUtil.getApiService(activity).passTest(entity);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean obj) {
                // A null result leaves the pass icon as it is; true selects the pass image and
                // false the unpass image.
                if (obj != null) {
                    if (obj) {
                        ivPassTest.setImageResource(com.calvevan.reading.test.R.drawable.ic_test_pass);
                    } else {
                        ivPassTest.setImageResource(com.calvevan.reading.test.R.drawable.ic_test_unpass);
                    }
                }
            }
        });
    }

    /**
     * Closing the activity is all the complete button does; no data is sent back to the caller.
     */
    @OnClick(2131492910)
    public void onViewClicked() {
        finish();
    }
}

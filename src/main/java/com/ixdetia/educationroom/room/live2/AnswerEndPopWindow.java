/*
 * Shows a full-screen popup with the student's answer, the correct answer and a running timer.
 * setAnswerText fills the two answer fields and colours the student's answer by exact match.
 * showResultePopWindow resets the timer label, centres the window and starts an RxTimerUtil
 * interval that rewrites the label on each tick. resultrPopWindowDismiss hides the window and
 * cancels that timer. The views are bound once in the constructor and reused on every show.
 */
package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.util.DateUtils;
import com.ixdetia.educationroom.util.RxTimerUtil;

public class AnswerEndPopWindow extends PopupWindow {

    private Context mContext;

    private TextView tvResultTime;

    private TextView tvCorrectAnswer;

    private TextView tvMeAnswer;

    public AnswerEndPopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initPopWindow();
    }

    /**
     * 初始化popwindow布局
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_result_land, null, false);
        tvMeAnswer = view.findViewById(R.id.tv_me_answer);
        tvResultTime = view.findViewById(R.id.tv_result_time);
        tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x99000000);
        setBackgroundDrawable(null);

    }

    /**
     * 展示答案view
     */
    public void showResultePopWindow(View view){
        if(tvResultTime!=null&&mContext!=null){
            // Puts the time_text string back before the interval's first tick overwrites it, so a
            // new round does not show the last round's time.
            tvResultTime.setText(mContext.getResources().getString(R.string.time_text));
        }
        setAnimationStyle(R.style.AnimBottomIn);
        showAtLocation(view, Gravity.CENTER, 0, 0);
        setStartTime();
    }

    /**
     * 隐藏答案view
     */
    public void resultrPopWindowDismiss() {
        if (isShowing()) {
            this.dismiss();
        }
        // Cancelled even when the window is no longer showing, so the interval does not keep
        // writing to the hidden label.
        RxTimerUtil.cancel();
    }

    /**
     * 设置答案
     * @param mContext
     * @param solution
     * @param correctAnswer
     */
    public void setAnswerText(Context mContext, StringBuilder solution, String correctAnswer){
        if(tvMeAnswer!=null&& tvCorrectAnswer !=null){
            tvMeAnswer.setText(solution.toString());
            tvCorrectAnswer.setText(correctAnswer);
            // Exact string equality: "AB" against "AB" gets color_02AFFC, while "BA" or "A" gets
            // color_3F3F3F. The letters must therefore arrive in the same order as correctAnswer.
            if(solution.toString().equals(correctAnswer)){
                tvMeAnswer.setTextColor(mContext.getResources().getColor(R.color.color_02AFFC));
            }else {
                tvMeAnswer.setTextColor(mContext.getResources().getColor(R.color.color_3F3F3F));
            }
        }

    }

    /**
     * 显示答题计时
     */
    private void setStartTime(){

        RxTimerUtil.interval(new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Each tick's count from RxTimerUtil is formatted by DateUtils.setDateTime before
                // it is shown.
                String dateTime = DateUtils.setDateTime(number);
                tvResultTime.setText(dateTime);

            }
        });

    }
}

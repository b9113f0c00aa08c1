/*
 * Bottom popup where a student picks answer options in an eight-column grid and submits them.
 * showAnswerLayout builds a new ProfessionRecyclerViewAdapter for the given answer type and keeps
 * the list returned by its getSelectContent in solution. It then shows the window and starts the
 * timer. The submit listener and getAnswerSolution both sort that list and join its entries.
 * Submitting sends the joined string with the room id and user id from GlobalParams, relabels the
 * button and shows flStudentView as a click-swallowing mask. answerPopWindowDismiss undoes both
 * changes and cancels the timer.
 */
package com.ixdetia.educationroom.room.live2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.adapter.ProfessionRecyclerViewAdapter;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.util.BaseTools;
import com.ixdetia.educationroom.util.DateUtils;
import com.ixdetia.educationroom.util.RxTimerUtil;
import com.ixdetia.educationroom.util.SendUtils;

import java.util.Collections;
import java.util.List;

public class AnswerStartPopWindow extends PopupWindow {

    private Context mContext;
    private Activity mActivity;

    private TextView tvAnswerTime;
    private RecyclerView rvAnswerList;
    private ProfessionRecyclerViewAdapter answerAdapter;
    private TextView btStartAnswer;
    private FrameLayout flStudentView;
    /**
     * The list returned by the current adapter's getSelectContent. It is null until
     * showAnswerLayout first runs and is replaced on every show.
     */
    private List<String> solution;
    private LinearLayout llTime;
    private RelativeLayout rl_answer_layout;

    private AnswerOnClickListener answerOnClickListener = new AnswerOnClickListener();

    public AnswerStartPopWindow(Context mContext, Activity mActivity) {
        super(mContext);
        this.mContext = mContext;
        this.mActivity = mActivity;
        initLayout();
    }

    /**
     * 初始化popwindow布局
     */
    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_answer_detail_list_land, null);
        tvAnswerTime = view.findViewById(R.id.tv_answer_time);
        ImageView ivCupBack = view.findViewById(R.id.iv_cup_pop_answer_back);
        rvAnswerList = view.findViewById(R.id.rv_answer_list);
        rl_answer_layout = view.findViewById(R.id.rl_answer_layout);
        Button btAddItem = view.findViewById(R.id.bt_add_item_view);
        Button btDeleteItem = view.findViewById(R.id.bt_delete_item_view);
        btStartAnswer = view.findViewById(R.id.bt_start_answer);
        flStudentView = view.findViewById(R.id.fl_student_view);
        LinearLayout llTips = view.findViewById(R.id.ll_tips);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        llTime = view.findViewById(R.id.ll_answer_time);
        // The mask starts hidden. It becomes visible only after a submit and goes back to GONE in
        // answerPopWindowDismiss.
        flStudentView.setVisibility(View.GONE);
        btAddItem.setVisibility(View.GONE);
        btDeleteItem.setVisibility(View.GONE);
        ivCupBack.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        tvTips.setVisibility(View.VISIBLE);
        llTime.setVisibility(View.VISIBLE);
        btStartAnswer.setOnClickListener(answerOnClickListener);

        int windowsHeight = BaseTools.getWindowsHeight(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The answer area takes half the window height at full width; for example, a 1080 px tall
        // window gives a 540 px area.
        layoutParams.height = windowsHeight/2;
        rl_answer_layout.setLayoutParams(layoutParams);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x99000000);
        setBackgroundDrawable(null);

        // 拦截遮罩层点击
        flStudentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 展示答案view 类型
     */
    public void showAnswerLayout(int answerType, View view) {
        // Empties the previous round's list before a new adapter replaces it. On the first show
        // solution is still null, so this step is skipped.
        if(solution!=null){
            solution.clear();
        }
        if(tvAnswerTime!=null&&mContext!=null){
            tvAnswerTime.setText(mContext.getResources().getString(R.string.time_text));
        }
        // Eight options per row in the answer grid.
        GridLayoutManager layoutManger = new GridLayoutManager(mContext, 8);
        rvAnswerList.setLayoutManager(layoutManger);
        answerAdapter = new ProfessionRecyclerViewAdapter(mContext, answerType);
        rvAnswerList.setAdapter(answerAdapter);
        // Later reads of solution depend on this list, so it must be taken from the same adapter
        // that was just attached.
        solution = answerAdapter.getSelectContent();

        setAnimationStyle(R.style.AnimBottomIn);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The timer starts after the window is shown, and answerPopWindowDismiss cancels it.
        setStartTime();

    }

    /**
     * 隐藏答案view
     */
    public void answerPopWindowDismiss() {
        if (isShowing()) {
            this.dismiss();
        }
        // Restores the label and hides the mask that the submit listener changed, so the next
        // showAnswerLayout starts unsubmitted.
        btStartAnswer.setText("提交答案");
        flStudentView.setVisibility(View.GONE);
        RxTimerUtil.cancel();
    }

    /**
     * 获取学生答案
     */
    public StringBuilder getAnswerSolution() {
        StringBuilder solutionStr = new StringBuilder();
        if(solution!=null) {
            if (solution.size() > 0) {
                // Sorting makes the result independent of the order of picks: choosing C then A
                // gives "AC". The list is sorted in place.
                Collections.sort(solution);
                for (int i = 0; i < solution.size(); i++) {
                    solutionStr.append(solution.get(i));
                }
            } else {
                // An empty list and a null list both yield 未答题.
                solutionStr.append("未答题");
            }
        }else {
            solutionStr.append("未答题");
        }

        return solutionStr;
    }

    /**
     * 答题计时
     */
    private void setStartTime(){

        RxTimerUtil.interval(new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                String dateTime = DateUtils.setDateTime(number);
                tvAnswerTime.setText(dateTime);

            }
        });

    }


    /**
     * 提交按钮监听器
     */
    class AnswerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Expects showAnswerLayout to have set solution, because the list is read here without
            // a null check.
            StringBuilder solutionStr = new StringBuilder();
            // With nothing selected the click does nothing: no message is sent and the button
            // keeps its label.
            if (solution.size() > 0) {
                Collections.sort(solution);
                for (int i = 0; i < solution.size(); i++) {
                    solutionStr.append(solution.get(i));
                }
                // The same sorted, joined string as getAnswerSolution, sent with the room id and
                // user id from GlobalParams.
                SendUtils.sendCommitAnswerMessage(GlobalParams.getInstance().getRoomId(),
                        GlobalParams.getInstance().getUID(), solutionStr.toString());
                // Marks the answer as submitted, and the now-visible mask takes any further clicks
                // until dismiss resets it.
                btStartAnswer.setText("已提交答案");
                flStudentView.setVisibility(View.VISIBLE);
            }
        }
    }
}

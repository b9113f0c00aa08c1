/*
 * Shows a score in a dialog, with a tip and a flower picture chosen by score band. Touching
 * outside does not close it; only the tv_know button does.
 */
package com.calvevan.reading.test.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvevan.reading.test.R;
import com.calvevan.reading.test.R2;

public class ScoreDialog extends Dialog {
    @BindView(R2.id.tv_score)
    TextView tvScore;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.iv_flower)
    ImageView ivFlower;
    @BindView(R2.id.tv_know)
    TextView tvKnow;

    public ScoreDialog(Context context,int score) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.stu_layout_score_dialog);
        // Binding must follow setContentView so the views exist, and must come before the setText
        // calls below.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        tvScore.setText(score+"分");
        // The bands are 0-39, 40-59, 60-79 and 80-100, so 75 picks the third. A score outside
        // 0-100 sets only the score text and leaves the tip and image as the layout has them.
        if (0<=score && score<=39){
            tvTip.setText("我要去阅读,做最好的自己！");
            ivFlower.setImageResource(R.drawable.ic_flower_1);
        }else if (40<=score && score<=59){
            tvTip.setText("你可以的，继续努力！");
            ivFlower.setImageResource(R.drawable.ic_flower_2);
        }else if (60<=score && score<=79){
            tvTip.setText("很棒，要再接再厉哦！");
            ivFlower.setImageResource(R.drawable.ic_flower_3);
        }else if (80<=score && score<=100){
            tvTip.setText("哇塞，你简直太棒啦！");
            ivFlower.setImageResource(R.drawable.ic_flower_4);
        }
    }

    @OnClick(R2.id.tv_know)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_know) {
            dismiss();
        }
    }
}

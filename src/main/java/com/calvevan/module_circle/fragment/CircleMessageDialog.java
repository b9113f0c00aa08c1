/*
 * Shows the details of one study circle in a dialog, with actions that depend on whether the
 * current user created it. newInstance puts the StudycircleEntity into the arguments under the key
 * "tips". onCreateDialog reads it back, inflates the layout, binds the views with ButterKnife,
 * shows either the manage button or the member action row, and fills the views through initView.
 * onStart dims the backdrop, and onClick closes this dialog and may open CircleOperateDialog or
 * CircleTipsDialog with the same circle.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.utils.TextUtil;

public class CircleMessageDialog extends DialogFragment {
    @BindView(R2.id.btn_studycircle_manage)
    Button btnStudycircleManage;
    @BindView(R2.id.civ_studycircle_head)
    CircleImageView civStudycircleHead;
    @BindView(R2.id.tv_studycircle_id)
    TextView tvStudycircleId;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_people_num)
    TextView tvStudycirclePeopleNum;
    @BindView(R2.id.tv_studycircle_creater)
    TextView tvStudycircleCreater;
    @BindView(R2.id.tv_studycircle_time)
    TextView tvStudycircleTime;
    @BindView(R2.id.tv_studycircle_school)
    TextView tvStudycircleSchool;
    @BindView(R2.id.tv_studycircle_recommend)
    TextView tvStudycircleRecommend;
    @BindView(R2.id.btn_add_favorite)
    Button btnAddFavorite;
    @BindView(R2.id.btn_drop_circle)
    Button btnDropCircle;
    @BindView(R2.id.ll_student_manage)
    LinearLayout llStudentManage;
    /**
     * Set in onCreateDialog and read later by onClick, so click handling relies on the dialog
     * having been created first.
     */
    private StudycircleEntity studycircleEntity;

    /**
     * Passing the entity through the arguments lets the fragment framework recreate the dialog
     * with the same data.
     */
    public static CircleMessageDialog newInstance(StudycircleEntity studycircleEntity) {
        CircleMessageDialog dialog = new CircleMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tips", studycircleEntity);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Precondition: create the dialog through newInstance. Otherwise getArguments() has no
        // "tips" entry, and the entity is missing for getUserId below.
        studycircleEntity = getArguments().getParcelable("tips");
        // Both ids become strings before comparing, so a creator id 42 matches a stored user id 42
        // whichever numeric types the getters return.
        String creator = String.valueOf(studycircleEntity.getUserId());


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.StudycircleCommonDialog);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_studycircle_message, null);

        // Must run before the visibility calls and initView, which use the bound fields.
        ButterKnife.bind(this, view);

        // The creator of the circle gets the manage button, other members the member actions
        if (creator.equals(String.valueOf(SpUtil.getUserId()))) {
            btnStudycircleManage.setVisibility(View.VISIBLE);
        } else {
            llStudentManage.setVisibility(View.VISIBLE);
        }
        initView( studycircleEntity);

        builder.setView(view);

        return builder.create();

    }

    private void initView(  StudycircleEntity data) {
        // Glide shows the default head image while loading, decodes at 300 by 300 pixels, skips
        // the fade animation, caches on disk and re-encodes at quality 90.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .override(300, 300)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        // The logo is a relative path joined to the file server base with a slash, e.g. logo
        // "a.png" gives base + "/a.png".
        Glide.with(getActivity()).load(Network.FILE_SERVER_COMMON_URL + "/" + data.getLogo()).apply(options).into(civStudycircleHead);

        tvStudycircleId.setText(getString(R.string.studycircle_id, String.valueOf(data.getId())));
        tvStudycircleId.setText(getString(R.string.studycircle_id,data.getSign()));
        tvStudycircleName.setText(data.getName());
        tvStudycirclePeopleNum.setText(getString(R.string.studycircle_people, String.valueOf(data.getMemberCount())));
        tvStudycircleCreater.setText(data.getUserName());
        tvStudycircleTime.setText(TextUtil.getTimeText(String.valueOf(data.getCreateTime())));
        tvStudycircleSchool.setText(data.getSchoolName());
        tvStudycircleRecommend.setText(getCircleIntro(data.getIntro()));
    }

    /**
     * An intro of length 0 is replaced by the placeholder string. Any other text, even spaces
     * only, is shown as it is.
     */
    private String getCircleIntro(String intro) {
        if (intro.length() < 1) {
            return getString(R.string.circle_no_intro);
        } else {
            return intro;
        }
    }
    /**
     * Runs each time the fragment starts, after the dialog has been created, so getDialog() is
     * available. A dimAmount of 0.8 strongly darkens the content behind the window.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        window.setAttributes(params);
    }

    /**
     * One handler serves four ids. The binding class routes clicks here, and the branch is chosen
     * by the view id.
     */
    @OnClick({R2.id.btn_studycircle_manage, R2.id.btn_add_favorite, R2.id.btn_drop_circle, R2.id.dialog_close})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_studycircle_manage) {
            btnStudycircleManage.setVisibility(View.VISIBLE);
            // This dialog is dismissed before the next one is shown, so only one circle dialog is
            // on screen at a time.
            dismiss();
            CircleOperateDialog.newInstance(studycircleEntity).show(getActivity().getSupportFragmentManager(),"show");

        } else if (id == R.id.btn_add_favorite) {
        } else if (id == R.id.btn_drop_circle) {
            dismiss();
            // Uses getFragmentManager, the manager this fragment was added to, while the manage
            // branch uses the activity's support manager.
            CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_EXIT,studycircleEntity.getId()).show(getFragmentManager(),"drop");
        } else if (id == R.id.dialog_close){
            dismiss();
        }
    }
}

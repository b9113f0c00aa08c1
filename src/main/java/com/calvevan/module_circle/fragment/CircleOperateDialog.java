/*
 * Offers the creator's management actions for one study circle: editing it, managing members,
 * inviting members and dissolving it. The entity travels in the arguments under "tips", is read
 * back in onCreateDialog and is then used by onClick. onClick dismisses this dialog first, then
 * either starts an activity with the circle data or its id, or shows CircleTipsDialog to confirm
 * dissolving. onStart dims the screen behind the window.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.activity.CreateStudyCircleActivity;
import com.calvevan.module_circle.activity.SelectStudyCircleActivity;
import com.calvevan.module_circle.activity.StudentManageActivity;
import com.calvevan.module_circle.entity.StudycircleEntity;

public class CircleOperateDialog extends DialogFragment {
    /**
     * Null until onCreateDialog runs. onClick reads it, so clicks only work on a created dialog.
     */
    private StudycircleEntity studycircleEntity;

    public static CircleOperateDialog newInstance(StudycircleEntity studycircleEntity) {
        CircleOperateDialog dialog = new CircleOperateDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tips", studycircleEntity);
        dialog.setArguments(bundle);
        return dialog;
    }
    @BindView(R2.id.btn_studycircle_edit)
    Button btnStudycircleEdit;
    @BindView(R2.id.btn_studycircle_member_operate)
    Button btnStudycircleMemberOperate;
    @BindView(R2.id.btn_studycircle_invite_member)
    Button btnStudycircleInviteMember;
    @BindView(R2.id.btn_studycircle_dissolve)
    Button btnStudycircleDissolve;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.StudycircleCommonDialog);
        // The key must match newInstance, and also the key CircleMessageDialog uses, since that
        // dialog passes its entity on to this one.
        studycircleEntity = getArguments().getParcelable("tips");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_studycircle_operate, null);

        // Binding sets the four button listeners. Without it, taps would never reach onClick.
        ButterKnife.bind(this, view);

        builder.setView(view);

        return builder.create();

    }
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The same 0.8 is used in CircleMessageDialog, so moving from one dialog to the other
        // keeps the same backdrop.
        params.dimAmount = 0.8f;
        window.setAttributes(params);
    }


    @OnClick({R2.id.btn_studycircle_edit, R2.id.btn_studycircle_member_operate, R2.id.btn_studycircle_invite_member, R2.id.btn_studycircle_dissolve})
    void onClick(View view) {
        // dismiss() runs first for every button, so each action replaces this dialog on screen.
        dismiss();
        int id = view.getId();
        if (id == R.id.btn_studycircle_edit) {
            Intent intent = new Intent(getActivity(), CreateStudyCircleActivity.class);
            // CreateStudyCircleActivity receives "study_circle_type_edit" under
            // "intent_study_circle_type" and the whole entity under the same "tips" key these
            // dialogs use.
            intent.putExtra("intent_study_circle_type", "study_circle_type_edit");
            Bundle bundle = new Bundle();
            bundle.putParcelable("tips", studycircleEntity);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.btn_studycircle_member_operate) {
            Intent intent = new Intent(getActivity(), StudentManageActivity.class);
            intent.putExtra("circleid", studycircleEntity.getId());
            // Only the circle id is passed, with "avatar" fixed at 0.
            intent.putExtra("avatar", 0);
            startActivity(intent);
        } else if (id == R.id.btn_studycircle_invite_member) {
            Intent intent = new Intent(getActivity(), SelectStudyCircleActivity.class);
            intent.putExtra("circleid", studycircleEntity.getId());
            startActivity(intent);
        } else if (id == R.id.btn_studycircle_dissolve) {
            // Dissolving goes through a confirmation in CircleTipsDialog with the
            // STUDYCIRCLE_DISSOLVE type and the circle id instead of acting directly.
            CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_DISSOLVE,studycircleEntity.getId()).show(getActivity().getSupportFragmentManager(),"show");
        }
    }
}

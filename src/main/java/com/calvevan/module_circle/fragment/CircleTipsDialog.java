/*
 * Shows one of six study-circle prompt dialogs, chosen by an integer type passed in the fragment
 * arguments. For the dissolve and exit types, it also sends the matching request for the circle id
 * stored there. newInstance packs the type, and optionally the id, into a Bundle. onCreateDialog
 * reads them back, inflates the layout for that type and wires its buttons, and onStart then
 * deepens the background dim. After a successful dissolve or exit request, the dialog closes and
 * posts a RefrestStudyCircleFragmentEvent on the default EventBus.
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

import com.jess.arms.base.BaseActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.ToastUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Create instances through the newInstance factories: the type and id live in the arguments
 * Bundle, which the framework keeps when it recreates the fragment, and nothing reads them before
 * onCreateDialog.
 */
public class CircleTipsDialog extends DialogFragment {
    //圈子解散
    public final static int STUDYCIRCLE_DISSOLVE = 100;
    //圈子退出
    public final static int STUDYCIRCLE_EXIT = 101;
    //已经加入圈子
    public final static int STUDYCIRCLE_JOIN = 102;
    //圈子没有学生
    public final static int STUDYCIRCLE_NO_STUDENT = 103;
    //收费圈子申请加入成功
    public final static int STUDYCIRCLE_APPLY_SUCCESS = 104;
    //免费圈子申请加入成功
    public final static int STUDYCIRCLE_APPLY_FREE_SUCCESS = 105;

    /**
     * Set from the "tips" argument in onCreateDialog; a value outside the six constants falls to
     * the default branch, which inflates nothing.
     */
    private int tipsType;
    private StudycircleEntity studycircleEntity;

    /**
     * For JOIN, NO_STUDENT and the two APPLY types, none of which reads a circle id.
     */
    public static CircleTipsDialog newInstance(int dialogtips) {
        CircleTipsDialog fragment = new CircleTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("tips", dialogtips);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For DISSOLVE and EXIT, whose confirm handlers send this id to the server; the "circleid" key
     * must match the one onCreateDialog reads.
     */
    public static CircleTipsDialog newInstance(int dialogtips, long id) {
        CircleTipsDialog fragment = new CircleTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("tips", dialogtips);
        bundle.putLong("circleid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() holds a value only when the fragment came from a newInstance factory; the
        // type read here picks the layout below.
        tipsType = getArguments().getInt("tips");
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.StudycircleCommonDialog);
        View view = null;
        // Example: newInstance(STUDYCIRCLE_EXIT, 7) inflates the exit layout and passes id 7 to
        // dropCircleManage, which binds both buttons; JOIN and NO_STUDENT get a layout with no
        // listeners attached here.
        switch (tipsType) {
            case STUDYCIRCLE_DISSOLVE:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_dissolve, null);
                dissolveCicrcleManage(view, getArguments().getLong("circleid"));
                break;
            case STUDYCIRCLE_EXIT:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_exit, null);
                dropCircleManage(view, getArguments().getLong("circleid"));
                break;
            case STUDYCIRCLE_JOIN:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_join, null);
                break;
            case STUDYCIRCLE_NO_STUDENT:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_no_student, null);
                break;
            case STUDYCIRCLE_APPLY_SUCCESS:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_apply_success, null);
                applyJoinCircleSuccess(view);
                break;
            case STUDYCIRCLE_APPLY_FREE_SUCCESS:
                view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.circle_dialog_studycircle_apply_free_success, null);
                applyJoinCircleSuccess(view);
                break;
            default:
                break;
        }
        // The inflated view becomes the whole dialog content; in the default case view is still
        // null, so the builder gets no custom view.
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() exists only after onCreateDialog has run, so the window dim is adjusted
        // here; a dimAmount of 0.8 on the 0 to 1 scale darkens most of the screen behind the
        // dialog.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
        dialogWindowAttributes.dimAmount = 0.8f;
        dialogWindow.setAttributes(dialogWindowAttributes);
    }

    /**
     * 申请加入收费圈子成功 | 申请加免费圈子成功
     *
     * @param view
     */
    private void applyJoinCircleSuccess(View view) {
        // Both apply-success layouts must contain btn_studycircle_manage, because findViewById is
        // dereferenced directly; the button only closes the dialog.
        view.findViewById(R.id.btn_studycircle_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 圈子退出
     *
     * @param view
     */
    private void dropCircleManage(View view, final long id) {
        view.findViewById(R.id.btn_studycircle_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id was captured when the buttons were wired, so the request uses the circle
                // id from the arguments; the response string itself is not used.
                Observable<ResultEntity<String>> observable =
                        ApiUtil.getApiService(getActivity()).requsetDorpCircle(id);
                // doHttpRequest is given the host cast to BaseActivity, so the host activity must
                // be one; the dialog is only closed in onNext.
                HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable,
                        new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String s) {
                                // The exit is reported to the user as a request pending the circle
                                // owner's approval, not as a completed exit.
                                ToastUtil.show(getActivity(), "您已申请退圈，请等待圈主审核！");
                                dismiss();
                                EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
                            }
                        });
            }
        });
        // The second button in the exit layout closes the dialog without sending anything.
        view.findViewById(R.id.btn_studycircle_member_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 圈子解散
     *
     * @param view
     */
    private void dissolveCicrcleManage(View view, final long id) {
        view.findViewById(R.id.btn_studycircle_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike exit, a successful dissolve shows no toast; it only closes the dialog and
                // posts the same refresh event.
                Observable<ResultEntity<String>> observable =
                        ApiUtil.getApiService(getActivity()).requsetDissolveCircle(id);
                HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable,
                        new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String s) {
                                dismiss();
                                EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
                            }
                        });
            }
        });
        // The second button in the dissolve layout closes the dialog without sending anything.
        view.findViewById(R.id.btn_studycircle_member_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

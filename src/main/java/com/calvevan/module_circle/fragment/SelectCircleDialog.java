/*
 * Lets the user choose one of their study circles, or all of them, and posts the choice on
 * EventBus. onCreateDialog inflates the layout, binds the views and loads the list through
 * HttpManager. A row tap makes that row the single checked item and stores its id, while the
 * select-all row toggles every row. Confirm refuses a zero id; any other id is posted in a
 * SendCircieIdEvent, and then the dialog closes.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jess.arms.base.BaseActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.SelectStudyCircleAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.SendCircieIdEvent;
import com.calvevan.poems.R;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCircleDialog extends DialogFragment {

    @BindView(R.id.trv_circle)
    TRecyclerView<StudycircleEntity> trvCircle;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.rl_select_all)
    RelativeLayout rlSelectAll;
    @BindView(R.id.cb_studycircle)
    CheckBox cbSelectAll;

    /**
     * Holds the current state of the select-all toggle. It starts false, so the first tap on
     * select-all checks every row.
     */
    private boolean selectAllFlag = false;
    /**
     * The id sent on confirm. Zero means nothing has been chosen; a row tap sets a circle id, and
     * select-all sets SELECT_ALL.
     */
    private long currentSelectCircleId;

    public SelectCircleDialog() {
    }

    public static SelectCircleDialog newInstance() {
        return new SelectCircleDialog();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // View binding must run before initView, because initView uses the bound trvCircle.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.calvevan.module_circle.R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(com.calvevan.module_circle.R.layout.circle_dialog_select_circle, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        initView();
        return builder.create();
    }

    private void initView() {
        // The list is given an adapter class before data arrives; requestData fills it
        // asynchronously.
        trvCircle.setAdapter(SelectStudyCircleAdapter.class);
        requestData();
        trvCircle.setOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeSingleSelectPosition(position);
            }
        });
    }

    private void changeSingleSelectPosition(int position) {
        // This enforces single selection: only the tapped position stays checked, and its id
        // replaces any earlier choice.
        for (int i = 0; i < trvCircle.getData().size(); i++) {
            if (position == i) {
                trvCircle.getData().get(i).setChecked(true);
                currentSelectCircleId = trvCircle.getData().get(position).getId();
            } else {
                trvCircle.getData().get(i).setChecked(false);
            }
            trvCircle.notifyDataSetChanged();
        }
    }

    /**
     * Each tap flips select-all, and every row follows the new flag. The id is set to 1 on
     * select and to 0 on unselect, so confirm posts 1 only while all are selected.
     */
    private void selectAllCircle() {
        selectAllFlag = !selectAllFlag;
        cbSelectAll.setChecked(selectAllFlag);
        for (int i = 0; i < trvCircle.getData().size(); i++) {
            trvCircle.getData().get(i).setChecked(selectAllFlag);
            trvCircle.notifyDataSetChanged();
        }
        currentSelectCircleId = selectAllFlag ? SendCircieIdEvent.SELECT_ALL : 0;
    }

    private void requestData() {
        Observable<ResultEntity<List<StudycircleEntity>>> observable = ApiUtil.getApiService(getActivity()).requestMyCircles();
        // The host activity is cast to BaseActivity, so this dialog can only be shown from a
        // BaseActivity.
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable, new HttpOnNextListener<List<StudycircleEntity>>() {
            @Override
            public void onNext(List<StudycircleEntity> studycircleEntities) {
                // Each response replaces the whole list, and row checked flags come from the
                // returned entities.
                trvCircle.setData(studycircleEntities);
            }
        });
    }

    @OnClick({R.id.tv_comfirm, R.id.rl_select_all})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.calvevan.module_circle.R.id.rl_select_all) {
            selectAllCircle();
        } else if (id == com.calvevan.module_circle.R.id.tv_comfirm) {
            // A zero id means neither a row tap nor select-all has set a choice, so a toast asks
            // the user to pick a circle and the dialog stays open.
            if (currentSelectCircleId == 0) {
                Toast.makeText(getActivity(), "请选择管理圈子~", Toast.LENGTH_LONG).show();
            } else {
                // The event carries this class and the chosen id. The dialog closes only after the
                // event is posted.
                EventBus.getDefault().post(new SendCircieIdEvent(getClass(), currentSelectCircleId));
                dismiss();
            }
        }
    }
}

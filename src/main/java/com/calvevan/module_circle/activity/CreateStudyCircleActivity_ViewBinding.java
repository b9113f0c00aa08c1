/*
 * Connects CreateStudyCircleActivity's annotated fields to the views in its layout and sends
 * clicks on five of those views to its onClick. The constructor finds each view by id under the
 * given root and assigns it to the matching field. The five clickable views are also kept in this
 * class's view fields so that unbind can detach their listeners. unbind clears every field and
 * listener and may run only once per binding; after it, the activity's view fields are null.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class CreateStudyCircleActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind is detected.
     */
    private CreateStudyCircleActivity target;

    /**
     * The clickable views whose listeners unbind removes; each is set in the constructor next to
     * its matching target field.
     */
    private View view2131493591;
    private View view2131492966;
    private View view2131493528;
    private View view2131493529;
    private View view2131492982;

    @UiThread
    public CreateStudyCircleActivity_ViewBinding(CreateStudyCircleActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateStudyCircleActivity_ViewBinding(final CreateStudyCircleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field, when the id is missing, and castView throws
        // when the view has another type, so a layout mismatch shows up at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
        view2131492966 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, and otherwise passes the clicked view to onClick, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131493591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join_check, "field 'tvJoinCheck' and method 'onClick'");
        target.tvJoinCheck = Utils.castView(view, R.id.tv_join_check, "field 'tvJoinCheck'", TextView.class);
        view2131493528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join_free, "field 'tvJoinFree' and method 'onClick'");
        target.tvJoinFree = Utils.castView(view, R.id.tv_join_free, "field 'tvJoinFree'", TextView.class);
        view2131493529 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llJoinWay = Utils.findRequiredViewAsType(source, R.id.ll_join_way, "field 'llJoinWay'", LinearLayout.class);
        target.cbIsAllowBrowse = Utils.findRequiredViewAsType(source, R.id.cb_studycircle_browse, "field 'cbIsAllowBrowse'", CheckBox.class);
        target.etCircleName = Utils.findRequiredViewAsType(source, R.id.et_studycircle_name, "field 'etCircleName'", EditText.class);
        target.etCircleIntro = Utils.findRequiredViewAsType(source, R.id.et_studycircle_recommend, "field 'etCircleIntro'", EditText.class);
        target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.circle_iv_right_image, "field 'ivRightImage'", ImageView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.circle_tv_right_text, "field 'tvRightText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.civ_upload_head, "field 'civUploadHead' and method 'onClick'");
        // The avatar is bound as a CircleImageView and its clicks also go to onClick, which opens
        // the image picker.
        target.civUploadHead = Utils.castView(view, R.id.civ_upload_head, "field 'civUploadHead'", CircleImageView.class);
        view2131492982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvStudycircleNameNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name_num, "field 'tvStudycircleNameNum'", TextView.class);
        target.ivStudycircleNameOk = Utils.findRequiredViewAsType(source, R.id.iv_studycircle_name_ok, "field 'ivStudycircleNameOk'", ImageView.class);
        target.tvStudycircleRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_recommend_num, "field 'tvStudycircleRecommendNum'", TextView.class);
        target.ivStudycircleRecommendOk = Utils.findRequiredViewAsType(source, R.id.iv_studycircle_recommend_ok, "field 'ivStudycircleRecommendOk'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateStudyCircleActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer holds the views after unbind.
        target.tvTitle = null;
        target.ivBack = null;
        target.tvSubmit = null;
        target.tvJoinCheck = null;
        target.tvJoinFree = null;
        target.llJoinWay = null;
        target.cbIsAllowBrowse = null;
        target.etCircleName = null;
        target.etCircleIntro = null;
        target.ivRightImage = null;
        target.tvRightText = null;
        target.civUploadHead = null;
        target.tvStudycircleNameNum = null;
        target.ivStudycircleNameOk = null;
        target.tvStudycircleRecommendNum = null;
        target.ivStudycircleRecommendOk = null;
        target.textView = null;

        // Detaching each listener drops the anonymous listener's reference to the activity, and
        // then the view field itself is cleared.
        view2131492966.setOnClickListener(null);
        view2131492966 = null;
        view2131493591.setOnClickListener(null);
        view2131493591 = null;
        view2131493528.setOnClickListener(null);
        view2131493528 = null;
        view2131493529.setOnClickListener(null);
        view2131493529 = null;
        view2131492982.setOnClickListener(null);
        view2131492982 = null;
    }
}

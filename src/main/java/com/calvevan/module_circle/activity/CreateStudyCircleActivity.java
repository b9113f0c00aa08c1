/*
 * Lets the user create a new study circle or edit an existing one, with the mode chosen by the
 * "intent_study_circle_type" extra read in setupView. Two MyTextWatcher instances cap the name and
 * intro lengths, update their counters and check icons, and enable the submit button once the name
 * is non-empty. Picking a logo runs the image selector, uploads the cropped file and keeps the
 * server's file name in circleLogo, while the join-way toggles keep their choice in joinType. On
 * submit, the form fields and these two pieces of state go into a CreateCircleEntity sent to the
 * create or edit endpoint, and a successful response closes the screen.
 */
package com.calvevan.module_circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CreateCircleEntity;
import com.calvevan.module_circle.entity.ServerUploadResultEntity;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.smallvideo.mabeijianxi.camera.util.Log;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateStudyCircleActivity extends BasicActivity {

    /**
     * Join-way codes kept in joinType and sent to the server; JOINCHECK is the default for a new
     * circle, and setJoinTypeItemStatus styles any value other than JONIFREE as check.
     */
    private static final int JOINCHECK = 1;
    private static final int JONIFREE = 2;
    private final String mPageName = "CreateStudyCircleActivity";
    @BindView(R2.id.circle_tv_title)
    TextView tvTitle;
    @BindView(R2.id.circle_iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;
    @BindView(R2.id.tv_join_check)
    TextView tvJoinCheck;
    @BindView(R2.id.tv_join_free)
    TextView tvJoinFree;
    @BindView(R2.id.ll_join_way)
    LinearLayout llJoinWay;
    @BindView(R2.id.cb_studycircle_browse)
    CheckBox cbIsAllowBrowse;
    @BindView(R2.id.et_studycircle_name)
    EditText etCircleName;
    @BindView(R2.id.et_studycircle_recommend)
    EditText etCircleIntro;
    @BindView(R2.id.circle_iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.circle_tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.civ_upload_head)
    CircleImageView civUploadHead;
    @BindView(R2.id.tv_studycircle_name_num)
    TextView tvStudycircleNameNum;
    @BindView(R2.id.iv_studycircle_name_ok)
    ImageView ivStudycircleNameOk;
    @BindView(R2.id.tv_studycircle_recommend_num)
    TextView tvStudycircleRecommendNum;
    @BindView(R2.id.iv_studycircle_recommend_ok)
    ImageView ivStudycircleRecommendOk;
    @BindView(R2.id.textView)
    TextView textView;

    private int joinType = JOINCHECK;
    /**
     * Tags passed to MyTextWatcher so it knows which field it watches; only TYPE_NAME controls the
     * submit button.
     */
    private int TYPE_NAME = 1001, TYPE_INTRO = 1002;
    /**
     * Logo name sent on submit; only a successful upload in circleUploadImage changes it, setting
     * it to the returned uuid plus the file suffix.
     */
    private String circleLogo = "";
    /**
     * Mode read from the intent; it must be present, because setupView, onClick and showErrorInfo
     * all call equals on it, and "study_circle_type_edit" selects edit mode.
     */
    private String intentType;
    private CreateCircleEntity createCircleEntity;
    /**
     * The circle being edited, passed under "tips"; read only in edit mode, to prefill the form
     * and to supply its id on submit.
     */
    private StudycircleEntity studycircleEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_create_study_circle;
    }


    @Override
    public void setupView() {
        intentType = getIntent().getStringExtra("intent_study_circle_type");
        studycircleEntity = (StudycircleEntity) getIntent().getExtras().getParcelable("tips");

        tvTitle.setText(getString(R.string.create_studycircle_title));
        // The watchers are attached before the edit-mode prefill below, so the setText calls there
        // run them and the counters, check icons and submit button match the prefilled text.
        etCircleName.addTextChangedListener(new MyTextWatcher(etCircleName, tvStudycircleNameNum, ivStudycircleNameOk, 15, TYPE_NAME));
        etCircleIntro.addTextChangedListener(new MyTextWatcher(etCircleIntro, tvStudycircleRecommendNum, ivStudycircleRecommendOk, 50, TYPE_INTRO));
        // Submit starts disabled; the name watcher enables it once the name has at least one
        // character.
        tvSubmit.setClickable(false);
        cbIsAllowBrowse.setChecked(true);
        if (intentType.equals("study_circle_type_edit")) {
            tvTitle.setText(getString(R.string.create_studycircle_editor));
            // Loads the current logo at 300x300, through a SimpleTarget that puts the drawable on
            // the avatar view.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .override(300, 300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .encodeQuality(90);
            SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    civUploadHead.setImageDrawable(drawable);
                }
            };
            Glide.with(this).load(Network.FILE_SERVER_COMMON_URL + "/" + studycircleEntity.getLogo()).apply(requestOptions).into(simpleTarget);
            etCircleName.setText(studycircleEntity.getName());
            etCircleIntro.setText(studycircleEntity.getIntro());
            cbIsAllowBrowse.setChecked(studycircleEntity.isAllow());
            // Takes the stored join way and restyles the toggle to match it.
            joinType = studycircleEntity.getJoinType();
            setJoinTypeItemStatus(joinType);
        }
    }

    @OnClick({R2.id.tv_submit, R2.id.circle_iv_back, R2.id.tv_join_check, R2.id.tv_join_free, R2.id.civ_upload_head})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            // Submit chooses the edit or the create request by the same mode string that setupView
            // checked.
            if (intentType.equals("study_circle_type_edit")) {
                requestEditCircleData();
            } else {
                requestCreateCircleData();
            }

        } else if (id == R.id.circle_iv_back) {
            onBackPressed();

        } else if (id == R.id.tv_join_check) {
            joinType = JOINCHECK;
            setJoinTypeItemStatus(joinType);

        } else if (id == R.id.tv_join_free) {
            joinType = JONIFREE;
            setJoinTypeItemStatus(joinType);

        } else if (id == R.id.civ_upload_head) {
            updateAvatar();
        }
    }

    /**
     * 设置切换样式
     */
    private void setJoinTypeItemStatus(int joinType) {
        // Swaps the background drawable and colours the chosen label color_c58f4e while the other
        // turns grey; any value but JONIFREE goes to the check branch.
        if (joinType == JONIFREE) {
            llJoinWay.setBackgroundResource(R.drawable.join_free);
            tvJoinFree.setTextColor(getResources().getColor(R.color.color_c58f4e));
            tvJoinCheck.setTextColor(getResources().getColor(R.color.color_808080));
        } else {
            llJoinWay.setBackgroundResource(R.drawable.join_check);
            tvJoinFree.setTextColor(getResources().getColor(R.color.color_808080));
            tvJoinCheck.setTextColor(getResources().getColor(R.color.color_c58f4e));
        }
    }


    /**
     * 调取修改研学圈接口
     */
    private void requestEditCircleData() {
        // Builds the request from the current form state in the same way as
        // requestCreateCircleData, and also adds the edited circle's id as a string.
        boolean isAllow = cbIsAllowBrowse.isChecked();
        String intro = etCircleIntro.getText().toString();
        String name = etCircleName.getText().toString();
        createCircleEntity = new CreateCircleEntity();
        createCircleEntity.setAllow(isAllow);
        createCircleEntity.setIntro(intro);
        createCircleEntity.setJoinType(joinType);
        createCircleEntity.setLogo(circleLogo);
        createCircleEntity.setName(name);
        createCircleEntity.setId(String.valueOf(studycircleEntity.getId()));
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).requsetEditStudyCircle(createCircleEntity);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                // On success, posts a RefrestStudyCircleFragmentEvent flagged true and then closes
                // the screen.
                EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
                finish();
            }
        });
    }


    /**
     * 创建研学圈
     */
    private void requestCreateCircleData() {
        boolean isAllow = cbIsAllowBrowse.isChecked();
        String intro = etCircleIntro.getText().toString();
        String name = etCircleName.getText().toString();
        createCircleEntity = new CreateCircleEntity();
        createCircleEntity.setAllow(isAllow);
        createCircleEntity.setIntro(intro);
        createCircleEntity.setJoinType(joinType);
        createCircleEntity.setLogo(circleLogo);
        createCircleEntity.setName(name);
        // The create call returns the new circle entity, where the edit call returns a string.
        Observable<ResultEntity<StudycircleEntity>> observable = ApiUtil.getApiService(this).requsetCreateStudyCircle(createCircleEntity);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<StudycircleEntity>() {
            @Override
            public void onNext(StudycircleEntity studycircleEntity) {
                // 创建成功
                Intent intent = new Intent(CreateStudyCircleActivity.this, CreateSuccessActivity.class);
                Bundle bundle = new Bundle();
                // Passes the new circle under "tips", the key setupView reads, and then finishes
                // so that back does not return to the filled form.
                bundle.putParcelable("tips", studycircleEntity);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 更新head
     */
    private void updateAvatar() {
        // Limits the picker to exactly one image, cropped 1:1 to 180x180 under a circular dimmed
        // layer, with no crop frame or grid.
        PictureSelectorParamsEntity entity = new PictureSelectorParamsEntity();
        entity.setMaxSelectNum(1);
        entity.setMinSelectNum(1);
        entity.setSelectionMode(PictureConfig.SINGLE);
        entity.setCircleDimmedLayer(true);
        entity.setShowCropFrame(false);
        entity.setShowCropGrid(false);
        entity.setCropW(180);
        entity.setCropH(180);
        entity.setRatioX(1);
        entity.setRatioY(1);
        MediaConfig.getInstance().openSelectImage(activity, entity, new MediaConfig.OnResultCallback() {
            @Override
            public void onSelected(List<LocalMedia> list) {
                // With single selection only the first item counts; its compressed path is
                // uploaded only if that file exists.
                LocalMedia localMedia = list.get(0);
                String path = localMedia.getCompressPath();
                if (FileUtils.isExist(path)) {
                    circleUploadImage(path);
                }
            }
        });
    }

    /**
     * 调取上传头像方法
     */
    private void circleUploadImage(String path) {
        // The upload URL comes from SpUtil under "fileUploadUrl", and the image is sent as a
        // multipart part named "file".
        String fileUrl = SpUtil.getData("fileUploadUrl");
        Observable<List<ServerUploadResultEntity>> observable = ApiUtil.getApiService(activity).
                uploadMediaFile(fileUrl, HttpPart.getImagePart(path, "file"));
        HttpManager.getInstance().doHttpUpload(activity, observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
            @Override
            public void onNext(List<ServerUploadResultEntity> resultEntities) {
                Log.e(TAG, "resultEntities------------:" +
                        resultEntities.get(0).getUuid()
                        + getImageSuffix(resultEntities.get(0).getSave_file()));
                Glide.with(activity)
                        .load(Network.FILE_SERVER_COMMON_URL + "/"
                                + resultEntities.get(0).getUuid()
                                + getImageSuffix(resultEntities.get(0).getSave_file()))
                        .into(civUploadHead);
                // Only the first result is used: for uuid "abc" and save_file "img.jpg" the logo
                // becomes "abc.jpg", the same name the preview above loads from
                // FILE_SERVER_COMMON_URL.
                circleLogo = resultEntities.get(0).getUuid()
                        + getImageSuffix(resultEntities.get(0).getSave_file());
            }
        });
    }


    /**
     * 获取后缀
     */
    private static String getImageSuffix(String name) {
        // Returns the suffix with its dot, taken from the last dot, so "a.b.png" gives ".png"; the
        // name must contain a dot, because lastIndexOf returns -1 otherwise and substring(-1)
        // throws.
        int dot = name.lastIndexOf('.');
        return name.substring(dot, name.length());
    }

    /**
     * 编辑框输入监测
     */
    class MyTextWatcher implements TextWatcher {

        private EditText editText;
        private ImageView view;
        private int maxLength;
        private TextView numTextView;
        private int editTextType;

        public MyTextWatcher(EditText editText, TextView textNum, ImageView imageView, int maxLength, int type) {
            this.maxLength = maxLength;
            this.editText = editText;
            this.view = imageView;
            this.numTextView = textNum;
            this.editTextType = type;
            // This LengthFilter stops input beyond maxLength, so afterTextChanged never sees more
            // than maxLength characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable editable) {
            // The check icon shows only while the field has text, and the counter reads count/max,
            // for example "7/15" for seven name characters.
            view.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            numTextView.setText(editable.length() + "/" + maxLength);
            showErrorInfo(editable);
            if (editTextType == TYPE_NAME) {
                submitBtnMonitor(editable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * 按钮监测
         */
        private void submitBtnMonitor(Editable editable) {
            // Called only for the name field, so an empty intro never disables submit.
            if (TextUtils.isEmpty(editable)) {
                tvSubmit.setClickable(false);
            } else {
                tvSubmit.setClickable(true);
            }
        }

        /**
         * Edit错误提示
         */
        private void showErrorInfo(Editable editable) {
            // Because of the LengthFilter, this fires only when the length reaches exactly
            // maxLength, for example the 15th name character or the 50th intro character, and only
            // in create mode.
            if (editable.length() > maxLength - 1 && !intentType.equals("study_circle_type_edit")) {
                if (editTextType == TYPE_NAME) {
                    Toast.makeText(activity, getString(R.string.create_circle_name_error_info), Toast.LENGTH_SHORT).show();

                } else if (editTextType == TYPE_INTRO) {
                    Toast.makeText(activity, getString(R.string.create_circle_intro_error_info), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

/*
 * Shows a two-page screen for managing circle membership: the first page holds unchecked
 * applications and the second holds joined members, both for the circle id passed in the intent.
 * setupView reads the extras, shows or hides the top-right avatar, builds index-aligned fragment
 * and title lists, and attaches them to the pager. After that, clicks on the two tab buttons
 * restyle the buttons through upadteTabState and switch the pager page. The avatar button opens a
 * circle selection dialog.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.project.common.base.BasicActivity;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.adapter.MainTabPagerAdapter;
import com.calvevan.module_circle.fragment.HasJoinedFragment;
import com.calvevan.module_circle.fragment.SelectCircleDialog;
import com.calvevan.module_circle.fragment.UnCheckedFragment;
import com.calvevan.module_circle.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/circle/service/StudentManage", name = "圈子退圈加圈管理")
public class StudentManageActivity extends BasicActivity {

    /*R: View*/
    @BindView(R2.id.circle_iv_back)
    ImageView ivBack;
    /**
     * The two tab buttons are styled as a pair; upadteTabState always sets one to the selected
     * look and the other to the unselected look.
     */
    @BindView(R2.id.tv_unchecked)
    TextView tvUnchecked;

    @BindView(R2.id.tv_joined)
    TextView tvJoined;

    NoScrollViewPager vpContainer;

    @BindView(R2.id.circle_iv_right_image)
    ImageView ivRightImage;

    /*方法外参数*/
    public static final int FLAG_UN_CHECKED = 1;
    /**
     * The flag values are only compared inside upadteTabState; page indices are passed to the
     * pager separately (FLAG_UN_CHECKED goes with page 0, FLAG_JOINED with page 1).
     */
    public static final int FLAG_JOINED = 2;
    //传递过来数据
    private long circleId;
    /**
     * Only a value of 0 hides the avatar image. Any other value, including a missing extra, shows
     * it.
     */
    private int avatar;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_student_manage;
    }

    @Override
    public void setupView() {
        Intent intent = getIntent();
        // A missing "circleid" extra gives 0, and that 0 is then passed to both fragments.
        circleId = intent.getLongExtra("circleid",0);
        avatar = intent.getIntExtra("avatar",1);
        //控制右上角头像是否显示
        if (avatar == 0 ){//为0时隐藏头像
            ivRightImage.setVisibility(View.GONE);
        }else {
            ivRightImage.setVisibility(View.VISIBLE);
        }
        // List order decides the page index: unchecked is page 0 and joined is page 1, matching
        // the setCurrentItem calls in onViewClicked and the order of the titles below.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UnCheckedFragment.newInstance(circleId));
        fragments.add(HasJoinedFragment.newInstance(circleId));

        List<String> tabIndicators = new ArrayList<>();
        tabIndicators.add(getString(R.string.student_un_check));
        tabIndicators.add(getString(R.string.student_join));

        MainTabPagerAdapter mainTabPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager(),
                tabIndicators, fragments);
        // The pager is looked up by its R.id, unlike the other views, which are bound through R2
        // ids.
        vpContainer = (NoScrollViewPager) findViewById(R.id.circle_vp_container);
        vpContainer.setNoScroll(true);
        vpContainer.setAdapter(mainTabPagerAdapter);
    }


    @OnClick({R2.id.circle_iv_back, R2.id.tv_unchecked, R2.id.tv_joined, R2.id.circle_iv_right_image})
    public void onViewClicked(View view) {
        // The handler compares against R.id values even though it is registered with R2 ids; the
        // view's runtime id is the R.id value.
        int id = view.getId();
        if (id == R.id.circle_iv_back) {//返回
            onBackPressed();

        } else if (id == R.id.tv_unchecked) {//UN_Check
            // Restyling the buttons and switching the page are separate steps, so the highlighted
            // button only matches the visible page because both happen here together.
            upadteTabState(FLAG_UN_CHECKED);
            vpContainer.setCurrentItem(0);

        } else if (id == R.id.tv_joined) {//Has_Joined
            upadteTabState(FLAG_JOINED);
            vpContainer.setCurrentItem(1);

        } else if (id == R.id.circle_iv_right_image) {//圈子选择框
            // Each click creates and shows a new dialog instance under the tag "select".
            SelectCircleDialog.newInstance().show(getSupportFragmentManager(),"select");

        }
    }

    /**
     * 选择状态变更
     *
     * @param flag FLAG_UN_CHECKED 或 FLAG_JOINED
     */
    private void upadteTabState(int flag) {
        // Any flag other than the two constants leaves both buttons unchanged.
        if (flag == FLAG_UN_CHECKED) {
            tvJoined.setBackground(getResources().getDrawable(R.drawable.shape_joined_unsel));
            tvJoined.setTextColor(getResources().getColor(R.color.color_333333));

            tvUnchecked.setBackground(getResources().getDrawable(R.drawable.shape_unchecked_sel));
            tvUnchecked.setTextColor(getResources().getColor(R.color.white));

        } else if (flag == FLAG_JOINED) {
            tvJoined.setBackground(getResources().getDrawable(R.drawable.shape_joined_sel));
            tvJoined.setTextColor(getResources().getColor(R.color.white));

            tvUnchecked.setBackground(getResources().getDrawable(R.drawable.shape_unchecked_unsel));
            tvUnchecked.setTextColor(getResources().getColor(R.color.color_333333));
        }

    }
}

/*
 * Shows a paging screen whose only page is a FaceFragment, hosted in a MyScrollViewPager. onCreate
 * inflates the layout, then runs initView, initFragments and setFragment, which share fragmentList
 * and end by handing it to a ViewPagerAdapter.
 */
package com.calvevan.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevan.module_circle.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiActivity extends AppCompatActivity{
    public  MyScrollViewPager viewPager;
    private FaceFragment faceFragment;
    private List<Fragment> fragmentList;
    private ImageView txt_left;
    private TextView txt_center;
    /**
     * Holds one title per page, added in the same order as fragmentList.
     */
    private List<String> mDataList = null ;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji);
        // initView must run first: it creates fragmentList, which initFragments fills and
        // setFragment passes to the adapter.
        initView();
        initFragments();
        setFragment();
    }

    private void initView(){
        // The cast needs the layout's mainviewPager view to be a MyScrollViewPager, or a
        // ClassCastException is thrown here.
        viewPager = (MyScrollViewPager) findViewById(R.id.mainviewPager);
        fragmentList = new ArrayList<>();
    }

    /**
     * Fragment初始化
     */
    private void initFragments(){
        mDataList=new ArrayList<>();
        faceFragment = new FaceFragment();
        fragmentList.add(faceFragment);
        // Adding the title together with faceFragment keeps both lists the same length, so index 0
        // in each refers to the same page.
        mDataList.add("发现");
    }
    /**
     * 设置Fragment
     */
    private void setFragment(){
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        //限制缓存fragment数量
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

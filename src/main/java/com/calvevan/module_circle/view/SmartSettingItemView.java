/*
 * A settings row with a left icon and label, a right side showing a text-with-arrow panel, a
 * switch or nothing, and an optional bottom divider. The constructor reads XML attributes into
 * fields, then initView inflates the row layout into this LinearLayout, binds its children and
 * applies the stored values to them. Taps on the right text panel and switch changes go to
 * listeners that may be set at any time after construction, and are dropped while none is set. The
 * text and divider setters change the bound views directly, not the stored fields.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.reading.R;

/**
 * The mode values 0, 1 and 2 are the ones the showTextAndMoreIcon attribute is read as; an absent
 * attribute gives 0, the text-and-arrow mode.
 */
public class SmartSettingItemView extends LinearLayout {

    //右边按钮是开关的模式
    private static final int stateSwitch = 1;
    //按钮的状态为显示文本和更多的样式（>）
    private static final int stateTextAndMoreIcon = 0;
    //右边不显示任何控件的模式
    private static final int stateNothing = 2;

    private Context context;

    //右边图标
    @BindView(R.id.iv_right)
    ImageView mRightImage;

    //右边文本
    @BindView(R.id.tv_right)
    TextView mRightText;

    //最左边的图标
    @BindView(R.id.iv_left)
    ImageView mLeftImage;

    //左边文字
    @BindView(R.id.tv_left)
    TextView mLeftText;

    //右边文本加上显示图标的父布局
    @BindView(R.id.ll_right_text_with_img)
    LinearLayout mRightTextWithImgContent;

    //开关的父布局
    @BindView(R.id.ll_right_switch)
    LinearLayout mRightSwitchContent;

    //横向分割线
    @BindView(R.id.v_under_line)
    View itemUnderLine;

    //左边显示的图标
    private int mLeftImgRes;

    //左边显示的文本
    private String mLeftTextString;

    //右边显示的图标
    private int mRightImgRes;

    //右边显示的文本
    private String mRightTextString;

    //右边控件的显示模式
    private int mRightContentState;

    //是否显示横向分割线
    private boolean isShowUnderline;

    //开关控件
    @BindView(R.id.item_switch)
    Switch switchState;

    //“显示更多”点击监听
    private ShowMoreClickListener mShowMoreClickListener;

    //开关的监听
    private SwitchSelectListener mSwitchSelectListener;

    /**
     * Both drawable attributes fall back to ic_default_head and the divider defaults to shown; an
     * absent leftText or rightText comes back null, which TextView.setText shows as empty.
     */
    public SmartSettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //AttributeSet 转化成我们设置的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.calvevan.module_circle.R.styleable.SmartSettingItemView);

        //获取左边文本
        mLeftTextString = typedArray.getString(com.calvevan.module_circle.R.styleable.SmartSettingItemView_leftText);

        //左边的图标
        mLeftImgRes = typedArray.getResourceId(com.calvevan.module_circle.R.styleable.SmartSettingItemView_leftImg,
                com.calvevan.module_circle.R.drawable.ic_default_head);

        //获取右边文本
        mRightTextString = typedArray.getString(com.calvevan.module_circle.R.styleable.SmartSettingItemView_rightText);

        //右边的图标
        mRightImgRes = typedArray.getResourceId(com.calvevan.module_circle.R.styleable.SmartSettingItemView_rightImg,
                com.calvevan.module_circle.R.drawable.ic_default_head);

        //显示模式
        mRightContentState = typedArray.getInt(
                com.calvevan.module_circle.R.styleable.SmartSettingItemView_showTextAndMoreIcon, stateTextAndMoreIcon);

        //是否显示横向的分割线
        isShowUnderline = typedArray.getBoolean(
                com.calvevan.module_circle.R.styleable.SmartSettingItemView_showItemUnderLine, true);
        // The TypedArray is recycled only after every attribute has been copied into a field,
        // since it may not be read once recycled.
        typedArray.recycle();

        // initView must run last because it applies the fields read above to the views it binds.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context)
                .inflate(com.calvevan.module_circle.R.layout.circle_view_smart_setting_item, this);
        // Binding has to come before any view field below is touched; until then every @BindView
        // field is null.
        ButterKnife.bind(this, view);

        //设置显示的左边文本
        mLeftText.setText(mLeftTextString);

        //设置显示的左边图标
        mLeftImage.setImageResource(mLeftImgRes);

        //设置显示的右边文本
        mRightText.setText(mRightTextString);

        //设置显示的右边图标
        mRightImage.setImageResource(mRightImgRes);

        //设置横向分割线的显示
        showUnderLine(isShowUnderline);

        // Any mode other than 1 or 2 falls through to the text panel, so an attribute value of 0
        // or, say, 5 both show the text and arrow with the switch hidden.
        if (mRightContentState == stateSwitch) {
            mRightTextWithImgContent.setVisibility(GONE);
            mRightSwitchContent.setVisibility(VISIBLE);
        } else {
            if (mRightContentState == stateNothing) {
                mRightTextWithImgContent.setVisibility(GONE);
                mRightSwitchContent.setVisibility(GONE);
            } else {
                mRightTextWithImgContent.setVisibility(VISIBLE);
                mRightSwitchContent.setVisibility(GONE);
            }
        }

        // The listener field is read at click time, so setShowMoreClickListener works whether it
        // is called before or after inflation.
        mRightTextWithImgContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMoreClickListener != null) {
                    mShowMoreClickListener.onItemClick();
                }
            }
        });

        // Fires on every checked-state change, including ones made by setChecked, and maps true to
        // switchSel and false to switchUnsel; with no listener set the switch still toggles but
        // nothing is reported.
        switchState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mSwitchSelectListener != null) {
                    if (isChecked) {
                        mSwitchSelectListener.switchSel();
                    } else {
                        mSwitchSelectListener.switchUnsel();
                    }
                }
            }
        });
    }

    //控制横向的分割线的显示
    public void showUnderLine(boolean show) {
        itemUnderLine.setVisibility(show ? VISIBLE : GONE);
    }

    //设置显示的右边文本
    public void setRightText(String rightText) {
        // Changes only the view; mRightTextString keeps the attribute value.
        mRightText.setText(rightText);
    }

    //设置左边文本的的显示
    public void setLeftText(String leftText) {
        mLeftText.setText(leftText);
    }

    public void setShowMoreClickListener(ShowMoreClickListener mShowMoreClickListener) {
        this.mShowMoreClickListener = mShowMoreClickListener;
    }

    public interface ShowMoreClickListener {
        void onItemClick();
    }

    public void setSwitchSelectListener(SwitchSelectListener mSwitchSelectListener) {
        this.mSwitchSelectListener = mSwitchSelectListener;
    }

    public interface SwitchSelectListener {
        void switchSel();

        void switchUnsel();
    }

}

/*
 * A creation menu popup that shows one entry (SINGLE) or three entries (MORE) just above an anchor
 * view. initmenu inflates the layout for the chosen type, measures it and builds an inner
 * PopupWindow that showMenuGroup opens and dissmissMeunGroup closes. Taps on the entries are
 * routed by view id to a SelectListener. The class can also dim the host activity's window and
 * restore it while the menu is open.
 */
package com.calvevan.module_circle.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevan.module_circle.R;

public class CreateMenuPopu extends PopupWindow implements View.OnClickListener{

    //上下文
    private Context context;
    //弹出框
    private PopupWindow popupWindow;
    //弹出框视图
    private View popupView;
    //控件
    private TextView menuFirst,menuSecond,menuThird;
    //监听器
    private SelectListener selectListener;

    //菜单类型
    public enum MenuType{
        MORE,   //多选项
        SINGLE  //单选项
    }

    //菜单类型
    private MenuType menuType;

    public interface SelectListener{
        void selectNotice(); //通知
        void selectSpecial(); //专栏
        void selectTheme(); //话题
    }

    public interface OnMenuDismissListener{
        void dismiss();
    }

    //构造数据
    public CreateMenuPopu(Context context, MenuType menuType){
        // context must be an Activity if setBackgroundBlack or setBackgroundTransparent is called,
        // because setBackgroundAlpha casts it to one.
        this.context = context;
        this.menuType = menuType;
        initmenu();      //初始化弹框
    }

    //初始化弹框
    private void initmenu() {
        //如果是多选
        if(menuType == MenuType.MORE){
            //加载布局
            popupView = LayoutInflater.from(context).inflate(R.layout.circle_view_create_menu_more,null);
        }else{ //如果是单选
            //加载布局
            popupView = LayoutInflater.from(context).inflate(R.layout.circle_view_create_menu_single,null);
        }
        //设置弹框的宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // These size calls apply to this instance. The window that showMenuGroup actually shows is
        // the inner popupWindow created next, which sizes itself to its content and is made
        // focusable by its last constructor argument.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //创建弹框
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);

        //设置背景和获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //测量
        popupView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        //设置点击外部不消失
        popupWindow.setOutsideTouchable(false);

        //绑定控件和方法
        menuFirst = popupView.findViewById(R.id.v_create_special); //专栏
        // Both layouts contain the special entry. The theme and notice entries are looked up and
        // wired only for MORE, so menuSecond and menuThird stay null for SINGLE.
        menuFirst.setOnClickListener(this);
        //如果是多选的话初始化剩下两个控件
        if(menuType == MenuType.MORE){
            menuSecond = popupView.findViewById(R.id.v_create_theme); //话题
            menuThird = popupView.findViewById(R.id.v_create_notice); //通知
            menuSecond.setVisibility(View.VISIBLE); //话题可见
            menuThird.setVisibility(View.VISIBLE);  //通知可见
            //绑定点击事件
            menuSecond.setOnClickListener(this);
            menuThird.setOnClickListener(this);
        }
    }

    //弹出Menu
    public void showMenuGroup(View view){
        //获取创建视图的宽高
        int popupWidth = popupView.getMeasuredWidth();
        // These sizes come from the measure call in initmenu.
        int popupHeight = popupView.getMeasuredHeight();

        //获取创建按钮的位置
        int[] location = new int[2];
        // The menu's bottom sits at the anchor's top and its center lies over the anchor's center.
        // An anchor at (900, 1600) with width 120 and a 300 x 400 menu gives x = 900 + 60 - 150 =
        // 810 and y = 1600 - 400 = 1200.
        view.getLocationOnScreen(location);
        //设置位置,就是常说的居中
        int offsetX = location[0] + view.getWidth() / 2 - popupWidth / 2;
        //显示
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,offsetX , location[1] - popupHeight);
    }

    //关闭菜单
    public void dissmissMeunGroup(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        //没有监听器时直接返回
        if(selectListener == null) return;
        //分配监听
        int id = v.getId();
        // A tap only calls the listener; the menu stays open until dissmissMeunGroup is called.
        if (id == R.id.v_create_special) {  //创建专栏
            selectListener.selectSpecial();
        } else if (id == R.id.v_create_theme) {  //创建话题
            selectListener.selectTheme();
        } else if (id == R.id.v_create_notice) {  //创建通知
            selectListener.selectNotice();
        }
    }

    //设置监听器
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //当弹窗消失的时候
    public void setOnMenuDismissListener(final OnMenuDismissListener listener){
        // Replaces any dismiss listener set earlier on the inner window; a null listener is
        // allowed because the callback checks for it.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null) listener.dismiss();//当弹窗消失时调用消失的方法
            }
        });
    }

    //设置为半透明黑
    public void setBackgroundBlack(){
        setBackgroundAlpha(0.5f);
    }

    //设置为透明
    public void setBackgroundTransparent(){
        setBackgroundAlpha(1.0f);
    }

    //设置背景透明度
    private void setBackgroundAlpha(float alpha){
        // Changes the alpha of the whole host activity window, not of the popup: 0.5 dims it and
        // 1.0 restores full opacity. Nothing in this class resets it on dismiss, so callers must
        // pair the two setters themselves.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}

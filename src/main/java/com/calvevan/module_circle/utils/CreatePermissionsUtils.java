/*
 * Classifies the integer creation codes from Constant: two boolean tests pick out theme and
 * special codes, and two switches dispatch to a callback for the matching context or content kind.
 * Each dispatch skips the call when the callback is null.
 */
package com.calvevan.module_circle.utils;

public class CreatePermissionsUtils {

    public static boolean judgeTheme(int flag){
        // True for 1, 5 and 7.
        return flag == Constant.THEME_CREATE_THEME ||
                flag == Constant.CIRCLE_CREATE_THEME ||
                flag == Constant.SPECIAL_CREATE_THEME;
    }
    public static boolean judgeSpecial(int flag){
        // True for 3 and 6.
        return flag == Constant.THEME_CREATE_SPECIAL ||
                flag == Constant.CIRCLE_CREATE_SPECIAL ;
    }

    public static void distinguishType(int type,onDistinguishType onDistinguishType)
    {
        switch (type) {
            // Codes 4, 5 and 6 go to onLearnCircle and 7 goes to onTopicUnderTopic; any other
            // value, including 0, goes to onHome.
            case Constant.CIRCLE_CREATE_ALL:
            case Constant.CIRCLE_CREATE_THEME:
            case Constant.CIRCLE_CREATE_SPECIAL://圈子创建
                if(onDistinguishType!=null)
                    onDistinguishType.onLearnCircle();
                break;
            case Constant.SPECIAL_CREATE_THEME://活动创建
                if(onDistinguishType!=null)
                    onDistinguishType.onTopicUnderTopic();
                break;
            default://首页
                if(onDistinguishType!=null)
                    onDistinguishType.onHome();
                break;
        }

    }
    public  interface onDistinguishType{
        void onHome();
        void onLearnCircle();
        void onTopicUnderTopic();
    }







    public static void differClass(int flag,onClass onClass){
        switch (flag) {
            // CREATE_THEME shares the value 1 with THEME_CREATE_THEME, so the theme codes here
            // match judgeTheme; any code not listed, such as 2 for a notice, falls to onNotice.
            case Constant.CREATE_THEME:
            case Constant.CIRCLE_CREATE_THEME:
            case Constant.SPECIAL_CREATE_THEME:
                if (onClass != null) {
                    onClass.onTheme();
                }
                break;
            case Constant.THEME_CREATE_SPECIAL:
            case Constant.CIRCLE_CREATE_SPECIAL:
                if (onClass != null) {
                    onClass.onSpecial();
                }
                break;
            default:
                if (onClass != null) {
                    onClass.onNotice();
                }
                break;
        }

    }


    public  interface onClass{
        void onNotice();
        void onTheme();
        void onSpecial();
    }


}

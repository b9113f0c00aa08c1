/*
 * Builds key strings that are unique per user by appending SpUtil's user id; for user 42 they are
 * "save_record_id42" and "save_record_selectindex42_new".
 */
package com.calvevan.reading.readaloud.utils;

import com.project.common.utils.SpUtil;

public class Constant {

    public static final String ISE_KEY="YOUR_ISE_APP_ID";


    public static String getSaveRecordId() {
        return SAVE_RECORD_ID + SpUtil.getUserId();
    }

    private static final String SAVE_RECORD_ID = "save_record_id";

    public static String getSaveRecordSelectIndex() {
        return SAVE_RECORD_SELECTINDEX + SpUtil.getUserId() + "_new";
    }

    private static final String SAVE_RECORD_SELECTINDEX = "save_record_selectindex";
}

/*
 * Implements the routed read-aloud service, whose methods each open a read-aloud screen. Some
 * first write values into the shared TeachingMaterialDataMapper singleton before the screen opens.
 * startReadAloudReviews turns an HTML fragment into a paragraph list in that singleton before
 * opening the reviews screen. shareRecordAdd sends a share record for the current user through the
 * shared HTTP manager.
 */
package com.calvevan.reading.readaloud.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IReadAloudService;
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity;
import com.calvevan.reading.readaloud.entity.ShareRecordAddEntity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudChapterActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudReviewsActivity;
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudTeachingMaterialListActivity;
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper;
import com.calvevan.reading.readaloud.utils.ApiUtil;
import com.calvevan.reading.readaloud.utils.ReadAloudUtil;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter registers this class under this path, so callers can reach it through IReadAloudService
 * without referring to this module directly.
 */
@Route(name = "朗读服务", path = "/readaloud/service/ReadAloudService")
public class ReadAloudServiceImpl implements IReadAloudService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }


    @Override
    public void startReadAloudMain(Activity activity, long materialId, long chapterId, String titel) {
        // The title goes into the shared mapper before the screen is opened, so it is already set
        // when the new activity starts.
        TeachingMaterialDataMapper.INSTANCE.setParentTitle(titel);
        ReadAloudChapterActivity.Companion.open(activity,materialId,chapterId);
    }

    @Override
    public void startReadAloudMain(Activity activity, long materialId, long chapterId, String titel, int type, long activityId) {
        TeachingMaterialDataMapper.INSTANCE.setParentTitle(titel);
        // Unlike the shorter overload, this one also stores activityId in the mapper and passes
        // type on to the chapter screen.
        TeachingMaterialDataMapper.INSTANCE.setActivityId(activityId);
        ReadAloudChapterActivity.Companion.open(activity,materialId,chapterId,type);
    }

    @Override
    public void startReadAloudMainFrom(Activity activity, long materialId, long chapterId, String titel,int from) {
        TeachingMaterialDataMapper.INSTANCE.setParentTitle(titel);
        ReadAloudChapterActivity.Companion.openFrom(activity,materialId,chapterId,from);
    }

    @Override
    public void startReadAloudList(Activity activity, String titel, long bookId) {
        ReadAloudTeachingMaterialListActivity.Companion.open(activity,titel,bookId);
    }

    @Override
    public void startReadAloudListFrom(Activity activity, String titel, long bookId, int from) {
        ReadAloudTeachingMaterialListActivity.Companion.open(activity,titel,bookId,from);
    }

    @Override
    public void startReadAloudHome(Activity activity,int position) {
        Bundle bundle = new Bundle();
        // The tab index travels in the bundle under the key tabPosition to the routed home screen.
        bundle.putInt("tabPosition",position);
        RouterUtil.navigation("/readaloud/ReadAloudActivity",bundle);
    }

    @Override
    public void startReadAloudReviews(Activity activity, String msg, String uuid) {
        try{
            // The uuid string itself is parsed as JSON. If it is not valid JSON, a JSONException
            // jumps to the catch, where the trace is printed and no screen opens.
            ReadAloudReviewsEntity entity = ReadAloudUtil.Companion.getInstances().getReviewsResult(uuid,new JSONObject(uuid));
            // Paragraph ends become '&' markers and <br> becomes a newline, then the regex removes
            // every other tag. For example, "<p>A<br>B</p><p><b>C</b></p>" becomes "A\nB&C&" and
            // splits into ["A\nB", "C"], because String.split drops the trailing empty piece. Any
            // '&' already in the text also splits it.
            String replace = msg
                    .replace("<p>", "")
                    .replace("<br>", "\n")
                    .replace("</p>", "&");
            Pattern p=Pattern.compile("<[^>]+>",Pattern.CASE_INSENSITIVE);
            String stripped= p.matcher(replace).replaceAll("");
            String[] split = stripped.split("&");
            // The list is rebuilt from scratch: two empty entries come first, so the paragraphs
            // start at index 2, and refText runs only once the list is complete.
            TeachingMaterialDataMapper.INSTANCE.getChapterContentList().clear();
            TeachingMaterialDataMapper.INSTANCE.getChapterContentList().add("");
            TeachingMaterialDataMapper.INSTANCE.getChapterContentList().add("");
            TeachingMaterialDataMapper.INSTANCE.getChapterContentList().addAll(Arrays.asList(split));
            TeachingMaterialDataMapper.INSTANCE.refText();
            ReadAloudReviewsActivity.Companion.open(activity,entity,true);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void shareRecordAdd(Activity activity, int type, int shareId, long id, String message) {
        // The request is fire-and-forget, since onNext ignores the response. The record carries
        // the user id from SpUtil along with the target id, share id, message and type.
        HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.INSTANCE.getApiService(activity).shareRecordAdd(new ShareRecordAddEntity(SpUtil.getUserId(), id,shareId,message,type)),
                new HttpOnNextListener() {
                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

}

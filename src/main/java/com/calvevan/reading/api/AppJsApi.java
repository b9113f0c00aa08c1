/*
 * Gives JavaScript in the hosted web page a set of native calls through the bridge. Each call
 * takes a JSON payload object and reads it via toString. Most calls parse it with Gson (one with
 * JSONObject) and then save a reading record to preferences, start a screen through a router
 * service, navigate to a route with a Bundle, or send an analytics event. The page passed to the
 * constructor is the only shared state; it is the context for starting screens, toasts and events.
 */
package com.calvevan.reading.api;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.project.common.utils.SpUtil;
import com.project.common.utils.StringUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.ICourseDownloadService;
import com.calvevan.common.res.router.service.ILiveService;
import com.calvevan.common.res.router.service.IReadAloudService;
import com.calvevan.reading.entity.JSOpenVideoEntity;
import com.calvevan.reading.entity.OpenRecordEntity;
import com.calvevan.reading.entity.SaveRecordInfoEntity;
import com.calvevan.reading.entity.UMEventEntity;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.agentweb.LogUtils;
import com.calvevan.webframework.dsbridge.JsApi;
import com.talnodex.res.umeng.UMSdk;
import com.talnodex.res.util.EmptyUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJsApi extends JsApi {

    /**
     * Host page given to the router services, the toast and the analytics call as their context.
     */
    private WebPageActivity activity;

    public AppJsApi(WebPageActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public void saveRecordInfo(Object info) {
        SaveRecordInfoEntity entity = new Gson().fromJson(info.toString(), SaveRecordInfoEntity.class);
        // The record is kept only when both values are non-zero; if either is 0, both keys are
        // reset to 0 so a half-filled record is not stored. For example, id 12 with selectIndex 0
        // stores id 0 and index "0". Keys end with the user id, so each account keeps its own
        // record.
        if (entity.getId() == 0 || entity.getSelectIndex() == 0) {
            SpUtil.setLong("save_record_id" + SpUtil.getUserId(), 0);
            SpUtil.setData("save_record_selectindex" + SpUtil.getUserId() + "_new", "0");
        } else {
            SpUtil.setLong("save_record_id" + SpUtil.getUserId(), entity.getId());
            SpUtil.setData("save_record_selectindex" + SpUtil.getUserId() + "_new"
                    , String.valueOf(entity.getSelectIndex()));
        }
    }

    /**
     * 打开跟读页面（主页、列表、主界面）
     */
    @JavascriptInterface
    public void openRecord(Object info) {
        Log.d("openRecord", info.toString());
        OpenRecordEntity entity = new Gson().fromJson(info.toString(), OpenRecordEntity.class);
        IReadAloudService iReadAloudService = RouterUtil.provide(IReadAloudService.class);
        // With no reading service registered the call is dropped with no feedback to the page.
        if (iReadAloudService == null) {
            return;
        }

        // from picks the screen: 1 opens the main reading page with book, record, name, source
        // page and activity ids; 3 opens the book's list; 4 opens the home page with a fixed
        // argument of 1. Any other value, 2 included, does nothing.
        switch (entity.getFrom()) {
            case 1:
                iReadAloudService.startReadAloudMain(activity, entity.getBookId(), entity.getId(), entity.getBookName(), entity.getFrom_pager(), entity.getActivityId());
                break;
            case 3:
                iReadAloudService.startReadAloudList(activity, entity.getBookName(), entity.getId());
                break;
            case 4:
                iReadAloudService.startReadAloudHome(activity, 1);
                break;
        }
    }

    /**
     * 打开跟读结果界面
     */
    @JavascriptInterface
    public void openResultRecord(Object info) {
        OpenRecordEntity entity = new Gson().fromJson(info.toString(), OpenRecordEntity.class);
        IReadAloudService iReadAloudService = RouterUtil.provide(IReadAloudService.class);
        if (iReadAloudService != null) {
            // Shows the review screen for the given text and result; skipped when no reading
            // service is registered.
            iReadAloudService.startReadAloudReviews(activity, entity.getText(), entity.getResult());
        }
    }

    /**
     * 课程下载
     */
    @JavascriptInterface
    public void download(Object obj){
        ICourseDownloadService downloadService = RouterUtil.provide(ICourseDownloadService.class);
        // The raw payload string goes to the download service unparsed, so that service decides
        // its format.
        downloadService.downloadCourse(obj.toString());
    }

    /**
     * 进入直播间
     */
    @JavascriptInterface
    public void openOnlineVideo(Object obj){
        ILiveService liveService=RouterUtil.provide(ILiveService.class);
        // Only a non-empty JSON object with a roomId key opens a room. A null payload, empty text,
        // invalid JSON or a missing key all fall through to the failure toast below.
        if (obj != null) {
            String entityStr = obj.toString();
            if (!StringUtil.isEmpty(entityStr)) {

                try {
                    JSONObject jsonObject = new JSONObject(entityStr);
                    if (jsonObject.has("roomId")) {
                        // org.json's getString turns a numeric roomId into its text form.
                        String roomId = jsonObject.getString("roomId");
                        liveService.openLive(activity,roomId);
                        // Returning here skips the failure toast.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ToastUtil.show(activity, "进入直播间失败");

    }

    /**
     * 打开视频播放
     */
    @JavascriptInterface
    public void openInteractVideo(Object obj){
        // Copies the parsed fields into a Bundle under fixed keys, with the id stored as a long,
        // and navigates to the interactive video route.
        JSOpenVideoEntity entity = new Gson().fromJson(obj.toString(), JSOpenVideoEntity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", entity.getId());
        bundle.putString("video_name", entity.getName());
        bundle.putString("video_url", entity.getUrl());
        bundle.putString("course_id",entity.getCourseId());
        bundle.putString("course_name",entity.getCourseName());
        bundle.putString("course_tag",entity.getCourseTag());
        bundle.putBoolean("buy_tag",entity.getBuyTag());
        bundle.putBoolean("audition_flag",entity.getAuditionFlag());
        RouterUtil.navigation("/interactive/video_play", bundle);
    }

    @JavascriptInterface
    public void umEvent(Object obj){
        UMEventEntity entity = new Gson().fromJson(obj.toString(), UMEventEntity.class);
        // Without an event id nothing is sent.
        if(StringUtil.isEmpty(entity.getEventId())){
            return;
        }
        // Only non-empty fields become event attributes, so a payload with just an event id sends
        // an empty map.
        HashMap<String, String> map = new HashMap<>();
        if(!StringUtil.isEmpty(entity.getCourseId())){
            map.put("course_id",entity.getCourseId());
        }
        if(!StringUtil.isEmpty(entity.getCourseName())){
            map.put("course_name",entity.getCourseName());
        }
        if(!StringUtil.isEmpty(entity.getCourseTag())){
            map.put("course_tag",entity.getCourseTag());
        }
        if(EmptyUtil.isNotEmpty(entity.getBuyTag())){
            map.put("buy_tag", String.valueOf(entity.getBuyTag()));
        }
        if(!StringUtil.isEmpty(entity.getFromTag())){
            map.put("from_tag",entity.getFromTag());
        }
        if(!StringUtil.isEmpty(entity.getTime())){
            map.put("time",entity.getTime());
        }
        if(EmptyUtil.isNotEmpty(entity.getPayType())){
            //支付类型：1：微信支付 2：支付宝支付
            String tag = "未知";
            // Types 1 and 2 map to their payment-method labels; any other value, 0 included, keeps
            // the unknown label. For example, payType 2 gives pay_tag "支付宝支付".
            switch (entity.getPayType()){
                case 1:
                    tag = "微信支付";
                    break;
                case 2:
                    tag = "支付宝支付";
                    break;
                case 0:
                default:
                    break;
            }
            map.put("pay_tag", tag);
        }
        UMSdk.sendEvent(activity, entity.getEventId(), map);
    }

    @JavascriptInterface
    public void Callback(Object obj){
        // Only logs the payload, at error level; nothing is sent back to the page.
        LogUtils.e("AppJsApi", obj.toString());
    }
}

/*
 * Keeps the shared state of one classroom session in a single instance that getInstance creates on
 * first use. Users sit in two lists, a room list and a connected list, and are moved between them
 * while their state string switches between "normal" and "connected". The teacher, the assistant
 * and a headcount that the methods adjust by hand sit beside those lists. Video readiness is
 * tracked twice: once in a map keyed by "userId_mediaId" and once in per-user lists, where each
 * bean carries a socket-side flag and an SDK-side flag set by separate calls. A third map holds
 * the video layouts of each user for large classes; the constructor wraps the three maps in
 * synchronized views, while the user lists are plain linked lists.
 */
package com.ixdetia.educationroom.room.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomStore {
    private static final String TAG = "RoomStore";
    private String screensHotUrl;//调度截屏图片地址
    private UserInfo mTeacherUserInfo;//老师信息
    private UserInfo assistantUserInfo;//助教
    /**
     * Keyed through getVerifyKey, so it holds one entry per user and media pair. Each bean gathers
     * socket-side state from addSocketVerify and SDK-side state from addSdkVerify.
     */
    private Map<String, VerifySdkBean> verifySdkMap;//sdk id 验证集合
    public boolean enterRoomSuccess;//是否进教室成功
    private String networkDelay;//网络延迟
    /**
     * Not derived from the lists: the teacher and assistant setters, addRoomUser, removeRoomUser
     * and the explicit add/remove methods each move it by one, and addRoomUsers overwrites it.
     * Clearing a list therefore leaves it unchanged.
     */
    private int mUserNum;//进入教室用户人数
    private String userJoinId;
    private String packetLossRate;//丢包率

    /**
     * Keyed by user id alone. Each list holds one bean per media id of that user, filled by
     * addSockUserVideoMap and addSDKUserVideoMap.
     */
    private Map<String, List<VerifySdkBean>> videoViewVerifyMap;//所有视频的valist id集合

    /**
     * Base path of the default avatar images built by getHeadImageUrl.
     */
    private static final String URL_HEAD = "https://userservice.oss-cn-beijing.aliyuncs.com/avatar";
    /**
     * Users who are not connected; addRoomUser places the teacher at index 0.
     */
    private List<UserInfo> roomUserList = new LinkedList<>(); // 教室（非麦上）用户Map
    /**
     * Connected users, moved here from roomUserList by addUserToConnectList and moved back by the
     * removal methods.
     */
    private List<UserInfo> connectedUserList = new LinkedList<>(); // 麦上用户队列

    /**
     * Private, so the SingleTon holder is the sole creator. Wrapping each map with
     * Collections.synchronizedMap makes single get, put and remove calls lock the map.
     */
    private RoomStore() {
        verifySdkMap = Collections.synchronizedMap(new HashMap<String, VerifySdkBean>());
        videoViewVerifyMap = Collections.synchronizedMap(new HashMap<String, List<VerifySdkBean>>());
        videoRoomLayoutMapList = Collections.synchronizedMap(new HashMap<String, List<VideoViewRoomLayout>>());
    }


    /**
     * Example: userId "u1" and mediaId "m2" give "u1_m2"; String.format writes a null argument as
     * "null". removeSdkVerify and removeSocketVerify depend on this underscore form when they
     * match keys by prefix.
     */
    private String getVerifyKey(String userId, String mediaId) {
        return String.format("%s_%s", userId, mediaId);
    }

    /**
     * Returns null when none of the add methods has registered a bean for that pair.
     */
    public VerifySdkBean getVerifySdkBean(String userId, String mediaId) {
        String key = getVerifyKey(userId, mediaId);
        return verifySdkMap.get(key);
    }

    /**
     * Replaces any bean already stored under the same pair, together with its flags.
     */
    public void addVerifyToMap(VerifySdkBean verifySdkBean) {
        String key = getVerifyKey(verifySdkBean.getUserId(), verifySdkBean.getMediaId());
        verifySdkMap.put(key, verifySdkBean);
    }

    /**
     * sock 添加
     *
     * @param userId
     * @param mediaId
     * @param socketVideoType
     * @param socketVedioEnable
     */
    public void addSocketVerify(String userId, String mediaId, String socketVideoType, boolean socketVedioEnable) {
        // An existing bean keeps its SDK-side flag and gets only its socket type and flag updated.
        // A key that maps to null is left as it is.
        String key = getVerifyKey(userId, mediaId);
        if (verifySdkMap.containsKey(key)) {
            VerifySdkBean bean = verifySdkMap.get(key);
            if (bean != null) {
                bean.setSocketVideoEnable(socketVedioEnable);
                bean.setSocketVideoType(socketVideoType);
            }

        } else {
            // A new bean starts with the SDK flag off, and that side stays off until addSdkVerify
            // sets it.
            VerifySdkBean bean = new VerifySdkBean();
            bean.setUserId(userId);
            bean.setMediaId(mediaId);
            bean.setSocketVideoType(socketVideoType);
            bean.setSDKVideoEnable(false);
            bean.setSocketVideoEnable(socketVedioEnable);
            verifySdkMap.put(key, bean);
        }
    }

    /**
     * 添加sock到所有视频集合
     *
     * @param userId
     * @param mediaId
     * @param socketVideoType
     * @param socketVedioEnable
     */
    public void addSockUserVideoMap(String userId, String mediaId, String socketVideoType, boolean socketVedioEnable) {
        if (videoViewVerifyMap == null) {
            return;
        }
        // A user seen before already has a list here. A user not seen yet gets a fresh one-entry
        // list from addSockBean.
        if (videoViewVerifyMap.containsKey(userId)) {
            List<VerifySdkBean> beanList = videoViewVerifyMap.get(userId);
            if (beanList != null) {
                int index = -1;
                // Looks for the first bean of this user that matches in one of two ways. Either it
                // has no media id yet, and the incoming non-empty mediaId claims it, or it already
                // has an equal media id. Example: list [{u1, ""}] with mediaId "m5" fills that
                // bean with "m5" and the socket values, and a later call with "m5" updates the
                // same bean.
                for (int i = 0; i < beanList.size(); i++) {
                    VerifySdkBean bean = beanList.get(i);
                    if (bean.getUserId().equals(userId)) {
                        if (TextUtils.isEmpty(bean.getMediaId())) {
                            if (!TextUtils.isEmpty(mediaId)) {
                                bean.setSocketVideoEnable(socketVedioEnable);
                                bean.setSocketVideoType(socketVideoType);
                                bean.setMediaId(mediaId);
                                index = i;
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mediaId) && mediaId.equals(bean.getMediaId())) {
                                bean.setSocketVideoEnable(socketVedioEnable);
                                bean.setSocketVideoType(socketVideoType);
                                index = i;
                                break;
                            }
                        }
                    }
                }

                // With no match the values are appended as a separate bean. An empty incoming
                // mediaId never satisfies either branch, so each such call appends another bean.
                if (index == -1) {
                    VerifySdkBean bean = new VerifySdkBean();
                    bean.setUserId(userId);
                    bean.setMediaId(mediaId);
                    bean.setSocketVideoType(socketVideoType);
                    bean.setSocketVideoEnable(socketVedioEnable);
                    beanList.add(bean);
                }
            }
        } else {
            addSockBean(userId, mediaId, socketVideoType, socketVedioEnable);
        }

    }

    /**
     * Reached only when the map has no key for userId, so putting a new list here does not drop
     * earlier beans.
     */
    private void addSockBean(String userId, String mediaId, String socketVideoType, boolean socketVedioEnable) {
        VerifySdkBean bean = new VerifySdkBean();
        List<VerifySdkBean> list = new ArrayList<>();
        bean.setUserId(userId);
        bean.setMediaId(mediaId);
        bean.setSocketVideoType(socketVideoType);
        bean.setSocketVideoEnable(socketVedioEnable);
        list.add(bean);
        videoViewVerifyMap.put(userId, list);
    }

    /**
     * 添加sdk 到 所有视频集合
     *
     * @param userId
     * @param mediaId
     * @param SDKvideoType
     * @param SDKvideoEnable
     */
    public void addSDKUserVideoMap(String userId, String mediaId, int SDKvideoType, boolean SDKvideoEnable) {
        if (videoViewVerifyMap == null) {
            return;
        }
        // Uses the same matching as addSockUserVideoMap, but writes the SDK type and flag and
        // leaves the socket fields of a matched bean untouched.
        if (videoViewVerifyMap.containsKey(userId)) {
            List<VerifySdkBean> beanList = videoViewVerifyMap.get(userId);
            if (beanList != null) {
                int index = -1;
                for (int i = 0; i < beanList.size(); i++) {
                    VerifySdkBean bean = beanList.get(i);
                    if (bean.getUserId().equals(userId)) {
                        if (TextUtils.isEmpty(bean.getMediaId())) {
                            if (!TextUtils.isEmpty(mediaId)) {
                                bean.setSdkVideoType(SDKvideoType);
                                bean.setSDKVideoEnable(SDKvideoEnable);
                                bean.setMediaId(mediaId);
                                index = i;
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mediaId) && mediaId.equals(bean.getMediaId())) {
                                bean.setSdkVideoType(SDKvideoType);
                                bean.setSDKVideoEnable(SDKvideoEnable);
                                index = i;
                                break;
                            }
                        }
                    }
                }

                // The appended bean gets only its SDK-side values here. Its socket side is filled
                // in by a later addSockUserVideoMap call that matches its media id.
                if (index == -1) {
                    VerifySdkBean bean = new VerifySdkBean();
                    bean.setUserId(userId);
                    bean.setMediaId(mediaId);
                    bean.setSDKVideoEnable(SDKvideoEnable);
                    bean.setSdkVideoType(SDKvideoType);
                    beanList.add(bean);
                }
            }
        } else {
            addSdkBean(userId, mediaId, SDKvideoType, SDKvideoEnable);
        }
    }


    /**
     * 添加sdk bean add list
     *
     * @param userId
     * @param mediaId
     * @param SDKvideoType
     * @param SDKvideoEnable
     */
    private void addSdkBean(String userId, String mediaId, int SDKvideoType, boolean SDKvideoEnable) {
        // Like addSockBean, this runs only when userId has no list yet.
        VerifySdkBean bean = new VerifySdkBean();
        List<VerifySdkBean> list = new ArrayList<>();
        bean.setUserId(userId);
        bean.setMediaId(mediaId);
        bean.setSDKVideoEnable(SDKvideoEnable);
        bean.setSdkVideoType(SDKvideoType);
        list.add(bean);
        videoViewVerifyMap.put(userId, list);
    }

    /**
     * Initialized in the constructor even though it is declared here. setVideoRoomLayoutMapList
     * can replace it, null included, which is why each method below checks it first.
     */
    private Map<String, List<VideoViewRoomLayout>> videoRoomLayoutMapList;//大班课所有视频的list id集合


    /**
     * 添加 大班课 所有视频列表MAP ，
     * 这个里面会有
     * 一个userid 两个deviceid的
     *
     * @param userId
     * @param videoRoomLayout
     */
    public void addLargeVideoList(String userId, VideoViewRoomLayout videoRoomLayout) {
        if (videoRoomLayoutMapList == null) {
            return;
        }
        if (videoRoomLayoutMapList.containsKey(userId)) {
            List<VideoViewRoomLayout> beanLists = videoRoomLayoutMapList.get(userId);
            // If the key exists but holds null, or the new layout is null, the user's list is
            // replaced by a new one holding just this layout, and any other layouts are dropped.
            if (beanLists == null || videoRoomLayout == null) {
                beanLists = new ArrayList<>();
                beanLists.add(videoRoomLayout);

                videoRoomLayoutMapList.put(userId, beanLists);
            } else {
                //已经存在了 先删除（有可能）
                int find = -1;
                // An entry for the same user and device is removed first so that adding it again
                // replaces it; the scan keeps the last match. Example: [A(u1,cam), B(u1,scr)] plus
                // A2(u1,cam) gives [B, A2], so a replaced layout moves to the end.
                for (int i = 0; i < beanLists.size(); i++) {
                    VideoViewRoomLayout bean = beanLists.get(i);
                    if (bean == null) {
                        continue;
                    }
                    if (bean.getUserId().equals(videoRoomLayout.getUserId()) &&
                            bean.getDeviceId().equals(videoRoomLayout.getDeviceId())) {
                        find = i;
                    }
                }

                if (find != -1) {
                    beanLists.remove(find);
                }
                beanLists.add(videoRoomLayout);
            }
        } else {
            // First layout for this user. A null layout is stored as a one-element list.
            List<VideoViewRoomLayout> layouts = new ArrayList<>();
            layouts.add(videoRoomLayout);
            videoRoomLayoutMapList.put(userId, layouts);
        }
    }

    /**
     * 移除 某一个人
     *
     * @param userId
     */
    public void removeLargeVideoList(String userId) {
        // Drops every layout of the user in one step, a CDN layout included.
        if (videoRoomLayoutMapList != null) {
            videoRoomLayoutMapList.remove(userId);
        }
    }

    /**
     * 删除大班课 某一个 deviceId
     *
     * @param userId
     * @param deviceId
     */
    public void removeLargeVideoList(String userId, String deviceId) {
        if (videoRoomLayoutMapList == null) {
            return;
        }
        if (videoRoomLayoutMapList.containsKey(userId)) {
            List<VideoViewRoomLayout> beanLists = videoRoomLayoutMapList.get(userId);
            if (beanLists != null) {
                // Removes at most one entry per call, the last one whose deviceId equals the
                // argument. Null entries are skipped.
                int find = -1;
                for (int i = 0; i < beanLists.size(); i++) {
                    VideoViewRoomLayout bean = beanLists.get(i);
                    if (bean != null) {
                        if (bean.getDeviceId().equals(deviceId)) {
                            find = i;
                        }
                    }
                }

                if (find != -1) {
                    beanLists.remove(find);
                }
            }
        }
    }

    /**
     * 获取大班课 某个人下的所有videoview
     *
     * @param userId
     * @return
     */
    public List<VideoViewRoomLayout> getLargeUserVideoView(String userId) {
        // Returns the stored list itself, so any change a caller makes to it changes the store.
        // Returns null when the map is null or the user has no list.
        if (videoRoomLayoutMapList == null) {
            return null;
        }
        if (videoRoomLayoutMapList.containsKey(userId)) {
            List<VideoViewRoomLayout> beanLists = videoRoomLayoutMapList.get(userId);
            if (beanLists != null) {
                return beanLists;
            }
        }
        return null;
    }


    /**
     * cdn 生成一个videoview
     *
     * @param context
     * @param pull_rtmp
     * @return
     */
    public VideoViewRoomLayout createMaxCDNVideoView(Context context, String pull_rtmp, String userIdcdn) {
        // The fixed device id "CDN" lets getLargeUserVideoView(userId, "CDN") and
        // removeLargeVideoList(userId, "CDN") find this layout once it has been added with
        // addLargeVideoList. Creating it does not store it.
        VideoViewRoomLayout videoViewRoomLayout = new VideoViewRoomLayout(context);
        videoViewRoomLayout.setPullRtmp(pull_rtmp);
        videoViewRoomLayout.setDeviceId("CDN");
        videoViewRoomLayout.setUserId(userIdcdn);
        return videoViewRoomLayout;
    }

    /**
     * 大班课 开直播 生成一个videoview
     *
     * @param context
     * @return
     */
    public VideoViewRoomLayout createRoomVideoView(Context context, String userId, String deviceId) {
        // Not stored either; the caller has to pass it to addLargeVideoList before the lookups can
        // see it.
        VideoViewRoomLayout videoViewRoomLayout = new VideoViewRoomLayout(context);
        videoViewRoomLayout.setUserId(userId);
        videoViewRoomLayout.setDeviceId(deviceId);
        return videoViewRoomLayout;
    }

    /**
     * 获取大班课，某一个人某一个设备的videoRoomLayout
     *
     * @param userId
     * @param deviceId
     * @return
     */
    public VideoViewRoomLayout getLargeUserVideoView(String userId, String deviceId) {
        // Returns the first layout with an equal deviceId, or null.
        List<VideoViewRoomLayout> list = getLargeUserVideoView(userId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoViewRoomLayout bean = list.get(i);
                if (bean != null) {
                    if (bean.getDeviceId().equals(deviceId)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, List<VideoViewRoomLayout>> getVideoRoomLayoutMapList() {
        return videoRoomLayoutMapList;
    }

    public void setVideoRoomLayoutMapList(Map<String, List<VideoViewRoomLayout>> videoRoomLayoutMapList) {
        this.videoRoomLayoutMapList = videoRoomLayoutMapList;
    }

    /**
     * 获取 user id _ sdkvideo type 下 的视频信息
     *
     * @param userId
     * @param SDKvideoType
     * @return
     */
    public VerifySdkBean getUserVideoMepView(String userId, int SDKvideoType) {
        // Returns the first bean of the user whose SDK video type equals SDKvideoType, whose
        // socket and SDK flags are both on and whose media id is non-empty; every other case gives
        // null. Example: beans [{type 1, socket on, sdk off}, {type 1, both on, "m3"}] asked for
        // type 1 return the second bean.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (videoViewVerifyMap == null) {
            return null;
        }
        if (videoViewVerifyMap.containsKey(userId)) {
            List<VerifySdkBean> beanList = videoViewVerifyMap.get(userId);
            if (beanList != null) {
                for (int i = 0; i < beanList.size(); i++) {
                    VerifySdkBean verifySdkBean = beanList.get(i);
                    if (verifySdkBean.getSdkVideoType() == SDKvideoType) {
                        if (verifySdkBean.isSocketVideoEnable() && verifySdkBean.isSDKVideoEnable() && !TextUtils.isEmpty(verifySdkBean.getMediaId())) {
                            return verifySdkBean;
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 获取 user id _mediaId + sdkvideo type 下 的视频信息
     *
     * @param userId
     * @param mediId
     * @param SDKvideoType
     * @return
     */
    public VerifySdkBean getUserVideoMepView(String userId, String mediId, int SDKvideoType) {
        // Works like the two-argument form, but the bean must also carry exactly this user id and
        // media id. An empty media id argument returns null at once.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (videoViewVerifyMap == null) {
            return null;
        }
        if (TextUtils.isEmpty(mediId)) {
            return null;
        }
        if (videoViewVerifyMap.containsKey(userId)) {
            List<VerifySdkBean> beanList = videoViewVerifyMap.get(userId);
            if (beanList != null) {
                for (int i = 0; i < beanList.size(); i++) {
                    VerifySdkBean verifySdkBean = beanList.get(i);
                    if (verifySdkBean != null) {
                        String tempMedieId = verifySdkBean.getMediaId();
                        String tempUserid = verifySdkBean.getUserId();
                        if (verifySdkBean.getSdkVideoType() == SDKvideoType) {
                            if (!TextUtils.isEmpty(tempMedieId) && !TextUtils.isEmpty(tempUserid)) {
                                if (userId.equals(tempUserid) && mediId.equals(tempMedieId)) {
                                    if (verifySdkBean.isSocketVideoEnable() && verifySdkBean.isSDKVideoEnable()) {
                                        return verifySdkBean;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 获取 user id _mediaId 下 的视频信息
     *
     * @param userId
     * @param mediId
     * @return
     */
    public VerifySdkBean getUserVideoMepView(String userId, String mediId) {
        // Checks neither type nor flags: it returns the first bean of the user whose media id
        // equals mediId, even if one side is still off.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (TextUtils.isEmpty(mediId)) {
            return null;
        }
        if (videoViewVerifyMap.containsKey(userId)) {
            List<VerifySdkBean> beanList = videoViewVerifyMap.get(userId);
            if (beanList != null) {
                for (int i = 0; i < beanList.size(); i++) {
                    VerifySdkBean verifySdkBean = beanList.get(i);
                    if (!TextUtils.isEmpty(verifySdkBean.getMediaId())) {
                        if (verifySdkBean.getMediaId().equals(mediId)) {
                            return verifySdkBean;
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }


    /**
     * 删除map 的 user video view
     *
     * @param userId
     */
    public void removeUserVideoMapView(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (videoViewVerifyMap == null) {
            return;
        }
        // Removes the user's whole list. The user's verifySdkMap entries stay and have to be
        // cleared with removeSdkVerify, removeSocketVerify or removeVerify.
        videoViewVerifyMap.remove(userId);
    }

    public void setAssistantUserInfo(UserInfo userInfo) {
        // The count grows only when no assistant was stored before, so replacing one assistant
        // with another leaves mUserNum unchanged. removeAssistantUserInfo reverses the increment.
        if (this.assistantUserInfo == null) {
            mUserNum++;
        }
        this.assistantUserInfo = userInfo;
    }

    public UserInfo getAssistantUserInfo() {
        return assistantUserInfo;
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when SingleTon is first used,
     * and class initialization runs once.
     */
    public static RoomStore getInstance() {
        return SingleTon.instance;
    }

    public void addRoomUser(UserInfo user) {
        // Duplicate ids are ignored and do not change the count. The teacher id from GlobalParams
        // is dereferenced here, so it has to be set before users are added. The teacher goes to
        // index 0 and everyone else to the end.
        if (findUserById(user.getId()) == null) {
            if (GlobalParams.getInstance().getTeacherId().equals(user.getId())) {
                roomUserList.add(0, user);
            } else {
                roomUserList.add(user);
            }
            mUserNum++;
        }
    }

    /**
     * 旁听用户集合
     *
     * @param users
     */
    public void addRoomUsers(List<UserInfo> users, int mUserNum) {
        // Adopts the caller's list as the store's own list instead of copying it, and takes the
        // count as given rather than computing it from the list size.
        this.roomUserList = users;
        this.mUserNum = mUserNum;
    }


    public void removeRoomUser(String id) {
        // Looks only in roomUserList, so a connected user is neither removed nor subtracted from
        // the count.
        UserInfo user = findUserById(id);
        if (user != null) {
            roomUserList.remove(user);
            mUserNum--;
        }
    }


    /**
     * 中间名单用户 添加
     *
     * @param user
     */
    public void addConnectedUser(UserInfo user) {
        if (connectedUserList == null || user == null) {
            return;
        }
        // An empty list simply takes the user. Otherwise any entry with the same id is removed
        // first, so each user appears once. Example: [T, a, b] with a added again gives [T, b, a],
        // and a teacher added again returns to index 0. The count is not touched.
        if (connectedUserList.size() == 0) {
            connectedUserList.add(user);
        } else {
            //先删除 在添加
            int index = -1;
            for (int i = 0; i < connectedUserList.size(); i++) {
                UserInfo bean = connectedUserList.get(i);
                if (user.getId().equals(bean.getId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                connectedUserList.remove(index);
            }
            String teacherId = GlobalParams.getInstance().getTeacherId();
            // With an empty teacher id the user is appended to the end and the method returns
            // here.
            if (TextUtils.isEmpty(teacherId)) {
                connectedUserList.add(user);
                return;
            }
            if (user.getId().equals(teacherId)) {
                connectedUserList.add(0, user);
            } else {
                connectedUserList.add(user);
            }
        }
    }

    /**
     * 中间名单删除
     *
     * @param id
     */
    public boolean removeConnectedUser(String id) {
        if (connectedUserList == null) {
            return false;
        }
        if (connectedUserList.size() > 0) {
            // Removes the first entry whose id equals id and returns true, or returns false when
            // nothing matched. The UserInfo state is not changed here.
            for (int i = 0; i < connectedUserList.size(); i++) {
                UserInfo userInfo = connectedUserList.get(i);
                if (userInfo.getId().equals(id)) {
                    connectedUserList.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除旁听名单
     */
    public void removeAllRoomUsers() {
        // Leaves mUserNum and the connected list as they are.
        roomUserList.clear();
    }

    /**
     * 清除中看名单
     */
    public void removeAllConnectedUsers() {
        // The connected users are dropped, not moved to the room list, and the count stays as it
        // was. Any room-list user still marked "connected" is switched back to "normal".
        connectedUserList.clear();
        for (UserInfo user : roomUserList) {
            if (user.getState().equals("connected")) {
                user.setState("normal");
            }
        }
    }

    /**
     * 查找问下名单用户
     *
     * @param id
     * @return
     */
    public UserInfo findUserById(String id) {
        // Searches roomUserList alone. A null or empty id returns null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (int i = 0; i < roomUserList.size(); i++) {
            UserInfo user = roomUserList.get(i);
            if (id.equals(user.getId())) {
                return user;
            }
        }
        return null;
    }

    /**
     * 查找老师
     *
     * @param id
     * @return
     */
    public boolean findTeacherById(String id) {
        // Returns true if the id belongs to any user in either list. It never compares the id with
        // the teacher id.
        if (id == null) {
            return false;
        }
        for (int i = 0; i < roomUserList.size(); i++) {
            if (id.equals(roomUserList.get(i).getId())) {
                return true;
            }
        }
        for (int i = 0; i < connectedUserList.size(); i++) {
            if (id.equals(connectedUserList.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找中间用户
     *
     * @param id
     * @return
     */
    public UserInfo findConnectedUserById(String id) {
        // Logs each entry it visits under the tag "LargeClassActivity" before comparing. Returns
        // the first user with this id, or null.
        for (int i = 0; i < connectedUserList.size(); i++) {
            UserInfo user = connectedUserList.get(i);
            Log.i("LargeClassActivity", " findConnectedUserById : " + user);
            if (id.equals(user.getId())) {
                return user;
            }
        }
        return null;
    }

    /**
     * 赋予cup 数量
     *
     * @param UserId
     * @param num
     */
    public void setCupNumUserId(String UserId, int num) {
        if (TextUtils.isEmpty(UserId)) {
            return;
        }
        // Sets the trophy count on every room-list entry with this id. Users in the connected list
        // and the teacher and assistant fields are not updated.
        for (int i = 0; i < roomUserList.size(); i++) {
            if (roomUserList.get(i).getId().equals(UserId)) {
                roomUserList.get(i).setTrophyCount(num);
            }
        }
    }


    /**
     * 连麦成功添加转换
     *
     * @param userId
     */
    public void addUserToConnectList(String userId) {
        // Moves the user out of roomUserList into connectedUserList with state "connected".
        // mUserNum stays the same because the person is still in the room. A user missing from the
        // room list is only logged. The removal runs before addConnectedUser, so the user is never
        // in both lists.
        UserInfo userInfo = findUserById(userId);
        if (userInfo != null) {
            roomUserList.remove(userInfo);
            userInfo.setState("connected");
            addConnectedUser(userInfo);
        } else {
            LogAarUtil.d(TAG, "addUserToConnectList Empty = " + userId);
        }
    }

    /**
     * 下麦 连麦转换
     *
     * @param userId
     */
    public void removeConnectUserToUserList(String userId) {
        // Moves the user back the other way, appending it to the end of roomUserList without the
        // teacher-first placement that addRoomUser applies.
        UserInfo userInfo = findConnectedUserById(userId);
        if (userInfo != null) {
            removeConnectedUser(userId);
            userInfo.setState("normal");
            roomUserList.add(userInfo);
        } else {
            LogAarUtil.d(TAG, "removeConnectUserToUserList Empty = " + userId);
        }
    }

    /**
     * 下所有麦 全体下麦
     */
    public void removeAllConnectUserToUserList() {
        // States are reset and the users appended in their connected order before the clear.
        // Clearing first would lose them, since addAll copies from this same list.
        for (UserInfo userInfo : connectedUserList) {
            userInfo.setState("normal");
        }
        roomUserList.addAll(connectedUserList);
        connectedUserList.clear();
    }


    private static class SingleTon {
        private static RoomStore instance = new RoomStore();
    }

    public List<UserInfo> getRoomUserList() {

        return roomUserList;
    }

    public void setRoomUserList(List<UserInfo> roomUserList) {
        this.roomUserList = roomUserList;
    }

    public List<UserInfo> getConnectedUserList() {
        return connectedUserList;
    }

    public void setConnectedUserList(List<UserInfo> connectedUserList) {
        this.connectedUserList = connectedUserList;
    }

    public UserInfo getTeacherUserInfo() {
        return mTeacherUserInfo;
    }

    public void setTeacherUserInfo(UserInfo userInfo) {
        // The count rises only when the stored teacher was null, so swapping one teacher for
        // another keeps it steady.
        if (this.mTeacherUserInfo == null) {
            mUserNum++;
        }
        this.mTeacherUserInfo = userInfo;
    }

    /**
     * 获取人数
     *
     * @return
     */
    public int getUserNum() {
        // Reports the hand-kept counter, which can differ from the combined size of the two lists
        // after clears or after addRoomUsers.
        return mUserNum;
    }

    //移除当前进教室人数
    public void removeUserNum() {
        // Changes the counter by one without touching any list.
        mUserNum--;
    }

    /**
     * 加人数 添加人
     */
    public void addUserNum() {
        mUserNum++;
    }


    public void removeTeacherUserInfo() {
        // Decrements only if a teacher was stored, which pairs it with the increment in
        // setTeacherUserInfo.
        if (mTeacherUserInfo != null) {
            mTeacherUserInfo = null;
            mUserNum--;
        }
    }

    public void removeAssistantUserInfo() {
        if (assistantUserInfo != null) {
            assistantUserInfo = null;
            mUserNum--;
        }

    }

    /**
     * 清除所有人名单
     */
    public void removeAllList() {
        // Clears both lists and the join id. mUserNum, the teacher, the assistant and all the
        // video maps stay as they are.
        getConnectedUserList().clear();
        getRoomUserList().clear();
        setUserJoinId(null);
    }

    public String getUserJoinId() {
        return userJoinId;
    }

    public void setUserJoinId(String userJoinId) {
        this.userJoinId = userJoinId;
    }


    public String getNetworkDelay() {
        return networkDelay;
    }

    public void setNetworkDelay(String networkDelay) {
        this.networkDelay = networkDelay;
    }

    public String getPacketLossRate() {
        return packetLossRate;
    }

    public void setPacketLossRate(String packetLossRate) {
        this.packetLossRate = packetLossRate;
    }


    /**
     * 根据 userid和mediaId 添加 sdk 验证信息
     */
    public void addSdkVerify(String userId, String mediaId, boolean sdkVedioEnable) {
        // Mirrors addSocketVerify for the SDK side. An existing bean keeps its socket flag and
        // type, and a new bean starts with the socket flag off.
        String key = getVerifyKey(userId, mediaId);
        if (verifySdkMap.containsKey(key)) {
            VerifySdkBean bean = verifySdkMap.get(key);
            if (bean != null) {
                bean.setMediaId(mediaId);
                bean.setSDKVideoEnable(sdkVedioEnable);
            }

        } else {
            VerifySdkBean bean = new VerifySdkBean();
            bean.setUserId(userId);
            bean.setMediaId(mediaId);
            bean.setSDKVideoEnable(sdkVedioEnable);
            bean.setSocketVideoEnable(false);
            verifySdkMap.put(key, bean);
        }
    }

    /**
     * 根据 userid 移除 所有的list
     */
    public void removeSdkVerify(String userId) {
        if (verifySdkMap.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Works in two passes. The first turns off the SDK flag on every key that starts with
        // userId + "_" and collects those keys; the second removes the ones whose socket flag is
        // also off. Removing inside the first loop would change the map while its key set is being
        // iterated, which the HashMap iterator rejects. Example: u1_m1 with socket on and u1_m2
        // with socket off end with u1_m1 kept and its SDK flag off, and u1_m2 removed.
        ArrayList<String> keyList = new ArrayList<>(verifySdkMap.size());
        Set<String> keys = verifySdkMap.keySet();
        for (String key : keys) {
            // key 格式为 userId_mediaId
            if (key.startsWith(userId + "_")) {
                VerifySdkBean bean = verifySdkMap.get(key);
                if (bean != null) {
                    bean.setSDKVideoEnable(false);
                    keyList.add(key);
                }
            }
        }
        if (keyList.size() > 0) {
            for (String tempKey : keyList) {
                VerifySdkBean tempBean = verifySdkMap.get(tempKey);
                if (tempBean != null) {
                    if (!tempBean.isSocketVideoEnable()) {
                        verifySdkMap.remove(tempKey);
                    }
                }
            }
        }
    }

    /**
     * 删除 mediaId socket sdk
     *
     * @param userId
     */
    public void removeVerify(String userId, String mediaId) {
        if (verifySdkMap.isEmpty()) {
            return;
        }
        // Removes the single entry for this pair, whatever its flags are.
        String key = getVerifyKey(userId, mediaId);
        verifySdkMap.remove(key);
    }

    /**
     * 移除 某个人 socket链接的
     *
     * @param userId
     */
    public void removeSocketVerify(String userId) {
        if (verifySdkMap.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Socket-side counterpart of removeSdkVerify: it clears the socket flag on the user's
        // entries and drops only those whose SDK flag is also off.
        ArrayList<String> keyList = new ArrayList<>(verifySdkMap.size());
        Set<String> keys = verifySdkMap.keySet();
        for (String key : keys) {
            // key 格式为 userId_mediaId
            if (key.startsWith(userId + "_")) {
                VerifySdkBean bean = verifySdkMap.get(key);
                if (bean != null) {
                    bean.setSocketVideoEnable(false);
                    keyList.add(key);
                }
            }
        }
        if (keyList.size() > 0) {
            for (String tempKey : keyList) {
                VerifySdkBean tempBean = verifySdkMap.get(tempKey);
                if (tempBean != null) {
                    if (!tempBean.isSDKVideoEnable()) {
                        verifySdkMap.remove(tempKey);
                    }
                }
            }
        }
    }

    /**
     * Clears all three maps in one call; the user lists and the counter are left alone.
     */
    public void clearVerifyMap() {
        if (verifySdkMap != null) {
            verifySdkMap.clear();
        }
        clearVideoViewVerifyMap();
        clearVideoRoomLayoutMapList();
    }

    public void clearVideoViewVerifyMap() {
        if (videoViewVerifyMap != null) {
            videoViewVerifyMap.clear();
        }
    }

    public void clearVideoRoomLayoutMapList() {
        if (videoRoomLayoutMapList != null) {
            videoRoomLayoutMapList.clear();
        }
    }

    @SuppressLint("DefaultLocale")
    public String getHeadImageUrl(long userId) {
        // The user id picks one of 32 default avatar images. Example: userId 70 gives 70 % 32 = 6,
        // plus 1, so index 7; ids 0 to 31 map to 1 to 32. The lint suppression covers formatting
        // without an explicit Locale.
        return String.format("%s/avator_%d.png", URL_HEAD, userId % 32 + 1);
    }

    @SuppressLint("DefaultLocale")
    public String getHeadImageUrl(long userId, String imageUrl) {
        // A non-empty imageUrl takes precedence. Otherwise the same id-based default as in the
        // one-argument form is returned.
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            return String.format("%s/avator_%d.png", URL_HEAD, userId % 32 + 1);
        }
    }


    /**
     * 当前调度截屏图片的地址
     *
     * @return
     */
    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }

    public boolean isEnterRoomSuccess() {
        return enterRoomSuccess;
    }

    /**
     * enterRoomSuccess is also a public field, so other code can change it without going through
     * this setter.
     */
    public void setEnterRoomSuccess(boolean enterRoomSuccess) {
        this.enterRoomSuccess = enterRoomSuccess;
    }

    /**
     * 当删除相同媒体流的时候
     *
     * @param userId
     * @return
     */
    public boolean deleteSameTypeStream(String userId, String streamType) {
        // Removes every verifySdkMap entry of this user whose socket video type equals streamType,
        // collecting the keys first for the same iteration reason as in removeSdkVerify. Returns
        // true if at least one entry was removed. The per-user video lists and the layouts are not
        // touched.
        if (verifySdkMap != null && verifySdkMap.size() > 0) {
            ArrayList<String> keyLists = new ArrayList<>(verifySdkMap.size());
            Set<String> keys = verifySdkMap.keySet();
            for (String key : keys) {
                VerifySdkBean verifySdkBean = verifySdkMap.get(key);
                if (verifySdkBean != null) {
                    //相同的用户id
                    if (verifySdkBean.getUserId().equals(userId)) {

                        //相同的类型
                        if (verifySdkBean.getSocketVideoType().equals(streamType)) {
                            keyLists.add(key);
                        }
                    }
                }
            }
            if (keyLists.size() > 0) {
                for (String keyString : keyLists) {
                    verifySdkMap.remove(keyString);
                }
                return true;
            }
        }
        return false;
    }
}

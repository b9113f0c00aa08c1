/*
 * Declares the HTTP endpoints the circle module calls, as a Retrofit service interface whose
 * methods each describe one request: its verb, its relative path, and how its arguments become
 * query parameters, form fields, a serialized body or a multipart part. No request logic lives
 * here. A proxy built from this interface turns each call into an RxJava Observable that performs
 * the request when subscribed. Every method but the upload one parses its response into a
 * ResultEntity wrapping the payload type, with paged lists nested in ListEntity. The upload method
 * takes its full target address at call time and returns a bare list.
 */
package com.calvevan.module_circle.api;

import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.calvevan.module_circle.entity.ApplyJoinEntity;
import com.calvevan.module_circle.entity.CircleCount;
import com.calvevan.module_circle.entity.CircleMemberEntity;
import com.calvevan.common.res.entity.ClassEntity;
import com.calvevan.module_circle.entity.CommentBodyEntity;
import com.calvevan.module_circle.entity.ContactsEntity;
import com.calvevan.module_circle.entity.CreateActicityResultEntity;
import com.calvevan.module_circle.entity.CreateActivityEntity;
import com.calvevan.module_circle.entity.CreateCircleEntity;
import com.calvevan.module_circle.entity.CreateReturnCardEntity;
import com.calvevan.module_circle.entity.CreateReturnEntity;
import com.calvevan.module_circle.entity.FlowerEntity;
import com.calvevan.module_circle.entity.FlowerReturnEntity;
import com.calvevan.module_circle.entity.FollowEntity;
import com.calvevan.module_circle.entity.GetCircleNumEntity;
import com.calvevan.module_circle.entity.HeadImgEntity;
import com.calvevan.common.res.entity.LoginEntity;
import com.calvevan.module_circle.entity.MemberListEntity;
import com.calvevan.module_circle.entity.RegisterEntity;
import com.calvevan.module_circle.entity.ReleaseAcitvityEntity;
import com.calvevan.module_circle.entity.ReleaseOptionEntity;
import com.calvevan.module_circle.entity.ReplyEntity;
import com.calvevan.module_circle.entity.SchoolList;
import com.calvevan.module_circle.entity.SelectAddUserEntity;
import com.calvevan.module_circle.entity.SendFlowersBodyEntity;
import com.calvevan.module_circle.entity.SendFlowersEnity;
import com.calvevan.module_circle.entity.ServerUploadResultEntity;
import com.calvevan.module_circle.entity.StudentCheckEntity;
import com.calvevan.module_circle.entity.StudentHasJoinedEntity;
import com.calvevan.module_circle.entity.StudentUnCheckedEntity;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.entity.ThemeCommentEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.entity.UpdatePassEntity;
import com.calvevan.module_circle.entity.UpdatemaleEntity;
import com.calvevan.module_circle.entity.UploadEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths carry no leading slash, so Retrofit resolves each against the base URL's path rather than
 * the host root. Where a Java parameter name differs from its annotation, the annotation decides
 * the key sent: requsetDissolveCircle sends circleId as id, and replyStar sends starNum as
 * starCount. Primitive long and int parameters are always sent. uploadMediaFile has no fixed path;
 * it posts its single unnamed part to the address passed through Url. requestSelectMemberOk is
 * overloaded on one path, so either body type reaches circle/member/add.
 */
public interface Api {
    /**
     * Retrofit serializes the RegisterEntity with the converter registered on the Retrofit
     * instance and sends it as the POST body. The Object payload type means the caller reads only
     * the wrapper, not a typed result.
     */
    @POST("circle/user/register")
    Observable<ResultEntity<Object>> register(@Body RegisterEntity entity);

    /**
     * Each map entry becomes one query parameter, and Retrofit's string conversion turns each
     * value into text, so an Integer 1 is sent as 1. Retrofit refuses a null map, key or value
     * with an IllegalArgumentException, so callers must leave absent entries out rather than
     * putting null.
     */
    @GET("circle/sms/sendverifycode")
    Observable<ResultEntity<Object>> sendverifycode(@QueryMap Map<String, Object> params);

    /**
     * Takes the same kind of parameter map as sendverifycode, so the null-entry rule above applies
     * here too. The server's verdict is read from the ResultEntity wrapper because the payload is
     * untyped.
     */
    @GET("circle/sms/checkverifycode")
    Observable<ResultEntity<Object>> checkverifycode(@QueryMap Map<String, Object> params);

    /**
     * Shares RegisterEntity with register as its body, so a field added to that entity for one
     * flow is also serialized into the other's request.
     */
    @POST("circle/user/forgetpassword")
    Observable<ResultEntity<Object>> forgetpassword(@Body RegisterEntity entity);

    /**
     * Takes no arguments, unlike the city, district, class and school lookups below, which each
     * need a parameter map. All five decode into a List of SchoolList, so one element type serves
     * every level.
     */
    @GET("circle/school/provincelist")
    Observable<ResultEntity<List<SchoolList>>> provincelist();

    /**
     * The caller's map decides which query keys narrow the cities; none are fixed here. An empty
     * map sends the request with no query string.
     */
    @GET("circle/school/citylist")
    Observable<ResultEntity<List<SchoolList>>> citylist(@QueryMap Map<String, Object> params);

    /**
     * Like citylist, forwards the caller's map unchanged as query parameters and returns
     * SchoolList rows.
     */
    @GET("circle/school/districtlist")
    Observable<ResultEntity<List<SchoolList>>> districtlist(@QueryMap Map<String, Object> params);

    /**
     * Returns class rows in the same SchoolList shape as the place lookups, so callers tell the
     * levels apart by which method they called rather than by type.
     */
    @GET("circle/school/classlist")
    Observable<ResultEntity<List<SchoolList>>> classlist(@QueryMap Map<String, Object> params);

    /**
     * The Java name schoolList differs from the path, which ends in list; callers use this name
     * while the request goes to circle/school/list.
     */
    @GET("circle/school/list")
    Observable<ResultEntity<List<SchoolList>>> schoolList(@QueryMap Map<String, Object> params);

    /**
     * A parameterless GET whose answer lies only in the ResultEntity wrapper, since the payload is
     * declared as Object.
     */
    @GET("circle/user/isset")
    Observable<ResultEntity<Object>> isset();

    /**
     * FormUrlEncoded makes Retrofit send the FieldMap entries as an
     * application/x-www-form-urlencoded body, and this is the only endpoint here that posts form
     * fields. Without the annotation, Retrofit rejects the FieldMap parameter when it builds the
     * method. As with QueryMap, a null key or value is refused.
     */
    @FormUrlEncoded
    @POST("circle/user/resetpwd")
    Observable<ResultEntity<String>> requsetResetPassword(@FieldMap Map<String, Object> params);

    /**
     * Unlike updatemale and updatepassword, the payload is typed String, so the caller gets a
     * value back from the server rather than only a status.
     */
    @POST("circle/user/updateimage")
    Observable<ResultEntity<String>> updateImg(@Body HeadImgEntity entity);

    /**
     * Sends the UpdatemaleEntity as the serialized body; the result carries no typed payload.
     */
    @POST("circle/user/updatemale")
    Observable<ResultEntity<Object>> updatemale(@Body UpdatemaleEntity entity);

    /**
     * Same pattern as updatemale: a serialized body goes in and an untyped payload comes out, so
     * success is judged from the wrapper alone.
     */
    @POST("circle/user/updatepassword")
    Observable<ResultEntity<Object>> updatepassword(@Body UpdatePassEntity entity);

    /**
     * Uses SchoolList, the row type the location lookups return, as the request body, so an object
     * of that same type fits here directly.
     */
    @POST("circle/user/confirm")
    Observable<ResultEntity<Object>> confirm(@Body SchoolList entity);

    /**
     * 获取班级列表
     */
    @GET("wisdom/user/getUserClass")
    Observable<ResultEntity<List<ClassEntity>>> getClassList(@Query("userId") Long userId);
    //获取学生信息

    @GET("wisdom/userclass/list4student")
    Observable<ResultEntity<ListEntity<ContactsEntity>>> getClassStudent(@Query("classId") Long classId,
                                                                         @Query("currentPage") int currentPage, @Query("pageSize") int pageSize
    );

    /**
     * Mirrors getClassStudent on the teacher path. classId is a boxed Long, and Retrofit omits a
     * Query whose value is null, so a null id sends only the two page values. Those are primitives
     * and are always present: currentPage 1 and pageSize 20 give currentPage=1&pageSize=20.
     */
    @GET("wisdom/userclass/list4teacher")
    Observable<ResultEntity<ListEntity<ContactsEntity>>> getClassTeacher(@Query("classId") Long classId,
                                                                         @Query("currentPage") int currentPage, @Query("pageSize") int pageSize
    );
    //查看当前用户是否创建或加入圈子的数目

    @GET("circle/mycircles")
    Observable<ResultEntity<List<GetCircleNumEntity>>> createCircleNum();

    //查询可选择的学习圈列表
    @GET("circle/choosecirclelist")
    Observable<ResultEntity<ListEntity<StudycircleEntity>>> queryCircleList(@Query("id") long id);

    //查询当前登录人的全部学习圈字

    @GET("circle/listforme")
    Observable<ResultEntity<ListEntity<StudycircleEntity>>> queryCircleListWithPage(@QueryMap Map<String, Object> params);

    //查询学习圈主表
    @GET("circle/list4me")
    Observable<ResultEntity<List<StudycircleEntity>>> requestCircleList();

    /**
     * Hits the same circle/mycircles path as createCircleNum but decodes the list into
     * StudycircleEntity instead of GetCircleNumEntity. One response is therefore read through two
     * entity types, and any change to its fields affects both methods.
     */
    @GET("circle/mycircles")
    Observable<ResultEntity<List<StudycircleEntity>>> requestMyCircles();

    //    新建学习圈
    @POST("circle/add")
    Observable<ResultEntity<StudycircleEntity>> requsetCreateStudyCircle(@Body CreateCircleEntity entity);

    //    编辑修改学习圈
    @POST("circle/update")
    Observable<ResultEntity<String>> requsetEditStudyCircle(@Body CreateCircleEntity entity);

    //    获取发布选择项
    @GET("circle/release/option")
    Observable<ResultEntity<ReleaseOptionEntity>> requsetReleaseOptin(@Query("id") String id);


    //学习圈学生申请审核列表
    @GET("circle/audit/list4android")
    Observable<ResultEntity<ListEntity<StudentUnCheckedEntity>>> requsetUnCheckedData(@QueryMap Map<String, Object> params);

    //查询学习圈主表
    @GET("circle/list4android")
    Observable<ResultEntity<ListEntity<StudycircleEntity>>> requsetSearchCirclrData(@QueryMap Map<String, Object> params);

    //学生主动申请加入学习圈
    @POST("circle/audit/applyjoin")
    Observable<ResultEntity<String>> requsetApplyJoinCircle(@Body ApplyJoinEntity entity);

    //学生主动申请退出学习圈
    @GET("circle/audit/applyquit")
    Observable<ResultEntity<String>> requsetDorpCircle(@Query("circleId") long circleId);

    //查询全部审核数量
    @GET("circle/audit/listall")
    Observable<ResultEntity<List<CircleCount>>> listall();

    //学习圈加入申请同意
    @POST("circle/audit/approvejoin")
    Observable<ResultEntity<String>> requsetApplyJoin(@Body StudentCheckEntity entity);

    //学习圈退出申请同意
    @POST("circle/audit/approvequit")
    Observable<ResultEntity<String>> requsetApplyDrop(@Body StudentCheckEntity entity);

    //学习圈已加入学生列表
    @GET("circle/member/list")
    Observable<ResultEntity<ListEntity<StudentHasJoinedEntity>>> requsetHasJoinedListWithId(@QueryMap Map<String, Object> params);

    //学习圈可邀请学生列表
    @GET("circle/member/invitedlist")
    Observable<ResultEntity<List<MemberListEntity>>> requestInvitionMemberList(@Query("invitedId") long invitedId, @Query("circleId") long circleId);
    //学习圈已加入学生列表
    @GET("circle/member/list4all")
    Observable<ResultEntity<ListEntity<StudentHasJoinedEntity>>> requsetHasJoinedList(@QueryMap Map<String, Object> params);

    //学习圈退出申请拒绝
    @POST("circle/audit/refusequit")
    Observable<ResultEntity<String>> refusequit(@Body StudentCheckEntity entity);

    //删除学习圈学生
    @POST("circle/member/delete")
    Observable<ResultEntity<String>> requestDelStudent(@Body StudentCheckEntity entity);

    //学习圈模块解散
    @GET(value = "circle/delete")
    Observable<ResultEntity<String>> requsetDissolveCircle(@Query(value = "id") long circleId);

    //学习圈加入申请拒绝
    @POST("circle/audit/refusejoin")
    Observable<ResultEntity<String>> refusejoin(@Body StudentCheckEntity entity);

    //全部申请同意
    @POST("circle/audit/approveall")
    Observable<ResultEntity<String>> requestApproveAll(@Body StudentCheckEntity entity);

    // 学习圈主详情
    @GET(value = "circle/detail")
    Observable<ResultEntity<ListEntity<StudycircleEntity>>> requestStudyCircleDetail(@Query(value = "id") String id);

    // 添加成员
    @POST(value = "circle/member/add")
    Observable<ResultEntity<String>> requestSelectMemberOk(@Body SelectAddUserEntity entity);

    // 添加成员
    @POST(value = "circle/member/add")
    Observable<ResultEntity<String>> requestSelectMemberOk(@Body CircleMemberEntity entity);

    // 主题列表接口
    @GET("circle/release/list")
    Observable<ResultEntity<ListEntity<ThemeEntity>>> requestThemeSpecialList(@QueryMap Map<String, Object> params);

    // 主题列表接口
    @GET("circle/release/listbyspecial")
    Observable<ResultEntity<ListEntity<ThemeEntity>>> requestThemeList(@QueryMap Map<String, Object> params);

    // 主题列表接口
    @GET("circle/release/list4circle")
    Observable<ResultEntity<ListEntity<ThemeEntity>>> requestThemeSpecialListExceptCircle(@QueryMap Map<String, Object> params);

    // 主题详情
    @GET("circle/release/detail")
    Observable<ResultEntity<ThemeEntity>> requestThemeDetail(@Query("id") String id);

    // 客户端判断登录用户是否属于某个圈子
    @GET("circle/member/getrole")
    Observable<ResultEntity<Integer>> judgeCircleRole(@Query(value = "circleId") String circleId);

    // 关注事件接口
    @POST(value = "circle/relationunilateral/add")
    Observable<ResultEntity<Object>> requestAddFollow(@Body FollowEntity entity);

    // 取消关注事件接口
    @POST(value = "circle/relationunilateral/delete")
    Observable<ResultEntity<Object>> requsetDelFollow(@Body FollowEntity entity);

    //各个条目的发布接口
    @POST("circle/release/add")
    Observable<ResultEntity<String>> requestAddRelease(@Body ReleaseAcitvityEntity entity);

    //查询活动弹出的学习圈列表

    @GET("circle/release/circlelist4unrelease")
    Observable<ResultEntity<List<StudycircleEntity>>> requesUnReleasetCircleList(@Query("activityId") long activityId);

    //创建活动接口

    @POST("circle/activity/add")
    Observable<ResultEntity<CreateActicityResultEntity>> requsetAddActivity(@Body CreateActivityEntity entity);

    //修改活动接口

    @POST("circle/activity/update")
    Observable<ResultEntity<String>> requestEditActivity(@Body CreateActivityEntity entity);

    //关注列表
    @GET("circle/release/list4attention")
    Observable<ResultEntity<ListEntity<ThemeEntity>>> requestAddFollowList(@QueryMap Map<String, Object> params);

    // 活动详情
    @GET("circle/activity/detail")
    Observable<ResultEntity<ThemeEntity>> activityDetail(@QueryMap Map<String, Object> params);

    //是否关注
    @GET("circle/relationunilateral/isexist")
    Observable<ResultEntity<Boolean>> requestIsFollow(@QueryMap Map<String, Object> params);
// 鲜花评价

    @POST(value = "circle/appraise/add")
    Observable<ResultEntity<FlowerReturnEntity>> sendFlower(@Body FlowerEntity flowerBody);
//发送鲜花按钮

    @POST(value = "circle/flower/add")
    Observable<ResultEntity<SendFlowersEnity>> sendFlowers(@Body SendFlowersBodyEntity flowerBody);

    //删除某个评论
    @GET(value = "circle/comment/delete")
    Observable<ResultEntity<String>> deleteComment(@Query(value = "id") String id);

    //返回卡片删除接口

    @GET(value = "circle/reply/delete")
    Observable<ResultEntity<String>> deleteReturnCard(@Query(value = "id") String id);

    //查询评论列表
    @GET(value = "circle/comment/list")
    Observable<ResultEntity<ListEntity<ThemeCommentEntity>>> queryCommentList(@Query(value = "sourceId") String sourceId,
                                                                              @Query(value = "currentPage") String currentPage
    );

    //获取上传服务器地址
    @GET(value = "circle/fileserver/uploadurl")
    Observable<ResultEntity<UploadEntity>> getUploadUrl(@Query(value = "filePath") String filePath);

    //上传文件接口
    @Multipart
    @POST
    Observable<List<ServerUploadResultEntity>> uploadMediaFile(
            @Url String url,
            @Part MultipartBody.Part file);


    //添加评论
    @POST("circle/comment/add")
    Observable<ResultEntity<ThemeCommentEntity>> addComment(@Body CommentBodyEntity entity);

    // 根据主题ID查询回帖列表
    @GET("circle/reply/list4android")
    Observable<ResultEntity<ListEntity<ReplyEntity>>> requestReplyList(@QueryMap Map<String, Object> params);

    //退出登入
    @GET("circle/sso/logout")
    Observable<ResultEntity<String>> requestLogout();

    //登入
    @GET("circle/sso/login")
    Observable<ResultEntity<LoginEntity>> requestLogin(@QueryMap Map<String, Object> params);

    // 点赞接口
    @GET(value = "circle/reply/star")
    Observable<ResultEntity<String>> replyStar(@Query(value = "id") String id, @Query(value = "starCount") String starNum);

    // 删除动态信息
    @GET(value = "circle/release/delete")
    Observable<ResultEntity<String>> deleteRelease(@Query(value = "id") String id);

    //    删除活动
    @GET(value = "circle/activity/delete")
    Observable<ResultEntity<String>> activityRelease(@Query(value = "id") long id);

    // 发表回复
    @POST("circle/reply/add")
    Observable<ResultEntity<CreateReturnCardEntity>> requsetReturnCard(@Body CreateReturnEntity entity);

    //浏览量增加
    @GET("circle/count/updatebrowsecount")
    Observable<ResultEntity<String>> updateBrowerNum(@Query(value = "releaseId") String releaseId);

    //查询成员可见状态
    @GET("circle/auth/membervisible")
    Observable<ResultEntity<String>> requestMemberVisibleState(@Query(value = "releaseId") String releaseId);

}

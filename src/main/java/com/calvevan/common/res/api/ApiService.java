/*
 * Declares the HTTP calls the app makes, for Retrofit to turn into implementations. Each method
 * maps to a GET or POST path and sends its arguments as a request body, as query parameters or as
 * multipart parts. Each returns an RxJava Observable that emits the parsed reply. Most replies
 * arrive wrapped in ResultEntity, while the two upload calls yield a bare list of
 * ServerUploadResultEntity. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates the service, except where @Url supplies the target.
 */
package com.calvevan.common.res.api;

import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;
import com.calvevan.common.res.entity.AddUserRoleEntity;
import com.calvevan.common.res.entity.BindPhoneEntity;
import com.calvevan.common.res.entity.BindRegisterEntity;
import com.calvevan.common.res.entity.BindRegisterResultEntity;
import com.calvevan.common.res.entity.ClassEntity;
import com.calvevan.common.res.entity.ClassManageEntity;
import com.calvevan.common.res.entity.ComeInEntity;
import com.calvevan.common.res.entity.CreateClassEntity;
import com.calvevan.common.res.entity.CreateClassResultEntity;
import com.calvevan.common.res.entity.CreateQcodeEntity;
import com.calvevan.common.res.entity.LoginEntity;
import com.calvevan.common.res.entity.ModifyPasswordEntity;
import com.calvevan.common.res.entity.PhoneVerificationEntity;
import com.calvevan.common.res.entity.PhoneVerificationParamEntity;
import com.calvevan.common.res.entity.ProvinceEntity;
import com.calvevan.common.res.entity.QiniuVideoTokenEntity;
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity;
import com.calvevan.common.res.entity.RegisiterEntity;
import com.calvevan.common.res.entity.SchoolEntity;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.entity.TermEntity;
import com.calvevan.common.res.entity.ThirdConfigEntity;
import com.calvevan.common.res.entity.UpdateAvatarEntity;
import com.calvevan.common.res.entity.UpdatePhoneParamEntity;
import com.calvevan.common.res.entity.UpdateUserInfoPostEntity;
import com.calvevan.common.res.entity.UserJoinClassEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The four login variants use LoginEntity both as request and as reply, so one object shape
     * goes out and comes back; they differ only in path.
     */
    @POST("sso/oauth2/login")
    Observable<ResultEntity<LoginEntity>> ssoLogin(@Body LoginEntity params);

    @POST("sso/oauth2/login2")
    Observable<ResultEntity<LoginEntity>> ssoLogin2(@Body LoginEntity params);

    @POST("sso/oauth2/login3")
    Observable<ResultEntity<LoginEntity>> ssoLogin3(@Body LoginEntity params);

    @POST("sso/oauth2/doLogin")
    Observable<ResultEntity<LoginEntity>> ssoLoginDo(@Body LoginEntity param);

    @GET("wisdom/user/detail")
    Observable<ResultEntity<UserEntity>> getUserDetail(@Query("userId") Long userId);

    @GET("wisdom/user/get-upload-url")
    Observable<ResultEntity<String>> getUploadUrl();

    /**
     * getUploadUrlReading and newGetUploadUrl map to the same path and reply type, so either one
     * hits the same endpoint.
     */
    @GET("reading/fileserver/get-upload-url")
    Observable<ResultEntity<String>> getUploadUrlReading();

    @GET("reading/fileserver/get-upload-url")
    Observable<ResultEntity<String>> newGetUploadUrl();

    @POST("wisdom/user/update-avatar")
    Observable<ResultEntity<String>> updateAvatar(@Body UpdateAvatarEntity body);

    @POST("wisdom/user/update")
    Observable<ResultEntity<String>> updateUserInfo(@Body UpdateUserInfoPostEntity param);

    @POST("wisdom/password/update")
    Observable<ResultEntity<String>> modifyPassword(@Body ModifyPasswordEntity param);

    @Multipart
    @POST
    Observable<List<ServerUploadResultEntity>> uploadFile(@Url String fileServerPath, @Part MultipartBody.Part file);

    /**
     * Same target rule as uploadFile, but each part in the list becomes a separate part of one
     * multipart request, so several files go in one call.
     */
    @Multipart
    @POST
    Observable<List<ServerUploadResultEntity>> uploadFilesWithParts(@Url String fileServerPath, @Part List<MultipartBody.Part> parts);


    @POST("wisdom/password/phone-verification")
    Observable<ResultEntity<PhoneVerificationEntity>> phoneVerification(@Body PhoneVerificationParamEntity params);

    @POST("wisdom/qrcode-login/update")
    Observable<ResultEntity<String>> qrcodeLoginUpdate(@Body QrcodeLoginUpdateEntity params);

    @POST("wisdom/password/update-phone")
    Observable<ResultEntity<String>> updatePhonePassword(@Body UpdatePhoneParamEntity params);

    @POST("qrcode/gen")
    Observable<ResultEntity<String>> createQcodeImg(@Body CreateQcodeEntity params);

    /**
     * Both values go as query parameters on a GET; nothing is sent in a body.
     */
    @GET("wisdom/phone/sendMsg")
    Observable<ResultEntity<String>> requsetVerficationCode(@Query("telNum") String telNum, @Query("secretSign") String secretSign);

    @GET("wisdom/userbind/check-phone-code")
    Observable<ResultEntity<String>> checkPhoneCode(@Query("telNum") String telNum, @Query("code") String code);

    @POST("wisdom/register/bind-register")
    Observable<ResultEntity<BindRegisterResultEntity>> getBindRegisterOtherPlatForm(@Body BindRegisterEntity params);

    @POST("wisdom/register/phone-register")
    Observable<ResultEntity<BindRegisterResultEntity>> getBindRegisterResult(@Body BindRegisterEntity params);

    /**
     * A POST with no body: the number travels only in the telNum query parameter.
     */
    @POST("wisdom/userbind/check-phone")
    Observable<ResultEntity<Boolean>> checkTelNum(@Query("telNum") String param);

    @POST("wisdom/userbind/bind-phone")
    Observable<ResultEntity<String>> bindPhone(@Body BindPhoneEntity param);

    /**
     * Unbinding is a GET, with the number in the query string.
     */
    @GET("wisdom/userbind/unbind-phone")
    Observable<ResultEntity<String>> unbindPhone(@Query("telNum") String param);

    /**
     * The three area lists chain: list4Province takes no filter, list4City narrows by provinceCode
     * and list4District by cityCode, and all return ProvinceEntity items.
     */
    @GET("wisdom/area/list4province")
    Observable<ResultEntity<List<ProvinceEntity>>> list4Province();


    @GET("wisdom/area/list4city")
    Observable<ResultEntity<List<ProvinceEntity>>> list4City(@Query("provinceCode") String param);

    @GET("wisdom/area/list4District")
    Observable<ResultEntity<List<ProvinceEntity>>> list4District(@Query("cityCode") String param);

    /**
     * Each map entry becomes one query parameter, so the caller chooses the filters; a map filled
     * by TRecyclerView.putPageNumber or putPageNum can carry the page key here.
     */
    @GET("wisdom/school/search")
    Observable<ResultEntity<ListEntity<SchoolEntity>>> searchSchool(@QueryMap Map<String, Object> params);

    @GET("wisdom/school/list4School")
    Observable<ResultEntity<List<SchoolEntity>>> list4School(@Query("code") String params);

    /**
     * organizationId is a primitive long, so unlike getUserDetail a value is always sent.
     */
    @GET("wisdom/grade/list")
    Observable<ResultEntity<List<ClassEntity>>> getClassList(@Query("organizationId") long param);

    @GET("wisdom/term/list4Term")
    Observable<ResultEntity<List<TermEntity>>> getTermList();

    /**
     * createClass and addClass take the same CreateClassEntity and share a reply type, but post to
     * different paths.
     */
    @POST("wisdom/class/add")
    Observable<ResultEntity<CreateClassResultEntity>> createClass(@Body CreateClassEntity param);

    @POST("wisdom/userclass/add")
    Observable<ResultEntity<CreateClassResultEntity>> addClass(@Body CreateClassEntity param);

    @GET("wisdom/config/get")
    Observable<ResultEntity<ThirdConfigEntity>> getThirdConfig();

    @GET("wisdom/gradeappl/list4user")
    Observable<ResultEntity<ListEntity<ClassManageEntity>>> getClassApplyUser(@QueryMap Map<String, Object> params);

    @GET("wisdom/class/detail")
    Observable<ResultEntity<ClassEntity>> getClassDetail(@Query("classId") long param);

    @GET("wisdom/class/find-by-code")
    Observable<ResultEntity<ClassEntity>> findClassByCode(@Query("code") String param);

    @POST("wisdom/userclass/come-in")
    Observable<ResultEntity<String>> comeIn(@Body ComeInEntity param);

    @POST("wisdom/gradeappl/add")
    Observable<ResultEntity<String>> applyJoinClass(@Body UserJoinClassEntity param);

    /**
     * Deletes an application by id through a GET, with the id in the query.
     */
    @GET("wisdom/gradeappl/delete")
    Observable<ResultEntity<String>> applyDeleteJoinClass(@Query("id") long param);

    @GET("wisdom/gradeappl/list4class")
    Observable<ResultEntity<ListEntity<ClassEntity>>> getApplyClassList(@QueryMap Map<String, Object> params);

    @GET("wisdom/userclass/has-class")
    Observable<ResultEntity<Boolean>> isUserHasClass(@Query("userId") long param);

    @POST("wisdom/role/addUserRole")
    Observable<ResultEntity<String>> addUserRole(@Body AddUserRoleEntity param);

    /**
     * Both token calls take a user id and a file extension and reply with QiniuVideoTokenEntity,
     * differing only in path.
     */
    @GET("resRestAPI/cloudFile/qiniu/video/upToken")
    Observable<ResultEntity<QiniuVideoTokenEntity>> getVideoQiniuToken(@Query("userId") long userId, @Query("fileExt") String fileExt);

    @GET("activity/file/get-upload-url")
    Observable<ResultEntity<QiniuVideoTokenEntity>> getActivityQiniuToken(@Query("userId") long userId, @Query("fileExt") String fileExt);
}

package com.ixdetia.educationroom.room;

import android.text.TextUtils;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.data.UpdateInfo;
import com.ixdetia.educationroom.room.bean.LocationBean;
import com.ixdetia.educationroom.room.bean.ServerBean;
import com.ixdetia.educationroom.room.bean.UploadImageBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The room HTTP API at Constant.BaseUrl, used by the room presenters. Every request posts its
 * parameters as a form (the OSS upload as multipart); each path is named after the presenter
 * method that calls it. The server-config request goes to the full address the location answer
 * gave.
 */
interface RoomApi {

    @FormUrlEncoded
    @POST("locationReqService")
    Observable<BaseResponse<LocationBean>> locationReqService(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getUserInfo")
    Observable<BaseResponse<UserInfo>> getUserInfo(@FieldMap Map<String, String> params);

    /** A new safe key for the current one (SafeKeyUpdate, shortly before it expires). */
    @FormUrlEncoded
    @POST("updateSafeKey")
    Observable<BaseResponse<UpdateInfo>> updateSafeKey(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCourseInfo")
    Observable<BaseResponse<CourseInfo>> getCourseInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ServerBean> getServerConfigure(@Url String url, @FieldMap Map<String, String> params);

    /** An image as Base64 (parameter imgBase64); answers the image's address. */
    @FormUrlEncoded
    @POST("uploadFile")
    Observable<BaseResponse<UploadImageBean>> uploadFile(@FieldMap Map<String, String> params);

    @Multipart
    @POST("uploadFileOss")
    Observable<BaseResponse<UploadImageBean>> uploadFileOss(@PartMap Map<String, RequestBody> params,
                                                            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("uploadScreenshot")
    Observable<BaseResponse<Object>> uploadScreenshot(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("uploadUserLongTime")
    Observable<BaseResponse<Object>> uploadUserLongTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("uploadDevicesConfig")
    Observable<BaseResponse<Object>> uploadDevicesConfig(@FieldMap Map<String, String> params);

    /**
     * Built on every call, so a BaseUrl set later is used; throws when BaseUrl is no valid
     * address.
     */
    static RoomApi create() {
        String baseUrl = Constant.BaseUrl.endsWith("/") ? Constant.BaseUrl : Constant.BaseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(Client.HTTP)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RoomApi.class);
    }

    /**
     * Uploads the file at path with params as text parts; params' "fileName" names the file.
     * Gives the uploaded file's address, or fails with the reason as its message.
     */
    static Observable<String> uploadFileOss(HashMap<String, String> params, String path) {
        if (TextUtils.isEmpty(path)) {
            return Observable.error(new IOException("no file to upload"));
        }
        File file = new File(path);
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(text, entry.getValue()));
        }
        String fileName = params.containsKey("fileName") ? params.get("fileName") : file.getName();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return create().uploadFileOss(parts, filePart).map(response -> {
            if (response.getErrorInfo() != null) {
                throw new IOException(response.getErrorInfo().getError());
            }
            if (response.getData() == null || TextUtils.isEmpty(response.getData().getUrl())) {
                throw new IOException("no address in the answer");
            }
            return response.getData().getUrl();
        });
    }

    /** One HTTP client for all room requests. */
    final class Client {
        static final OkHttpClient HTTP = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        private Client() {
        }
    }
}

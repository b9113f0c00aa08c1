/*
 * Checks for a newer app version. It reads the installed versionCode of the given package, then
 * asks the server for that package's latest version record through the app's Retrofit service and
 * HttpManager. In the response, a higher server code opens a dialog whose confirm button opens the
 * download address with an ACTION_VIEW intent. Otherwise, a toast appears only when showLatestTip
 * is set.
 */
package com.weltato.update.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.jess.arms.utils.ArmsUtils;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.ToastUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 版本更新：向服务器查询应用的最新版本，比当前安装的版本新时弹框提示下载
 */
public class UpdateUtils {

    /**
     * @param showLatestTip 已是最新版本时是否提示
     */
    public static void checkUpdate(final Activity activity, String packageName, final boolean showLatestTip) {
        final int currentVersion = versionCode(activity, packageName);
        Observable<ResultEntity<VersionEntity>> observable = ArmsUtils.obtainAppComponentFromContext(activity)
                .repositoryManager().obtainRetrofitService(UpdateApi.class).getLatestVersion(packageName);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<VersionEntity>() {
            @Override
            public void onNext(VersionEntity version) {
                // A null record counts as up to date, and a server code equal to the installed one
                // shows no dialog.
                if (version != null && version.versionCode > currentVersion) {
                    showUpdateDialog(activity, version);
                } else if (showLatestTip) {
                    ToastUtil.show(activity, "已是最新版本");
                }
            }
        });
    }

    private static int versionCode(Activity activity, String packageName) {
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields 0, so any server version above 0 is offered
            // as an update.
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final VersionEntity version) {
        // No dialog is shown if the activity is already finishing when the response arrives.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setMessage(version.content)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))))
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 最新版本：版本号、版本名、更新内容、下载地址
     */
    public static class VersionEntity {
        /**
         * These fields have no setters and nothing in this class assigns them; checkUpdate and
         * showUpdateDialog read them directly.
         */
        int versionCode;
        String versionName;
        String content;
        String downloadUrl;
    }

    public interface UpdateApi {
        /**
         * The path is relative to the base URL of the Retrofit instance taken from the app
         * component, with packageName sent as a query parameter.
         */
        @GET("app/version/latest")
        Observable<ResultEntity<VersionEntity>> getLatestVersion(@Query("packageName") String packageName);
    }
}

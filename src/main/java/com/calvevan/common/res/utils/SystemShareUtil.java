package com.calvevan.common.res.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 调用系统分享
 */
public class SystemShareUtil {

    private SystemShareUtil() {
    }

    /**
     * 用系统分享面板分享一个本地文件；7.0 及以上通过 MyFileProvider（${packageName}.myFileProvider）给出 content uri
     *
     * @param title 分享面板的标题
     */
    public static void shareFile(Context context, File file, String title) {
        // A missing file returns silently instead of sharing a URI that cannot be read.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the app's manifest, or
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".myFileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // The read grant lets the app that receives the share open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, TextUtils.isEmpty(title) ? "分享" : title);
        // The context may not be an Activity, and starting an activity from any other context
        // requires NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 按扩展名取 MIME 类型，未知时为 *&#47;*
     */
    static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            // The extension is lower-cased because MimeTypeMap matches lowercase extensions, so
            // "PDF" resolves the same as "pdf".
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        }
        return "*/*";
    }
}

/*
 * Lazily created singleton that collects the file paths of JPEG and PNG images in the external
 * media store. serchPhoto clears the current list and queries on a new thread, then posts the
 * gathered list to the handler. The handler swaps that list into filePath, so results are only
 * there once the message has been handled, not when serchPhoto returns.
 */
package com.calvevan.reading.composition.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class GetImagPath {
    private static GetImagPath mImagePath;
    /**
     * Message code that links the worker's message to the handler's check.
     */
    private int msgWhat = 0X110;
    private ArrayList<String> filePath = new ArrayList<String>();

    private GetImagPath() {
    }

    public static GetImagPath getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (mImagePath == null) {
            synchronized (GetImagPath.class) {
                if (mImagePath == null) {
                    mImagePath = new GetImagPath();
                }
            }
        }
        return mImagePath;
    }

    @SuppressLint("HandlerLeak")
    Handler handler= new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == msgWhat) {
                // Replaces the list object rather than filling it, so code holding the old
                // reference does not see new results.
                filePath = (ArrayList<String>) msg.obj;
            }
        }
    };

    public void serchPhoto(final Context context) {
        filePath.clear();
        //在子线程中读取照片
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<String> paths = new ArrayList<String>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();
                // Matches three MIME types and sorts by modification date in SQL's default
                // ascending order, oldest first.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED);
                Log.e("TAG", mCursor.getCount() + "===" + paths.toString());
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.v("jdoe", "path==" + path);
                    //路径放到paths集合中
                    paths.add(path);
                }
                //关闭游标
                mCursor.close();
                //向handler发消息
                Message msg = Message.obtain();
                msg.obj = paths;
                msg.what = msgWhat;
                // The list is handed over whole, after the cursor is closed.
                handler.sendMessage(msg);
            }
        }).start();

    }
}

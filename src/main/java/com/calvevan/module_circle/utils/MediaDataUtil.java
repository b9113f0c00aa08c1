/*
 * Parses rich-editor markup attached to list items and reshapes it for display. handleMediaData
 * runs getMediaData on an RxJava IO thread, which updates each ThemeEntity in the given list in
 * place (first text paragraph, image list, audio and video flags). It then calls the listener on
 * the Android main thread once that pass returns. getEditorData separately turns one rich-text
 * string into an ordered list of EditorDataEntity, interleaving media between text segments. Both
 * rely on RichTextEditorManager.filterData to split markup into a text list and a media list
 * before either list is read.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.richeditor.editor.RichTextEditorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 根据不同数据类型分类
 */

public class MediaDataUtil {

    /**
     * With a type other than these two, filterData is not called on that item's manager.
     */
    public static final int THEME_LIST = 0;
    public static final int COMMENT = 1;
    /**
     * The list is read and written on the IO thread, so the listener's callback is the signal that
     * every item has been updated.
     */
    public static void handleMediaData(Context context, int type, List data, MediaDataListener listener){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                getMediaData(context, type, data);
                // Emits one item and no completion; the string only marks that getMediaData
                // returned.
                emitter.onNext("ok");
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String o) {
                listener.onNext();
            }

            @Override
            public void onError(Throwable e) {
                // If getMediaData throws, such as a ClassCastException when data holds something
                // other than ThemeEntity, control ends here and the listener is not called.
                String message = e.getMessage();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public interface MediaDataListener{
        void onNext();
    }

    /**
     * 数据分类（将图片，视频，音频抽出）
     * @param dataList
     * @param type：0-主题列表（解析intro），1-评论（解析content）
     */
    private static void getMediaData(Context context, int type, List dataList) {
        // A page without a list has nothing to fill; the caller's listener still runs.
        if (dataList == null) return;

        for (int i = 0; i < dataList.size(); i++) {
            // A fresh image list and manager are made for each item, so one item's media never
            // carries into the next.
            List<EditorDataEntity> imgList = new ArrayList();
            RichTextEditorManager editorManager = new RichTextEditorManager(context);
            if (type == THEME_LIST) {
                // Theme items with no intro are skipped and keep their existing fields.
                if (((ThemeEntity)dataList.get(i)).getIntro() == null) continue;
                editorManager.filterData(((ThemeEntity)dataList.get(i)).getIntro());
            } else if (type == COMMENT) {
                // Comment items are cast to ThemeEntity as well; their content is parsed, then
                // overwritten by the first text paragraph found.
                editorManager.filterData(((ThemeEntity)dataList.get(i)).getContent());
            }

            //获取第一段文字
            for (int j = 0; j < editorManager.getEditShowList().size(); j++) {
                EditorDataEntity dataEntity = (EditorDataEntity) editorManager.getEditShowList().get(j);
                // The first textTag whose trimmed text is non-empty becomes the content and sets
                // mediaType to textTag; blank paragraphs are passed over.
                if (dataEntity.getType().equals("textTag") && !TextUtils.isEmpty(dataEntity.getText().trim())) {
                    ((ThemeEntity)dataList.get(i)).setContent(dataEntity.getText());
                    ((ThemeEntity)dataList.get(i)).setMediaType(dataEntity.getType());
                    break;
                }
            }

            //获取图片，视频，音频
            for (int k = 0; k < editorManager.getEditorDataList().size(); k++) {
                EditorDataEntity dataEntity = (EditorDataEntity) editorManager.getEditorDataList().get(k);
                if (dataEntity.getType().equals("imageTag")) {
                    // The same imgList is set again for each image, so after the loop the item
                    // holds all its images in editor-list order. setImageList is never called for
                    // an item without images.
                    imgList.add(dataEntity);
                    ((ThemeEntity)dataList.get(i)).setImageList(imgList);
                }

                // Each audio entry overwrites mediaPath, so the last one's URL is kept.
                if (dataEntity.getType().equals("audioTag")) {
                    ((ThemeEntity)dataList.get(i)).setHasAudio(true);
                    ((ThemeEntity)dataList.get(i)).setMediaPath(dataEntity.getUrl());
                }

                if (dataEntity.getType().equals("videoTag")) {
                    ((ThemeEntity)dataList.get(i)).setHasVideo(true);
                }
                // For comments, mediaType ends as the type of the last media entry, replacing the
                // textTag set above.
                if (type == COMMENT) ((ThemeEntity)dataList.get(i)).setMediaType(dataEntity.getType());
            }
        }
    }

    /**
     * 把返回的富文本内容排序
     * @param richEditorContent
     * @return 排序后的内容，空白文字段已去除，alinkTag的text补全为完整地址
     */
    public static List<EditorDataEntity> getEditorData(Context context, String richEditorContent) {

        // Input that TextUtil treats as empty returns a new empty list without creating a manager.
        if (TextUtil.isEmpty(richEditorContent)) return new ArrayList<>();

        RichTextEditorManager richTextEditorManager = new RichTextEditorManager(context);
        richTextEditorManager.filterData(richEditorContent);
        List editShowList = richTextEditorManager.getEditShowList();
        List editorDataList = richTextEditorManager.getEditorDataList();

        /*
         * 按照position重新排序
         */
        Collections.sort(editorDataList, new Comparator<EditorDataEntity>() {
            @Override
            public int compare(EditorDataEntity o1, EditorDataEntity o2) {
                // Ascending by position, so lower positions are placed first.
                return (o1.getPosition() - o2.getPosition());
            }
        });

        //将多媒体穿插到文字段之间，超出部分追加到末尾
        for (int i = 0; i < editorDataList.size(); i++) {
            // Media i goes to index 2i+1, right after text i. With texts [T0,T1] and media
            // [M0,M1,M2]: i=0 inserts at 1 giving [T0,M0,T1]; i=1 uses index 3, which equals the
            // size, so M1 is appended; i=2 needs 5 > 4, so M2 is appended at the end.
            if (i * 2 + 1 > editShowList.size()) editShowList.add(editorDataList.get(i));
            else editShowList.add(i * 2 + 1, editorDataList.get(i));
        }

        List<EditorDataEntity> editorData = new ArrayList<>();
        for (int i = 0; i < editShowList.size(); i++) {
            EditorDataEntity editorDataEntity = (EditorDataEntity) editShowList.get(i);
            // Blank text segments are dropped only here, after interleaving, so the media slots
            // above were counted against the unfiltered text list.
            if (editorDataEntity.getType().equals("textTag") && TextUtil.isEmpty(editorDataEntity.getText().trim())) continue;
            // Link text without "http" is treated as a relative path and prefixed with
            // Network.FILE_SERVER_COMMON_URL and a slash; the entity is changed in place.
            if (editorDataEntity.getType().equals("alinkTag")) editorDataEntity.setText(editorDataEntity.getText().contains("http") ? editorDataEntity.getText() : Network.FILE_SERVER_COMMON_URL + "/" + editorDataEntity.getText());
            editorData.add(editorDataEntity);
        }

        return editorData;
    }
}

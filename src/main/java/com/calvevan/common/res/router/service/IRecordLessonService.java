/*
 * ARouter provider contract for opening image annotation, image comment and lesson recording. The
 * recording result arrives later as a string through OnRecordLessonCallBack rather than as a
 * return value.
 */
package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;

//录课、批注
public interface IRecordLessonService extends IProvider {

    //打开图片批注
    void openAnnotation(AnnotationImageParamsEntity params);

    //打开图片点评
    void openComment(AnnotationImageParamsEntity params, boolean audioComment, boolean videoComment);

    //打开录课，结束后把结果（如上传后的地址）回调出去
    void openRecordLesson(OnRecordLessonCallBack callBack, boolean needUpload, boolean showPreview);

    //录课结果回调
    interface OnRecordLessonCallBack {
        /**
         * With a single abstract method, a lambda can implement this callback.
         */
        void onResult(String data);
    }
}

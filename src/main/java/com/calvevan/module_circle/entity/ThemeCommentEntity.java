/*
 * Extends ThemeEntity with a target name, a user name and a list of EditorDataEntity, and
 * implements both Parcelable and the adapter library's MultiItemEntity, so one object can be
 * parcelled and also shown as a typed list row.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论实体（包括主题和注视菜单布局）
 */
public class ThemeCommentEntity extends ThemeEntity implements Parcelable,
        com.chad.library.adapter.base.entity.MultiItemEntity {
    /******************注视************/
    private String targetName;
    /******************评论***********/
    private String userName;
    private List<EditorDataEntity> editorDataEntities;

    public String getTargetName() {
        return targetName;
    }

    public List<EditorDataEntity> getEditorDataEntities() {
        return editorDataEntities;
    }

    public void setEditorDataEntities(List<EditorDataEntity> editorDataEntities) {
        this.editorDataEntities = editorDataEntities;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's values go first, matching the Parcel constructor, which calls super(in)
        // before reading targetName and then userName; changing one order without the other
        // misreads the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.targetName);
        dest.writeString(this.userName);
    }

    public ThemeCommentEntity() {
    }

    protected ThemeCommentEntity(Parcel in) {
        super(in);
        this.targetName = in.readString();
        this.userName = in.readString();
    }

    /**
     * createFromParcel goes through the protected constructor, so the parent's fields and then the
     * two strings are restored into a ThemeCommentEntity.
     */
    public static final Parcelable.Creator<ThemeCommentEntity> CREATOR = new Parcelable.Creator<ThemeCommentEntity>() {
        @Override
        public ThemeCommentEntity createFromParcel(Parcel source) {
            return new ThemeCommentEntity(source);
        }

        @Override
        public ThemeCommentEntity[] newArray(int size) {
            return new ThemeCommentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Carries one lesson between screens through a Parcel: writeToParcel writes all thirteen fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. A field added to one side must be added at the same position on the other. There are no
 * setters, so values come only from a Parcel or from Gson filling the fields.
 */
package com.ixdetia.educationroom.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lesson as the course-info request returns it, passed to the room screens as an intent
 * extra. type: "0" large class, "1" standard class, "2" trial lesson, "3" class by invitation.
 * class_btime / class_etime are in seconds, as text; nCurrentTime is the server's clock at the
 * time of the answer, also in seconds.
 */
public class CourseInfo implements Parcelable {
    private String class_id;
    private String class_name;
    private String course_name;
    private String type;
    private String class_btime;
    private String class_etime;
    private long nCurrentTime;
    private String appId;
    private String teacherId;
    private String teacher_name;
    private String assistantId;
    private String push_rtmp;
    private String pull_rtmp;

    /**
     * Gson, the converter RoomApi uses for getCourseInfo, builds instances through this
     * constructor and fills the private fields by name, so each field name must match the answer's
     * key.
     */
    public CourseInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two readString calls would
     * silently put one string into another's field, and moving readLong would misread every value
     * after it.
     */
    protected CourseInfo(Parcel in) {
        class_id = in.readString();
        class_name = in.readString();
        course_name = in.readString();
        type = in.readString();
        class_btime = in.readString();
        class_etime = in.readString();
        nCurrentTime = in.readLong();
        appId = in.readString();
        teacherId = in.readString();
        teacher_name = in.readString();
        assistantId = in.readString();
        push_rtmp = in.readString();
        pull_rtmp = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_id);
        dest.writeString(class_name);
        dest.writeString(course_name);
        dest.writeString(type);
        dest.writeString(class_btime);
        dest.writeString(class_etime);
        dest.writeLong(nCurrentTime);
        dest.writeString(appId);
        dest.writeString(teacherId);
        dest.writeString(teacher_name);
        dest.writeString(assistantId);
        dest.writeString(push_rtmp);
        dest.writeString(pull_rtmp);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from an
     * intent extra.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getType() {
        return type;
    }

    public String getClass_btime() {
        return class_btime;
    }

    public String getClass_etime() {
        return class_etime;
    }

    /**
     * This is the same unit as class_btime and class_etime once they are parsed from text. For
     * example, class_btime "1000" with nCurrentTime 940 leaves 60 seconds before the start.
     */
    public long getnCurrentTime() {
        return nCurrentTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getPush_rtmp() {
        return push_rtmp;
    }

    public String getPull_rtmp() {
        return pull_rtmp;
    }

    @Override
    public String toString() {
        // Leaves out appId, teacher_name, assistantId, push_rtmp and pull_rtmp.
        return "CourseInfo{class_id='" + class_id + "', class_name='" + class_name
                + "', course_name='" + course_name + "', type='" + type
                + "', class_btime='" + class_btime + "', class_etime='" + class_etime
                + "', nCurrentTime=" + nCurrentTime + ", teacherId='" + teacherId + "'}";
    }
}

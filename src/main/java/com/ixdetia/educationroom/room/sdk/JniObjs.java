/*
 * Carries one engine event inside an Android Intent as a Parcelable. The sender fills a new
 * instance through the no-argument constructor. The receiving side rebuilds it through CREATOR and
 * the Parcel constructor. That constructor reads the fields in exactly the order writeToParcel
 * writes them, so adding, removing or reordering a field means changing both in step.
 */
package com.ixdetia.educationroom.room.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One RTC engine event, broadcast by MyTTTRtcEngineEventHandler and read by RoomLiveHelp.
 * mJniType names the event; the other fields are filled as that event needs.
 */
public class JniObjs implements Parcelable {
    /**
     * Event code, taken from the constants in MyTTTRtcEngineEventHandler, such as 1 for a user
     * joining; fields an event does not set keep their defaults of 0, false or null.
     */
    public int mJniType;
    public long mUid;
    public String mDeviceID;
    public int mWidth;
    public int mHeight;
    public String msSeqID;
    public int error;
    public int mErrorType;
    public int mIdentity;
    public int mVideoType;
    public boolean mIsEnableVideo;
    public int mRole;

    public JniObjs() {
    }

    /**
     * Reads the fields back in writeToParcel's order; a single mismatch would shift every later
     * value into the wrong field.
     */
    protected JniObjs(Parcel in) {
        mJniType = in.readInt();
        mUid = in.readLong();
        mDeviceID = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        msSeqID = in.readString();
        error = in.readInt();
        mErrorType = in.readInt();
        mIdentity = in.readInt();
        mVideoType = in.readInt();
        // The boolean travels as a byte; any nonzero byte reads as true.
        mIsEnableVideo = in.readByte() != 0;
        mRole = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mJniType);
        dest.writeLong(mUid);
        dest.writeString(mDeviceID);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(msSeqID);
        dest.writeInt(error);
        dest.writeInt(mErrorType);
        dest.writeInt(mIdentity);
        dest.writeInt(mVideoType);
        // Written as 1 or 0 to match the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (mIsEnableVideo ? 1 : 0));
        dest.writeInt(mRole);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so there are no special flags to report.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; the framework uses it to rebuild a JniObjs
     * from the Intent extra.
     */
    public static final Creator<JniObjs> CREATOR = new Creator<JniObjs>() {
        @Override
        public JniObjs createFromParcel(Parcel in) {
            return new JniObjs(in);
        }

        @Override
        public JniObjs[] newArray(int size) {
            return new JniObjs[size];
        }
    };
}

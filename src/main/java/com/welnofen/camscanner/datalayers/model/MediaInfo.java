/*
 * Parcelable carrier of a photo path and two flags, so the photo can pass between screens in an
 * intent. The parcel constructor and writeToParcel must stay in step.
 */
package com.welnofen.camscanner.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo taken by the camera screen, handed to the document screen in an intent.
 */
public class MediaInfo implements Parcelable {
    public String imagePath;
    public boolean isfromCamera;
    public boolean isVideo;

    public MediaInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other would shift every value that follows.
     */
    protected MediaInfo(Parcel in) {
        imagePath = in.readString();
        // A Parcel here carries each boolean as a byte, where any nonzero value means true.
        isfromCamera = in.readByte() != 0;
        isVideo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeByte((byte) (isfromCamera ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}

// Stand-in for the Phoenix picker's MediaEntity (not served by any registry): one picked file, with its compressed copy when there is one.
package com.guoxiaoxing.phoenix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntity implements Parcelable {

    private final String localPath;
    private final String compressPath;

    public MediaEntity(String localPath, String compressPath) {
        this.localPath = localPath;
        this.compressPath = compressPath;
    }

    protected MediaEntity(Parcel in) {
        localPath = in.readString();
        compressPath = in.readString();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(compressPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };
}

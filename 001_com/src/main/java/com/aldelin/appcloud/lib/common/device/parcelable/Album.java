package com.aldelin.appcloud.lib.common.device.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：其中的照片列表。
 */
public class Album implements Parcelable {

    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public Album() {
    }

    protected Album(Parcel in) {
        bitList = in.createTypedArrayList(PhotoItem.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public List<PhotoItem> getBitList() {
        return bitList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bitList);
    }
}

package com.aldelin.appcloud.lib.common.device.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张照片（或附件）：本地路径或网络地址、文件名、上传到对象存储后的名称、
 * 编号及在相册中是否被选中。
 */
public class PhotoItem implements Parcelable {

    private int photoID;
    private String photoPath;
    private String fileName;
    private String ossName;
    private boolean select;

    public PhotoItem() {
    }

    public PhotoItem(int photoID, String photoPath) {
        this.photoID = photoID;
        this.photoPath = photoPath;
    }

    protected PhotoItem(Parcel in) {
        photoID = in.readInt();
        photoPath = in.readString();
        fileName = in.readString();
        ossName = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOssName() {
        return ossName;
    }

    public void setOssName(String ossName) {
        this.ossName = ossName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoID);
        dest.writeString(photoPath);
        dest.writeString(fileName);
        dest.writeString(ossName);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}

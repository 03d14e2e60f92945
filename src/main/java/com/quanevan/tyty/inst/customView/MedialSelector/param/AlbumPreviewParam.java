/*
 * Carries the data for an album preview screen as a Parcelable: all paths, the selected paths, the
 * current index, a total count and the selection limit. writeToParcel and the Parcel constructor
 * must use the same sequence, two string lists then three ints, or the fields are restored
 * shifted.
 */
package com.quanevan.tyty.inst.customView.MedialSelector.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlbumPreviewParam implements Parcelable {
    private List<String> pathList;
    private List<String> selectedList;
    private int currentIndex;
    private int totalCount;
    private int maxSelectable;


    /**
     * Stores the given lists by reference, so changes the caller makes to them show through this
     * object until it is parcelled.
     */
    public AlbumPreviewParam(List<String> pathList, List<String> selectedList, int currentIndex, int totalCount, int maxSelectable) {
        this.pathList = pathList;
        this.selectedList = selectedList;
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
        this.maxSelectable = maxSelectable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as null from createStringArrayList, so
        // null survives the round trip.
        dest.writeStringList(this.pathList);
        dest.writeStringList(this.selectedList);
        dest.writeInt(this.currentIndex);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.maxSelectable);
    }

    protected AlbumPreviewParam(Parcel in) {
        this.pathList = in.createStringArrayList();
        this.selectedList = in.createStringArrayList();
        this.currentIndex = in.readInt();
        this.totalCount = in.readInt();
        this.maxSelectable = in.readInt();
    }

    /**
     * Android finds the unparcelling factory through this exact public static field name.
     */
    public static final Parcelable.Creator<AlbumPreviewParam> CREATOR = new Parcelable.Creator<AlbumPreviewParam>() {
        @Override
        public AlbumPreviewParam createFromParcel(Parcel source) {
            return new AlbumPreviewParam(source);
        }

        @Override
        public AlbumPreviewParam[] newArray(int size) {
            return new AlbumPreviewParam[size];
        }
    };

    public List<String> getPathList() {
        return pathList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }
}

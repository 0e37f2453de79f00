/*
 * Holds one social-network user's id, display name, gender, icon URL and icon size, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the six fields in a
 * fixed order, and CREATOR reads them back in that same order through the public constructor, so
 * the two must stay in step.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend on a social network.
 */
public class EfunSocialUserInfo implements Parcelable {
    private final String thirdId;
    private final String displayUserName;
    private final String gender;
    private final String iconUrl;
    private final int iconWidth;
    private final int iconHeight;

    public EfunSocialUserInfo(String thirdId, String displayUserName, String gender, String iconUrl, int iconWidth, int iconHeight) {
        this.thirdId = thirdId;
        this.displayUserName = displayUserName;
        this.gender = gender;
        this.iconUrl = iconUrl;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public String getGender() {
        return gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thirdId);
        dest.writeString(displayUserName);
        dest.writeString(gender);
        dest.writeString(iconUrl);
        dest.writeInt(iconWidth);
        dest.writeInt(iconHeight);
    }

    public static final Creator<EfunSocialUserInfo> CREATOR = new Creator<EfunSocialUserInfo>() {
        @Override
        public EfunSocialUserInfo createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so the four readString calls
            // fill thirdId, displayUserName, gender and iconUrl in the order they were written,
            // and the two readInt calls fill width then height; adding a field means changing both
            // this line and writeToParcel.
            return new EfunSocialUserInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public EfunSocialUserInfo[] newArray(int size) {
            return new EfunSocialUserInfo[size];
        }
    };
}

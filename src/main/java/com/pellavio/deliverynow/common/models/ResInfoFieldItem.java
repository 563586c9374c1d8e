/*
 * Parcelable pair of id and value strings that Android can pass between components. writeToParcel
 * and readFromParcel handle Id then Value, and CREATOR rebuilds items through the Parcel
 * constructor.
 */
package com.pellavio.deliverynow.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResInfoFieldItem implements Parcelable {
    private String Id;
    private String Value;

    public ResInfoFieldItem() {
    }

    public ResInfoFieldItem(Parcel source) {
        readFromParcel(source);
    }


    public ResInfoFieldItem(String id, String value) {
        super();
        Id = id;
        Value = value;
    }

    public int describeContents() {
        return 0;
    }


    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    private void readFromParcel(Parcel source) {
        Id = source.readString();
        Value = source.readString();
    }

    /**
     * The write order must match readFromParcel: a new field has to be written and read at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Value);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public ResInfoFieldItem createFromParcel(Parcel source) {
            return new ResInfoFieldItem(source);
        }

        @Override
        public ResInfoFieldItem[] newArray(int size) {
            return new ResInfoFieldItem[size];
        }
    };
}

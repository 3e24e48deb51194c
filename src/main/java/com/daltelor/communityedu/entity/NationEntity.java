/*
 * A nation's id and name that can be passed between components inside a Parcel.
 */
package com.daltelor.communityedu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NationEntity implements Parcelable {
    public String id;
    public String name;

    public NationEntity() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other would swap id and name.
     */
    protected NationEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NationEntity> CREATOR = new Creator<NationEntity>() {
        @Override
        public NationEntity createFromParcel(Parcel in) {
            return new NationEntity(in);
        }

        @Override
        public NationEntity[] newArray(int size) {
            // Gives an array of the requested size with every element null, to be filled by the
            // Parcel reader.
            return new NationEntity[size];
        }
    };
}

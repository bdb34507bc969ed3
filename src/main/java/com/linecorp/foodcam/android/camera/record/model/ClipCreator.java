/*
 * Rebuilds a VideoModel.Clip from a Parcel through its Parcel constructor and allocates Clip
 * arrays; it backs Clip.CREATOR.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator {

    @Override
    public final VideoModel.Clip createFromParcel(Parcel parcel) {
        return new VideoModel.Clip(parcel);
    }

    @Override
    public final VideoModel.Clip[] newArray(int size) {
        return new VideoModel.Clip[size];
    }
}

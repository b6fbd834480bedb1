// Stand-in for the LeCloud player SDK's live LiveInfo (not the real SDK): a live stream's state
// (1 = on), its rates and the default rate; passed in a Bundle, so Parcelable.
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveInfo implements Parcelable {
    private final int activityState;
    private final List<String> vtypes;
    private final String defaultVtype;

    public LiveInfo(int activityState, List<String> vtypes, String defaultVtype) {
        this.activityState = activityState;
        this.vtypes = vtypes;
        this.defaultVtype = defaultVtype;
    }

    public int getActivityState() {
        return activityState;
    }

    public List<String> getVtypes() {
        return vtypes;
    }

    public String getDefaultVtype() {
        return defaultVtype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityState);
        dest.writeStringList(vtypes);
        dest.writeString(defaultVtype);
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            int state = in.readInt();
            List<String> vtypes = new ArrayList<>();
            in.readStringList(vtypes);
            return new LiveInfo(state, vtypes, in.readString());
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}

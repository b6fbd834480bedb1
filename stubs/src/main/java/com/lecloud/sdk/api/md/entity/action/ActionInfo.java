// Stand-in for the LeCloud player SDK's ActionInfo (not the real SDK): a live action, with its state
// (1 = on) and its lives; passed in a Bundle, so Parcelable.
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActionInfo implements Parcelable {
    private final int activityState;
    private final List<LiveInfo> liveInfos;

    public ActionInfo(int activityState, List<LiveInfo> liveInfos) {
        this.activityState = activityState;
        this.liveInfos = liveInfos;
    }

    public int getActivityState() {
        return activityState;
    }

    public List<LiveInfo> getLiveInfos() {
        return liveInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityState);
        dest.writeInt(liveInfos.size());
        for (LiveInfo live : liveInfos) {
            dest.writeString(live.getLiveId());
            dest.writeInt(live.getStatus());
        }
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            int state = in.readInt();
            List<LiveInfo> lives = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                lives.add(new LiveInfo(in.readString(), in.readInt()));
            }
            return new ActionInfo(state, lives);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}

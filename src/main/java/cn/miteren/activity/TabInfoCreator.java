/*
 * Parcelable creator for MyZikaoIndicatorFragmentActivity.TabInfo. createFromParcel passes the
 * parcel to the TabInfo constructor, and newArray returns a TabInfo array of the requested size
 * with null entries, typed as Object[].
 */
package cn.miteren.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class TabInfoCreator implements Parcelable.Creator {
    public MyZikaoIndicatorFragmentActivity.TabInfo createTabInfo(Parcel in) {
        return new MyZikaoIndicatorFragmentActivity.TabInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newTabInfoArray(size);
    }

    public MyZikaoIndicatorFragmentActivity.TabInfo[] newTabInfoArray(int size) {
        return new MyZikaoIndicatorFragmentActivity.TabInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createTabInfo(source);
    }
}

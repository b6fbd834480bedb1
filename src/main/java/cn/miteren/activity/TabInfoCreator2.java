/*
 * Parcelable creator that rebuilds MyZikaoIndicatorFragmentActivity.TabInfo objects from a Parcel
 * through TabInfo's Parcel constructor, and allocates typed TabInfo arrays. The raw Creator
 * methods delegate to the typed ones.
 */
package cn.miteren.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class TabInfoCreator2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createTabInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createTabInfoArray(size);
    }

    public MyZikaoIndicatorFragmentActivity.TabInfo createTabInfo(Parcel in) {
        return new MyZikaoIndicatorFragmentActivity.TabInfo(in);
    }

    public MyZikaoIndicatorFragmentActivity.TabInfo[] createTabInfoArray(int size) {
        return new MyZikaoIndicatorFragmentActivity.TabInfo[size];
    }

}

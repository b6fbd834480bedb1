// Stand-in for JPush's cn.jpush.android.api.BasicPushNotificationBuilder (not the real SDK): holds
// the notification style the app sets; nothing shows notifications.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}

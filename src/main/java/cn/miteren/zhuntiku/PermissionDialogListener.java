package cn.miteren.zhuntiku;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "确定" of the storage permission dialog: asks again while the system still shows its request,
 * otherwise opens the app's settings page.
 */
class PermissionDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final boolean fromFirst;

    PermissionDialogListener(MainActivity activity, boolean fromFirst) {
        this.activity = activity;
        this.fromFirst = fromFirst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fromFirst) {
            activity.checkStoragePermission();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}

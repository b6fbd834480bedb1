/*
 * Drives CaptureActivity, the QR scanner, with synthetic camera frames. frame() draws a QR code of
 * the given text into the luminance plane of an NV21 buffer sized to the preview. The tests feed
 * these frames through Robolectric's camera shadow and reach the activity's private camera field
 * by reflection. A link opens Activity_WebView and releases the camera, plain text is shown as a
 * toast, and a blank frame is ignored. Without camera permission no camera is opened, and a denied
 * request finishes the screen.
 */
package cn.miteren.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.SettingJobsTest;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    @Before
    public void server() {
        Backend.start();
    }

    static Camera camera(CaptureActivity scan) throws Exception {
        // The camera field is private, so it is read by reflection; it stays null when the
        // activity never opened a camera.
        java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(scan);
    }

    /** A preview frame (NV21) of the camera's size, showing the text as a QR code, or blank. */
    static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full Y plane followed by a half-height interleaved VU plane, so a 640x480
        // preview needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 255 paints the whole image white; only the Y plane is drawn on below.
        java.util.Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // The code is scaled to the preview size, and its dark modules become 0 in the Y
            // plane.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scanACodeFromTheStudyTabMenuAndOpenItsLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = App.launchToMain(CPA);
        // Each call takes one started intent, so looping until null drains the queue before the
        // scan opens anything.
        while (App.started(main) != null) {
            // drop what the start path opened
        }
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:2131558753:0")
                .getView().findViewById(R.id.imageView_title_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.titlepop_lv);
        // Position 2 is the menu's scan entry.
        menu.performItemClick(null, 2, 2);
        CaptureActivity scan = App.follow(main);
        Camera camera = camera(scan);
        assertTrue(shadowOf(camera).isPreviewing());

        // A blank frame holds no code, so scanning goes on.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, "http://www.example/news/1.html"));
        // A decoded link finishes the scan and releases the camera, then opens the web screen with
        // the link as its url.
        assertTrue(scan.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        Intent web = App.started(scan);
        assertEquals(Activity_WebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example/news/1.html", web.getStringExtra("url"));
    }

    @Test
    public void plainTextIsShownAndNoCameraWithoutPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scan = App.open(CaptureActivity.class);
        Camera camera = camera(scan);
        shadowOf(camera).invokePreviewCallback(frame(camera, "ZK-2026-0042"));
        assertEquals("ZK-2026-0042", SettingJobsTest.toast());
        // Plain text only shows a toast and opens nothing.
        assertNull(App.started(scan));
        assertTrue(scan.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CaptureActivity denied = App.open(CaptureActivity.class);
        assertNull(camera(denied));
        // With permission denied no camera is opened; reporting a denial for request code 1
        // finishes the screen with a toast.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要相机权限才能扫一扫", SettingJobsTest.toast());
        assertTrue(denied.isFinishing());
    }
}

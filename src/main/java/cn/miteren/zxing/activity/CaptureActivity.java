/*
 * Scans codes from the camera preview. Each frame is decoded with zxing until one holds a code;
 * then the camera stops and the text is handled once before the screen closes. The camera opens in
 * onResume and closes in onPause. When the camera permission is missing, onCreate asks for it and
 * the permission result opens the camera. camera is non-null exactly while a camera is held, and
 * every open and close checks it.
 */
package cn.miteren.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫: decodes the camera preview frames with zxing; a scanned web link opens like links
 * elsewhere in the app (AppUtils.startByType), any other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {
    private static final int REQUEST_CAMERA = 1;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private CustomToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        toast = new CustomToast(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("扫一扫");
        titleBar.getBackImage().setOnClickListener(this);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
        // The request is asynchronous: the startCamera call in onResume returns early, and the
        // permission result opens the camera later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // A denial, or an empty result from an interrupted request, closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                toast.showText("需要相机权限才能扫一扫");
                finish();
            }
        }
    }

    private void startCamera() {
        // Guards against opening twice, since both onResume and the permission result call this,
        // and against opening without permission.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            stopCamera();
            toast.showText("无法打开相机");
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared before the camera stops, so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are NV21: the first width * height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decodeWithState throws NotFoundException when the frame has no readable code.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Stopping first ends the preview callbacks, so later frames cannot handle the same
            // code again.
            stopCamera();
            handleText(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame; the next frame is tried
        } finally {
            // Reset runs after every attempt, whether or not a code was found.
            reader.reset();
        }
    }

    private void handleText(String text) {
        DebugLog.log("扫描结果:" + text);
        // Web links and mqqwpa links go to AppUtils.startByType with the scanned text; any other
        // text only appears in a toast.
        if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("mqqwpa")) {
            AppUtils.startByType(this, "", "0", "1", text, "", false);
        } else {
            toast.showText(text);
        }
        // The screen closes after any result, so each opening scans one code.
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // If the camera opened before the surface existed, the preview is attached and started
        // again now that the surface is ready.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageview_title_back) {
            finish();
        }
    }
}

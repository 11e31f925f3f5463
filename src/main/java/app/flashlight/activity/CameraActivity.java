package app.flashlight.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.FollowUpTask;

import app.main.R;

import compat.ActivityDelegate;
import compat.BaseActivity;

import app.text.EventDispatcher;
import java.util.EventListener;

import app.click.ActionClickListener;

import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.PreviewCallback;
import camera.ShutterMuter;

import app.flashlight.view.ViewfinderView;
import app.startup.StringCipher;

import app.camera.CameraHandler;
import app.camera.DecodeThread;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, EventListener {

    public final ActivityDelegate delegate;
    public TextView flashLabel;
    public ProgressDialog progressDialog;
    public boolean hasSurface;
    public boolean resumed;
    public CameraHandler cameraHandler;
    public RelativeLayout optionButton;
    public RelativeLayout flashButton;
    public boolean flashOn;
    public ViewfinderView viewfinderView;
    public String imagePath;
    public boolean vibrateOnScan;

    public CameraActivity(){
        this.delegate = new ActivityDelegate(this);
        this.flashOn = false;
        emptyString();
    }

    @Override
    public final void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.sjds);
        Application application = getApplication();
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        this.viewfinderView = findViewById(R.id.f339);
        this.optionButton = findViewById(R.id.feur);
        this.flashButton = findViewById(R.id.z6w6);
        this.flashLabel = findViewById(R.id.mqk2);
        this.optionButton.setOnClickListener(new ActionClickListener(this, 0));
        this.flashButton.setOnClickListener(new ActionClickListener(this, 1));
        this.flashLabel.setOnClickListener(new ActionClickListener(this, 2));
        this.hasSurface = false;
        emptyString();
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        emptyString();
    }

    @Override
    public final void onPause(){
        super.onPause();
        if (this.flashOn){
            this.flashOn = !this.flashOn;
            toggleFlash();
        }

        CameraHandler cameraHandler = this.cameraHandler;
        if (cameraHandler != null){
            cameraHandler.state = 3;
            // Stop the preview and detach the callbacks from the handler
            CameraManager manager = CameraManager.instance;
            Camera camera = CameraManager.camera;
            if (camera != null){
                if (manager.previewing){
                    if (!manager.useOneShotPreviewCallback){
                        camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    PreviewCallback previewCallback = manager.previewCallback;
                    previewCallback.previewHandler = null;
                    previewCallback.previewMessage = 0;
                    AutoFocusCallback autoFocusCallback = manager.autoFocusCallback;
                    autoFocusCallback.autoFocusHandler = null;
                    autoFocusCallback.autoFocusMessage = 0;
                    manager.previewing = false;
                }
            }
            DecodeThread decodeThread = cameraHandler.decodeThread;
            try {
                decodeThread.handlerInitLatch.await();
            } catch (InterruptedException unused){
            }
            Message.obtain(decodeThread.handler, R.id.quit).sendToTarget();
            try {
                decodeThread.join();
            } catch (InterruptedException unused2){
            }
            cameraHandler.removeMessages(R.id.decode_succeeded);
            cameraHandler.removeMessages(R.id.decode_failed);
            this.cameraHandler = null;
        }
        // Release the camera
        if (CameraManager.camera != null){
            Object service = ShutterMuter.service;
            if (service != null){
                Object[] args = {Boolean.FALSE};
                ShutterMuter.invoke(ShutterMuter.method, service, args);
            }
            CameraManager.camera.release();
            CameraManager.camera = null;
        }
        emptyString();
    }

    @Override
    public final void onResume(){
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.bfvy);
        SurfaceHolder holder = surfaceView.getHolder();

        if (this.hasSurface){
            boolean opened = true;
            try {
                CameraManager.instance.openDriver(holder);
            } catch (IOException | RuntimeException driverException){
                opened = false;
            }
            if (opened && this.cameraHandler == null){
                this.cameraHandler = new CameraHandler(this, null, null);
            }
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        emptyString();

        TimeUnit.values();
        AudioManager audioManager = (AudioManager) getSystemService(StringCipher.decodeValue(decodeString("")));
        audioManager.getRingerMode();
        this.resumed = true;
        emptyString();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){
        emptyString();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder){
        if (!this.hasSurface){
            this.hasSurface = true;
            try {
                CameraManager.instance.openDriver(surfaceHolder);
            } catch (IOException | RuntimeException driverException){
                emptyString();
                return;
            }
            if (this.cameraHandler == null){
                this.cameraHandler = new CameraHandler(this, null, null);
            }
        }
        emptyString();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder){
        this.hasSurface = false;
        emptyString();
    }

    // Applies the current flash state to the camera and the flash button
    public final void toggleFlash() {
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera.Parameters parameters;
        Camera camera = CameraManager.camera;
        if (this.flashOn) {
            this.flashButton.setBackground(getResources().getDrawable(R.drawable.j2n9));
            parameters = camera.getParameters();
            emptyString();
            ignore("", "");
            parameters.setFlashMode(StringCipher.decodeValue(decodeString("")));
        } else {
            this.flashButton.setBackground(getResources().getDrawable(R.drawable.oss0));
            parameters = camera.getParameters();
            emptyString();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(parameters);
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void ignore(String s1, String s2) {
    }

    // Decodes a Base64 payload, takes its second part and unescapes it
    public static String decodeString(String t) {
        String val;
        try {
            Thread.yield();
            byte[] bytes = Base64.decode(t, 0);
            Collections.emptyList();
            String decoded = new String(bytes);
            emptyString();
            ignore("", "");
            String[] split = decoded.split("");
            SystemClock.uptimeMillis();
            val = split[1];
        } catch(Exception ex) {
            emptyString();
            return t;
        }
        Locale.getDefault();
        emptyString();
        emptyString();
        ignore("'", "'");
        String replace = val.replace("\\'", "'");
        VelocityTracker.obtain();
        emptyString();
        ignore("", "");
        emptyString();
        ignore("\n", "\n");
        String replace2 = replace.replace("", "\n");
        Runtime.getRuntime();
        emptyString();
        ignore("", "");
        emptyString();
        ignore("", "");
        String replace3 = replace2.replace("", "");
        emptyString();
        return replace3;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Uri selectedImage = null;
        if (resultCode == RESULT_OK && requestCode == 100) {
            selectedImage = imageReturnedIntent.getData();
            String path = null;
            Cursor cursor;
            String imageId;
            int columnIndex;
            try {
                String wholeID = DocumentsContract.getDocumentId(selectedImage);
                emptyString();
                ignore(":", ":");
                String[] splits = wholeID.split(":");
                if (splits != null) {
                    if (splits.length > 1) {
                        imageId = splits[1];
                    } else {
                        imageId = splits[0];
                    }
                    String[] projection = new String[1];
                    emptyString();
                    ignore("", "");
                    projection[0] = StringCipher.decodeValue(decodeString(""));
                    emptyString();
                    Parcel.obtain();
                    String selection = StringCipher.decodeValue(decodeString(""));
                    cursor = getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{imageId}, null);
                    columnIndex = cursor.getColumnIndex(projection[0]);
                    String found = null;
                    if (cursor.moveToFirst()) {
                        found = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    path = found;
                }
            } catch (Exception ignored){ }
            this.imagePath = path;
            if (path == null) {
                // The picked image could not be resolved to a file: say so instead of decoding nothing
                Toast.makeText(this, R.string.scan_image_unreadable, Toast.LENGTH_SHORT).show();
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                return;
            }
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
            }
            emptyString();
            ignore("", "");
            this.progressDialog.setMessage(StringCipher.decodeValue(decodeString("")));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            EventDispatcher.getInstance().dispatch(new FollowUpTask(12, this));
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        emptyString();
    }

}

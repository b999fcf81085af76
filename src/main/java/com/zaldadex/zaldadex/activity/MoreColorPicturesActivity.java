/*
 * Lets the user pick a gallery image or take a photo, shows it in ivBig, and sends the colour
 * under the touched point to the light. Clicks on the album and camera icons go through
 * onViewClicked to an ACTION_GET_CONTENT or image-capture intent, and both return to
 * onActivityResult, which resolves a Uri and hands it to loadImage. loadImage decodes a
 * downsampled bitmap, refreshes the ColorPickAttacher and switches the picker marker on after a
 * short delay. Each pick reported by the attacher moves pickView and, when the colour is valid,
 * sends its RGB parts through sendRgb. photoPath carries the camera's target file across the round
 * trip and survives recreation through the saved state.
 */
package com.zaldadex.zaldadex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.PickerView;
import com.zaldadex.zaldadex.widget.ColorPickAttacher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MoreColorPicturesActivity extends LightControlActivity implements ColorPickAttacher.OnColorPickListener {

    private final int permissionRequestCode = 124;
    /**
     * Directory on external storage that receives camera captures; launchCameraIntent creates it
     * when it is missing.
     */
    private static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "colorpicker";
    /**
     * Only CAMERA is requested at runtime, and the request code passed with it in takePhoto must
     * match the one checked in onRequestPermissionsResult.
     */
    private static String[] cameraPermissions = {
            Manifest.permission.CAMERA};


    /**
     * Set just before the camera intent starts, and kept in the saved state. The camera branch of
     * onActivityResult builds its Uri from this path, so it must name the file of the latest
     * capture request.
     */
    String photoPath;

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    @Bind(R.id.iv_big)
    ImageView ivBig;
    @Bind(R.id.ivDefault)
    ImageView ivDefault;
    @Bind(R.id.pick_view)
    PickerView pickView;

    /**
     * Wraps ivBig for zooming and colour picking and reports picks back through onColorPicked; it
     * is created in onCreate after binding, so ivBig is already set.
     */
    ColorPickAttacher imageZoomHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_color_pictures);
        // Views must be bound before the helper wraps ivBig and before rl_back gets its listener,
        // otherwise both fields are still null.
        ButterKnife.bind(this);
        // Restores the capture path when the activity was recreated while the camera app was in
        // front, so the camera result can still find its file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        sendMode(0x01);
        imageZoomHelper = new ColorPickAttacher(ivBig);
        imageZoomHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageZoomHelper.setColorPickListener(this);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @OnClick({R.id.iv_album, R.id.iv_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_album:
                pickImageFromGallery();
                break;
            case R.id.iv_camera:
                takePhoto();
                break;
        }
    }

    /**
     * 显示/隐藏取色器
     */
    private void updatePickerVisibility(boolean drawingEnabled) {
        // The helper decides the outcome: the marker's visibility follows what isDrawingEnabled
        // reports after the set, not the argument itself.
        imageZoomHelper.setDrawingEnabled(drawingEnabled);
        if (!imageZoomHelper.isDrawingEnabled()) {
            pickView.setVisibility(View.INVISIBLE);
            pickView.setIsClear(true);
        } else {
            pickView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Probes the camera by opening it and writing its own parameters back; any exception from open
     * or from the parameter calls yields false. The camera is released whenever it was opened, so
     * a successful probe does not keep it busy for the capture intent.
     */
    public static boolean isCameraAvailable() {
        boolean isCameraAvailable = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        if (mCamera != null)
            mCamera.release();
        return isCameraAvailable;
    }


    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 1228 is the request code that onActivityResult maps to data.getData().
        startActivityForResult(intent, 1228);
    }

    @Override
    public void onColorPicked(int color, int x, int y, boolean isColorValid) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        pickView.showAt(x, y, color); // 显示取色器

        if (isColorValid) {
            sendRgb(r, g, b);
        }
    }

    public void loadImage(Uri uri) throws IOException {
        // Hides the picker first, so no marker from the previous image stays on screen while the
        // new one loads.
        updatePickerVisibility(false);
        // An unopenable Uri throws here, before ivDefault is hidden, so the placeholder stays
        // visible and the picker stays hidden.
        ivBig.setImageBitmap(decodeBitmapFromUri(uri));
        Log.e("SS", "setBitmapUri: " + decodeBitmapFromUri(uri));
        ivDefault.setVisibility(View.GONE);
        imageZoomHelper.update();
        // After 100 ms the runnable inverts the helper's drawing state; because drawing was
        // switched off at the start of loadImage, this turns the picker and marker back on.
        ivBig.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePickerVisibility(!imageZoomHelper.isDrawingEnabled()); // 点一下状态取反一下
            }
        }, 100);
    }


    /**
     * inSampleSize 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500, a quarter of
     * the pixels. Throws FileNotFoundException when the resolver cannot open the Uri. The stream
     * is closed after decoding.
     */
    public Bitmap decodeBitmapFromUri(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            Log.e("ss", "readBitMap: " + in);
            // decodeStream returns null rather than throwing when the data cannot be decoded, so
            // ivBig can receive a null bitmap.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }


    public void takePhoto() {
        // Below API 23 the capture intent starts directly, except on OPPO devices, where
        // isCameraAvailable gates it and nothing happens when the probe fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {   //低于6.0版本的
            String brand = Build.BRAND;
            Log.e("TAG", "takePhoto: " + brand + "------" + Build.MODEL);
            if ("OPPO".equals(brand)) {
                if (isCameraAvailable()) {
                    launchCameraIntent();
                }
            } else {
                launchCameraIntent();
            }
        } else {   //这是6.0以上动态申请权限
            // From API 23 on, a missing CAMERA grant leads to a runtime request instead of a
            // launch; the answer arrives in onRequestPermissionsResult with code 33.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 33);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("TAG", "takePhoto: 6.0 以上的版本");
                launchCameraIntent();
            }
        }


    }


    //启动相机
    public void launchCameraIntent() {
        Log.e("KW", "takePhotoIntent: --------");
        // Captures are written to external storage, so when it is not mounted only a toast is
        // shown and no intent starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Log.e("KW", "takePhotoIntent: 111111111");
            // The millisecond timestamp gives each capture its own name, photoDir/pic<millis>.jpg,
            // so repeated captures do not overwrite each other.
            photoPath = photoDir
                    + File.separator + "pic"
                    + System.currentTimeMillis() + ".jpg";
            Log.e("KW", "takePhotoIntent: 333333333");
            // EXTRA_OUTPUT makes the camera write the full image to this file, which is why the
            // result handler rebuilds the Uri from photoPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            Log.e("KW", "takePhotoIntent: 444444444");
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            Log.e("KW", "takePhotoIntent: 555555");
            startActivityForResult(intent, 1888);
            Log.e("KW", "takePhotoIntent: 2222222");
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.not_find_sd, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled or failed results are ignored, and the current image stays in place.
            if (resultCode == RESULT_OK) {
                Uri imageUri = null;
                if (requestCode == 1228) {   //从相册
                    imageUri = data.getData();
                } else if (requestCode == 1888) {   //从相机
                    imageUri = Uri.fromFile(new File(photoPath));
                }
                // An exception from loading is caught and only printed. The picker has already
                // been hidden by then, but the previous image stays.
                loadImage(imageUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            Log.e("返回", "onRequestPermissionsResult: " + permissions[i]);
        }
        for (int i = 0; i < permissions.length; i++) {
            Log.e("返回", "onRequestPermissionsResult-----grantResults: " + results[i]);
        }
        // Only the camera request code is handled. The camera starts only when the single CAMERA
        // result is granted; a denial leaves the screen as it was.
        if (requestCode == 33) {
            if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                launchCameraIntent();
            }
        }
    }
}

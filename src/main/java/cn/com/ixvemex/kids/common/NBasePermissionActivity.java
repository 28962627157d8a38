package cn.com.ixvemex.kids.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import net.bravatra.library.utils.Toaster;

/**
 * 运行时权限：requestCameraAndStorage取得相机和存储权限后调用showCameraAndStorage。
 */
public class NBasePermissionActivity extends Activity {
    private static final int REQUEST_CAMERA_AND_STORAGE = 100;
    private static final String[] CAMERA_AND_STORAGE = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void requestCameraAndStorage() {
        for (String permission : CAMERA_AND_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, CAMERA_AND_STORAGE, REQUEST_CAMERA_AND_STORAGE);
                return;
            }
        }
        showCameraAndStorage();
    }

    /**
     * 已取得相机和存储权限，由子类打开相机或图库
     */
    public void showCameraAndStorage() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_AND_STORAGE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toaster.toaster("请允许使用相机和存储");
                return;
            }
        }
        showCameraAndStorage();
    }
}

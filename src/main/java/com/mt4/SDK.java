/*
 * Static helpers that a Unity game calls into on Android: permission requests and checks, reading
 * the system brightness setting and applying a brightness to the window, saving an image into the
 * DCIM folder, and reading total RAM. Permission work is handed to the SDKManager singleton, whose
 * activity several methods use instead of the activity passed in. Saving an image runs
 * doImage2Album, then the storage-permission callback, then copyFile, which moves the file, then a
 * media-scanner broadcast. The result goes back to Unity as a tip message sent to the "Resource"
 * object.
 */
package com.mt4;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.telnolin.sdk.mt4.R;
import com.cyletec.sdk.IPermissionCallback;
import com.cyletec.sdk.SDKManager;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDK {
    public static void InitGvoice(Activity activity){

    }



    // 申请权限
    public static boolean requestPermission(android.app.Activity activity, String whichPermission){
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if(!TextUtils.isEmpty(whichPermission)){

                // The request code is the clock in milliseconds modulo 100000, so it lies in
                // 0..99999; a clock ending in ...12345 gives 12345.
                int code = (int)(System.currentTimeMillis() % 100000); // 获取最后五位值
                SDKManager.getInstance().checkPermission(whichPermission,
                        code,
                        null,
                        SDKManager.getInstance().getStringByIdentifierInResource(whichPermission),
                        SDKManager.getInstance().getActivity().getString(R.string.positiveButtonName),
                        SDKManager.getInstance().getActivity().getString(R.string.negativeButtonName));

                // False means a request was started, not that it was refused; the answer arrives
                // later and is not passed back through this return value.
                return false;
            }
        }

        // True is returned before Android M or for an empty permission name, where there is
        // nothing to request at runtime.
        return true;
    }

    // 检测是否具备某个权限
    public static boolean hasPermission(android.app.Activity activity, String whichPermission){
        // An empty name or a pre-M device counts as granted; otherwise the check runs on
        // SDKManager's activity, not on the activity parameter.
        return (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                || TextUtils.isEmpty(whichPermission)
                || (SDKManager.getInstance().getActivity().checkCallingOrSelfPermission(whichPermission) == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    // 得到屏幕亮度
    public static float getScreenBrightness(android.app.Activity activity) {
        int value = 0;
        ContentResolver cr = activity.getContentResolver();
        try {
            // The system setting is normally on a 0..255 scale; if it is missing the catch leaves
            // 0, and the int is widened to float on return.
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

        }
        return value;
    }


    // 设置屏幕亮度
    public static void changeScreenBrightness(final android.app.Activity context, final float value){
        // Window attributes are changed inside runOnUiThread, so callers on other threads such as
        // Unity's can use this method.
        context.runOnUiThread(new Runnable()  {
            @Override
            public void run() {
                // The input uses the same 0..255 scale that getScreenBrightness returns; for
                // example 128 becomes about 0.502.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();

                // Gets a value between 0 and 1
                lp.screenBrightness = value / 255.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }


    /// 保存到相册
    public static void doImage2Album(final Activity activity, final String srcImagePath, final String newImageName) {
        // If the source path or the new name is empty, failure is reported at once and no
        // permission request is made.
        if (!TextUtils.isEmpty(srcImagePath) && !TextUtils.isEmpty(newImageName)) {
            int code = (int) (System.currentTimeMillis() % 100000); // 获取最后五位值
            SDKManager.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, code, new IPermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if (!TextUtils.isEmpty(srcImagePath)) {
                        // The file name is placed under the external storage root, so "a.png"
                        // becomes "<root>/DCIM/a.png".
                        final String dstImagePath = String.format("%s/DCIM/%s", Environment.getExternalStorageDirectory().getPath(), newImageName);
                        // A tip message follows only when copyFile returns true; success then
                        // depends on the copied file being found on disk.
                        if (copyFile(srcImagePath, dstImagePath)) {
                            File dstImage = new File(dstImagePath);
                            boolean ret = dstImage.exists();
                            if (ret) {
                                // Asking the media scanner to scan the new file makes the image
                                // show up in the device's gallery.
                                SDKManager.getInstance().getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstImage)));
                                UnityPlayer.UnitySendMessage("Resource", "ShowNoramlTextTip", "savephoto2albumsuccess");
                            } else {
                                UnityPlayer.UnitySendMessage("Resource", "ShowNoramlTextTip", "savephoto2albumfail");
                            }
                        }
                    }
                }

                @Override
                public void onPermissionDenied() {
                    UnityPlayer.UnitySendMessage("Resource", "ShowNoramlTextTip", "savephoto2albumfail");
                }
            }, SDKManager.getInstance().getStringByIdentifierInResource(Manifest.permission.READ_EXTERNAL_STORAGE),
            SDKManager.getInstance().getActivity().getString(R.string.positiveButtonName),
            SDKManager.getInstance().getActivity().getString(R.string.negativeButtonName));
        } else {
            UnityPlayer.UnitySendMessage("Resource", "ShowNoramlTextTip", "savephoto2albumfail");
        }
    }

    /// src路径文件拷贝到dst
    private static boolean copyFile(String src, String dst) {
        boolean ret = false;
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
            InputStream in = null;
            OutputStream out = null;
            File srcFile = new File(src);
            try {
                if (srcFile.exists()) {
                    in = new FileInputStream(srcFile);
                    out = new FileOutputStream(dst);
                    // The file is copied in 1024-byte chunks, and each write uses only the bytes
                    // read; a 2500-byte file takes writes of 1024, 1024 and 452 bytes.
                    byte[] buff = new byte[1024];
                    int read;
                    while (-1 != (read = in.read(buff))) {
                        out.write(buff, 0, read);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    ret = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Streams a failed copy left open are closed here.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The source file is deleted only after a complete copy, so a successful call acts
                // as a move and a failed one keeps the image.
                if (ret) {
                    srcFile.delete();
                }
            }
        }
        return ret;
    }

    public static String getTotalRAM() {
        String path = "/proc/meminfo";
        String firstLine = null;
        try{
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader,8192);
            // The first line of /proc/meminfo looks like "MemTotal: 3912345 kB"; splitting on
            // whitespace and taking index 1 gives "3912345", a size in kB.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any failure, including an empty file that makes readLine return null, is caught, and the
        // method then returns null.
        return firstLine;
    }
}

/*
 * Probes device capability directly instead of asking the permission framework. It tests the
 * microphone by briefly recording, the camera by opening it and round-tripping its parameters, and
 * location by asking whether a provider is switched on. The three static methods share no state
 * and can be called independently; the audio and camera probes briefly take the device and try to
 * release it before returning.
 */
package com.ixlebex.appframework_library.common.util.permission;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PermissionHelper {
    /**
     * 录音权限开关
     */
    public static boolean isAudioEnable() {
        int minBufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );

        short buffer[] = new short[minBufferSize];
        AudioRecord audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize);

        boolean enable = false;

        try {
            //正常情况下应该开始录制，在一些手机上
            //如果提前禁用录音，将抛出异常
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }

        // A read that returns -3, the AudioRecord ERROR_INVALID_OPERATION code, is taken as
        // denial; any other result, including zero or another negative error code, counts as
        // enabled.
        if (-3 != audioRecord.read(buffer, 0, minBufferSize)) {
            // 某些手机虽然提前禁用了权限
            // 但是经过这里也可以执行，所以这里判断一下返回的数据

            enable = true;
        }

        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return enable;
    }

    public static boolean isCameraEnable() {
        boolean enable = true;
        Camera mCamera = null;
        try {
            // Camera.open opens the first back-facing camera; any exception from it or from the
            // parameter round trip, for example when the camera is held elsewhere, yields false.
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            enable = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enable;
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Reports whether location services are switched on, not whether the app holds a location
        // permission; it returns true if either the GPS or the network provider is enabled.
        return gps || network;
    }

}

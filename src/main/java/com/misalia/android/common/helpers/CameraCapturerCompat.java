/*
 * Builds the video capturer handed out by getCapturer, preferring a Camera2Capturer and falling
 * back to the older CameraCapturer. When Camera2 is available, the constructor gets the camera
 * manager, enumerates devices, and keeps the last usable front-facing and back-facing device in
 * frontCamera and backCamera. getCameraId then maps the requested source to one of those ids.
 * After construction exactly one of the two capturer fields is set, and getCapturer returns
 * whichever one that is. A device counts as usable only if it supports PRIVATE-format output and
 * its colour filter arrangement is not on the excluded list.
 */
package com.misalia.android.common.helpers;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.twilio.video.Camera2Capturer;
import com.twilio.video.CameraCapturer;
import com.twilio.video.CameraCapturer.CameraSource;
import com.twilio.video.VideoCapturer;

import tvi.webrtc.Camera2Enumerator;

public class CameraCapturerCompat {
    private CameraCapturer cameraCapturer;
    private Camera2Capturer camera2Capturer;
    private Pair<CameraSource, String> frontCamera;
    private Pair<CameraSource, String> backCamera;
    private CameraManager cameraManager;

    public CameraCapturerCompat(Context context, CameraSource cameraSource) {
        // Both checks must pass. Otherwise the older capturer is built and no enumeration happens,
        // so cameraManager, frontCamera and backCamera stay null.
        if (Camera2Capturer.isSupported(context) && isCamera2Supported()) {
            // Must be set before enumerateCameras, because isUsableCamera reads each device's
            // characteristics through it.
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            enumerateCameras(context);

            // The listener only logs; Camera2 errors are not passed on to the code that owns this
            // object.
            Camera2Capturer.Listener cameraListener =
                    new Camera2Capturer.Listener() {
                        @Override
                        public void onFirstFrameAvailable() {
                            Log.i(
                                    "CameraCapturerCompat",
                                    "onFirstFrameAvailable");
                        }

                        @Override
                        public void onCameraSwitched(String newCameraId) {
                            Log.i(
                                    "CameraCapturerCompat",
                                    "onCameraSwitched: newCameraId = " +
                                            newCameraId);
                        }

                        @Override
                        public void onError(Camera2Capturer.Exception camera2CapturerException) {
                            Log.e(
                                    "CameraCapturerCompat",
                                    camera2CapturerException.toString());
                        }
                    };
            // A null id means no usable camera was found, so the older capturer is used even on a
            // Camera2-capable device.
            String cameraId = getCameraId(cameraSource);
            if (cameraId != null) {
                camera2Capturer = new Camera2Capturer(context, cameraId, cameraListener);
            } else {
                cameraCapturer = new CameraCapturer(context, cameraSource);
            }
        } else {
            cameraCapturer = new CameraCapturer(context, cameraSource);
        }
    }

    /**
     * Any source other than the front pair's source maps to the back camera id. A missing camera
     * falls back to the other one, and null is returned when neither is usable.
     */
    private String getCameraId(CameraSource cameraSource) {
        if (frontCamera != null && frontCamera.first == cameraSource) {
            return frontCamera.second;
        } else if (backCamera != null) {
            return backCamera.second;
        } else {
            // Example: requesting BACK_CAMERA on a device whose only usable camera faces front
            // skips the first branch, finds backCamera null and returns the front id.
            return frontCamera != null ? frontCamera.second : null;
        }
    }

    /**
     * Any failure while reading characteristics counts as unusable, so a camera that cannot be
     * queried is skipped rather than aborting enumeration.
     */
    private boolean isUsableCamera(String cameraId) {
        CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        boolean supportsPrivateFormat = false;
        StreamConfigurationMap streamConfigurationMap =
                cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap != null) {
            // Below Android M the check is skipped and supportsPrivateFormat stays false. On those
            // versions every device is rejected, and the constructor falls back to CameraCapturer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                supportsPrivateFormat = streamConfigurationMap.isOutputSupportedFor(ImageFormat.PRIVATE);
            }
        }

        Integer samsungArrangement =
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        // A missing key becomes -1, which matches neither excluded value, so that device is not
        // rejected on this ground.
        if (samsungArrangement == null) {
            samsungArrangement = -1;
        }
        // Monochrome (5) and near-infrared (6) sensors are excluded
        boolean excludeSamsungMono = false;
        // The arrangement exclusion only applies on Android Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (samsungArrangement == 5 || samsungArrangement == 6)) {
            excludeSamsungMono = true;
        }

        if (supportsPrivateFormat && !excludeSamsungMono) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The camera2 API exists from Lollipop (API 21) onward.
     */
    private boolean isCamera2Supported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void enumerateCameras(Context context) {
        Camera2Enumerator camera2Enumerator = new Camera2Enumerator(context);
        String[] deviceNames = camera2Enumerator.getDeviceNames();
        // A device reporting both facings is stored in both fields. Later usable devices overwrite
        // earlier ones, so the last one found for each facing wins.
        for (String deviceName : deviceNames) {

            if (!isUsableCamera(deviceName)) {
                continue;
            }

            if (camera2Enumerator.isFrontFacing(deviceName)) {
                frontCamera = new Pair<>(CameraSource.FRONT_CAMERA, deviceName);
            }

            if (camera2Enumerator.isBackFacing(deviceName)) {
                backCamera = new Pair<>(CameraSource.BACK_CAMERA, deviceName);
            }
        }
    }

    private boolean hasCameraCapturer() {
        return cameraCapturer != null;
    }

    /**
     * The older capturer takes priority when it is non-null; otherwise the Camera2 capturer built
     * by the constructor is returned.
     */
    public VideoCapturer getCapturer() {
        if (hasCameraCapturer()) {
            return cameraCapturer;
        } else {
            return camera2Capturer;
        }
    }
}

/*
 * create always builds a new CameraControllerImpl from the given host and preferences.
 */
package com.welnofen.camscanner.camera;

import com.welnofen.camscanner.datalayers.storage.AppPref;

public class CameraControllerFactory {

    public static CameraController create(CameraHost host, AppPref pref) {
        return new CameraControllerImpl(host, pref);
    }
}

/*
 * Holds the two runtime permission names in one shared static array.
 */
package com.samsung.android.app.sbottle;

import android.Manifest;

/**
 * The runtime permissions the app asks for; SppService.connectDevice checks the same two.
 */
public class PermissionConstants {
    public static final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}

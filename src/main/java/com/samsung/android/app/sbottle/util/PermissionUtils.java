/*
 * Runtime-permission helpers for API 23 and later. One requests only the permissions not yet
 * granted; the other checks the fixed list in PermissionConstants. Below API 23 nothing is
 * requested and the check returns true.
 */
package com.samsung.android.app.sbottle.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.samsung.android.app.sbottle.PermissionConstants;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	public static void requestPermissions(Activity activity,String permissions[],int reqCode){
		Logger.logDebug("TT.requestPermissions","requestPermissions------------->");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			List<String> listPermissionsNeeded = new ArrayList<String>();
			
			for(int i=0;i<permissions.length;i++){
				if (ContextCompat.checkSelfPermission(activity, permissions[i])
						!= PackageManager.PERMISSION_GRANTED) {
					listPermissionsNeeded.add(permissions[i]);
				}
			}
			
			// Skips the request when every permission is already granted, so no result callback
			// arrives for reqCode in that case.
			if (listPermissionsNeeded.size() > 0) {
				String[] ps = new String[listPermissionsNeeded.size()];
				for(int i=0;i<ps.length;i++){
					ps[i] = listPermissionsNeeded.get(i);
				}
				ActivityCompat.requestPermissions(activity,
						ps, reqCode);
			}
		}
	}
	
	public static boolean hasAllPermissions(Activity activity){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			for(int i=0;i<PermissionConstants.permissions.length;i++){
				// Returns at the first denied permission.
				if (ContextCompat.checkSelfPermission(activity, PermissionConstants.permissions[i])
						== PackageManager.PERMISSION_DENIED) {
					return false;
				}
			}
		}
		return true;
	}
}

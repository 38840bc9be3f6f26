/*
 * Stand-in for the TedPermission library's PermissionListener (not served by any registry):
 * only the members this app calls.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}

/*
 * Callback for BaseActivity.requestPermissions: onGranted when every requested permission is held,
 * onDenied when any one is refused.
 */
package com.norsalia.dispatch.interfaces;

public interface PermissionListener {
    void onGranted();

    void onDenied();
}

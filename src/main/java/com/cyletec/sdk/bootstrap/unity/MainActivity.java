/*
 * Every override calls the UnityPlayerActivity version first and only then forwards the same call,
 * with the same arguments, to the SDKManager singleton. The SDKs therefore always see an event
 * after Unity has handled it. The one extra step is in onResume, which records this activity as
 * the current top activity before forwarding. SDKManager.getInstance() is fetched on each call
 * rather than kept in a field.
 */
package com.cyletec.sdk.bootstrap.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyletec.sdk.SDKManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: starts the SDKs from res/xml/sdk.xml and hands every lifecycle call on to them.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is the one the activity got, so it is null on a fresh start and holds the
        // saved state after the system recreated the activity.
        SDKManager.getInstance().initSDKs(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top activity is set before onResume is forwarded, so an SDK reacting to the resume
        // already finds this activity as the current one.
        SDKManager.getInstance().setCurrentTopActivity(this);
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDKs are told only after the activity's own teardown has run.
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result reaches the SDKs, whichever component asked for it; the request
        // code is how one tells its own apart.
        SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first and may already be finishing the activity when the
        // SDKs hear about the key.
        SDKManager.getInstance().onBackPressed();
    }
}

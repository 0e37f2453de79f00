/*
 * Stand-in for Firebase's start-up provider (Google's Firebase libraries can't be had here). Created
 * by the system when the app starts, as the manifest declares it, it has this install's token issued;
 * it also gives FirebaseInstanceId and FirebaseMessaging the application context.
 */
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInitProvider extends ContentProvider {
    /** The application context; IllegalStateException before the app has started, as in Firebase. */
    public static Context getAppContext() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (context != null) {
                return context;
            }
        } catch (Exception e) {
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }

    @Override
    public boolean onCreate() {
        FirebaseInstanceId.getInstance().getToken();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

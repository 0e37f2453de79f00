/*
 * Stand-in for Firebase's instance id (Google's Firebase libraries can't be had here). It issues one
 * token per app install, keeps it, and tells the app's INSTANCE_ID_EVENT service that it was issued,
 * as Firebase does.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.UUID;

public class FirebaseInstanceId {
    public static final String TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseInitProvider.getAppContext());
    }

    /** This install's token, issued on the first call. */
    public synchronized String getToken() {
        SharedPreferences sp = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).commit();
            context.startService(new Intent(TOKEN_REFRESH).setPackage(context.getPackageName()));
        }
        return token;
    }
}

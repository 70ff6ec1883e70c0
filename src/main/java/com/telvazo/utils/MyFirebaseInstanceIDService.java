/*
 * Called by the Firebase SDK when the instance token changes; it reads the new token, logs it, and
 * passes it to sendTokenToServer.
 */
package com.telvazo.utils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken= FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService","Refreshed token: "+refreshedToken);
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}

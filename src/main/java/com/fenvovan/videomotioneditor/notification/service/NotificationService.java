/*
 * Service without binding: onBind returns null, so it can only be started.
 */
package com.fenvovan.videomotioneditor.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity; the app gives it no other duty.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

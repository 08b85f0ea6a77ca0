/*
 * An Android service that ties log collection to its own lifetime. Each start command registers
 * the service with LogManager and starts collection, and destruction stops it. Binding is not
 * offered, since onBind returns null.
 */
package com.mirono.loglib.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.logTagged("LogService", "onCreate(LogService.java:21)" + "--Info-->>" + "onCreate");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logTagged("LogService", "onStartCommand(LogService.java:26)" + "--Info-->>" + "onStartCommand");
		
		// Every start command passes this service to LogManager and calls startGetLog again.
		LogManager.getInstance().setLogService(this);
		LogManager.getInstance().startGetLog();
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Logger.logTagged("LogService", "onDestroy(LogService.java:32)" + "--Info-->>" + "onDestroy");
		LogManager.getInstance().stopGetLog();
		super.onDestroy();
	}
}

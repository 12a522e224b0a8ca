/*
 * A local bound service. onBind returns a Binder whose getService hands the caller this instance
 * directly, so calls such as execute run in the caller's process and thread.
 */
package com.sysaren.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Bound by the channel tab, which hands it the ids of the channels whose programme has ended.
 */
public class ChannelPlayUpdateService extends Service {
	private final IBinder mBinder = new PlayUpdateBinder();

	public class PlayUpdateBinder extends Binder {
		public ChannelPlayUpdateService getService() {
			return ChannelPlayUpdateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Reports the ids ("3,7") back to the handler as message 10002.
	 */
	public void execute(String ids, Handler handler) {
		// obj carries the ids string. handleMessage runs on the handler's own thread, not the
		// caller's.
		handler.sendMessage(handler.obtainMessage(10002, ids));
	}
}

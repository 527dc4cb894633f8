/*
 * A service that can only be started, because onBind returns null.
 */
package com.zalvebex.volumeslider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ModeTwoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

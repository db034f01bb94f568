package com.zenvitor.Utilities;

import android.content.Context;

/**
 * Tells whether the device has a network connection. Screens build it in a field initialiser,
 * before their context is ready, so the context is only kept here and used when asked.
 */
public class ConnectionDetector {
	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return CommonUtilities.getConnectivityStatus(context);
	}
}

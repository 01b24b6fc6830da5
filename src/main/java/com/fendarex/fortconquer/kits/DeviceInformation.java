package com.fendarex.fortconquer.kits;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInformation {
	/** Model, Android release and screen size of the device, e.g. "Pixel;15;1080x2400". */
	public static String getDeviceInformation(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + dm.widthPixels + "x" + dm.heightPixels;
	}
}

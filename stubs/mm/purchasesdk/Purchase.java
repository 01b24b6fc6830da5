// Stand-in for China Mobile's MM purchase SDK: no billing service behind it. Every order is
// answered unpaid unless a test calls setPaidForTest(true).
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers are posted to the main Looper, never given inside the call.
 */
public class Purchase {
	private static Purchase sInstance = null;
	private static boolean sPaidForTest = false;
	
	private String mAppId = null;
	private String mAppKey = null;
	private boolean mInited = false;
	
	public static Purchase getInstance() {
		if (sInstance == null) sInstance = new Purchase();
		return sInstance;
	}
	
	/**
	 * For tests only: makes later orders of a non-empty pay code, after init, answer paid.
	 */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}
	
	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}
	
	public void init(Context context, final OnInitListener listener) {
		mInited = context != null && mAppId != null && mAppKey != null;
		final boolean success = mInited;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onInitFinish(success);
			}
		});
	}
	
	public void order(Context context, final String payCode, final OnOrderListener listener) {
		final boolean paid = sPaidForTest && mInited && context != null
				&& payCode != null && payCode.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onOrderFinish(payCode, paid);
			}
		});
	}
	
	public interface OnInitListener {
		void onInitFinish(boolean success);
	}
	
	public interface OnOrderListener {
		void onOrderFinish(String payCode, boolean paid);
	}
}

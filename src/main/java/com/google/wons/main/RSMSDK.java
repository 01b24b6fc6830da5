/*
 * Static front end to a purchase flow. init stores the activity as context, initialises RSMHandler
 * and, when both an app id and an app key are given, configures the Purchase SDK. start packs a
 * request into RSMData, asks RSMFactory for an object to run it and starts that object. When there
 * is no activity or no object, the listener's onFailed receives the order number at once.
 * getPackageName and getSignInfo read the stored context, so before init they return "" and null.
 */
package com.google.wons.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.wons.base.RSMBase;
import com.google.wons.base.RSMData;
import com.google.wons.base.RSMListener;
import com.google.wons.config.RSMConfig;
import com.google.wons.dialog.RSMDialog;
import com.google.wons.factory.RSMFactory;
import com.google.wons.handler.RSMHandler;
import com.google.wons.mm.RSMMMInitListener;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mm.purchasesdk.Purchase;

public class RSMSDK {
	private static final String TAG = "RSM";
	
	private static boolean bShow = false;
	private static Context mContext = null;

	public static void Debug(String msg) {
		// Logs only after setDebugSwitch(true).
		if (bShow) {
			Log.d(TAG, msg);
		}
	}

	public static void setDebugSwitch(boolean value) {
		bShow = value;
	}
	
	public static boolean isNeedDialog() {
		// Returns true for every RSMConfig.DEFAULT value except "mm".
		return (!RSMConfig.DEFAULT.equals("mm"));
	}
	
	public static void init(Activity context, String appId, String appKey) {
		mContext = context;
		
		Debug("RSMSDK init");
		
		RSMHandler.init();
		if (appId != null && appKey != null) {
			Purchase.getInstance().setAppInfo(appId, appKey);
			Purchase.getInstance().init(context, new RSMMMInitListener());
		}
	}
	
	public static void onResume(Context context) {
	}
	
	public static void onPause(Context context) {
	}

	public static void destory(Activity activity) {
		RSMDialog.getInstance().destory();
		RSMHandler.destory();
	}
	
	public static void start(Activity activity, int pointId, int fee, 
			String orderNo, RSMListener listener, boolean isNeedDialog) {
		boolean result = false;
		
		if (activity != null) {
			RSMData data = new RSMData();
			
			data.setActivity(activity);
			data.setPointId(pointId);
			data.setFee(fee);
			data.setName("");
			data.setOrderNo(orderNo);
			data.setDec("");
			data.setListener(listener);
			data.setArgs(new Object[] {});

			Debug("start data - " + data.toString());
			
			RSMBase base = RSMFactory.create(null, data);
			
			if (base != null) {
				if (isNeedDialog) {
					// When isNeedDialog is set, the handler message goes out before base.start
					// runs.
					RSMHandler.sendMessage(4, null, data);
				}
				
				base.start();
				
				result = true;
			}
		}
		
		if (!result) {
			// Only failures found here reach the listener from this method. Later outcomes come
			// from the started object.
			if (listener != null) listener.onFailed(orderNo);
		}
	}
	
	public static String getPackageName() {
		String packageName = "";
		try {
			if (mContext != null) {
				packageName = mContext.getPackageName();
			}
		} catch (Exception e) {
			
		}
		return packageName;
	}
	
	public static String getSignInfo() {
		String signcode = null;
		
		try {
			if (mContext != null) {
				PackageInfo packageInfo = mContext.getPackageManager()
						.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signs = packageInfo.signatures;
				// Uses only the first signing signature. An empty array throws, the catch below
				// absorbs it, and null is returned.
				Signature sign = signs[0];
				signcode = parseSignature(sign.toByteArray());	
				
				signcode = signcode.toLowerCase();
			}
		} catch (Exception e) {
			
		}
		
		return signcode;
	}
	
	private static String parseSignature(byte[] signature) {
		String sign = "";
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
           
            // Removes all whitespace and commas from the public key's string form and lowercases
            // it, so the markers below match regardless of spacing or case.
            pubKey = subString(pubKey).replace(",", "").toLowerCase();
            String sss = "modulus";
            String ss = "publicexponent";
            
            int aa = pubKey.indexOf(sss);
            int bb = pubKey.indexOf(ss);
            
            // Takes the text from 8 characters past the start of "modulus" up to "publicexponent".
            // For example, "modulus=abc123publicexponent=10001" yields "abc123". If either marker
            // is missing, substring throws, which is not a CertificateException, so the error
            // reaches getSignInfo's catch and that method returns null.
            sign = pubKey.substring(aa+8, bb);
        } catch (CertificateException e) {
            
        }
        return sign;
    }
	
	public static String subString(String sub) {
		String result = null;
		try {
			//删除字符串中所有的空字符
			Pattern pp = Pattern.compile("\\s*|\t|\r|\n");
			Matcher mm = pp.matcher(sub);
			result = mm.replaceAll("");
		} catch(Exception e) {
			
		}
	     return result;
	}
}

/*
 * Loads promotion entries for splash screens and push notices from JSON text into static lists,
 * drops entries whose package is in the filter list or already installed, and fetches each entry's
 * image into a local folder when it is not already there. The constructor drives the whole flow in
 * order: parse, initImgPath to pick the folder, exeFilter, then the downloads. The static pickers
 * and path helpers depend on what it leaves in mContext, mDatapath and the three lists.
 * downloadFile writes on a background thread to a temp file and renames it only after the streams
 * are closed. getSplashSpeItem and getPushSpeItem each return one entry chosen at random, weighted
 * by its allocation.
 */
package com.fendarex.fortconquer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.anddev.andengine.util.MathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseData {
	protected static final String TAG = "ParseData";
	/**
	 * Raw JSON text for each section; the constructor sets all three to empty strings before
	 * parsing them.
	 */
	public static String splashValue;
	public static String pushValue;
	public static String filterValue;
	
	public static String splashKey = "splash";
	public static String pushKey   = "push";
	public static String filterKey = "filter";
	
	/**
	 * Chosen from the destination URL: a URL starting with "market" maps to STORE, and any other
	 * URL maps to WEB.
	 */
	public enum eAction
	{
		STORE,
		WEB,
	};

	/**
	 * @customField name="pkg", type="String"
	 * @customField name="img", type="String"
	 * @customField name="apk", type="String"
	 * @customFIeld name="allocation", type="int"
	 * action: 0: store  1: web
	 */
	public class SplashItem {
		public String imgUrl;
		public String pkgName;
		public String dstUrl;	
		public eAction action;
		/**
		 * Weight from the "allocation" field; getSplashSpeItem adds these up to make a weighted
		 * pick.
		 */
		int   percent;
	}
	
	/**
	 * A package name that exeFilter removes from both the splash and push lists.
	 */
	public class FilterItem {
		String pkgName;
	}
	
	/**
	 * @customFiled
	 * name="pkg", type="String"
	 * name="img", type="String"
	 * name="apk", type="String"
	 * name="title", type="String"
	 * name="text", type="String"
	 *
	 */
	public static class PushItem {
		public String imgUrl;
		public String pkgName;
		public eAction action;
		public String apkUrl;
		public String pushTitle;
		public String pushText;
		int percent;
	}
	
	/**
	 * Static and never cleared, so each new ParseData appends its entries to those already held.
	 */
	private static List<SplashItem> splashList = new ArrayList<SplashItem>();
	private static List<PushItem> pushList = new ArrayList<PushItem>();
	private static List<FilterItem> filterList = new ArrayList<FilterItem>();
	/**
	 * Default folder; the constructor calls initImgPath, which replaces it before any image path
	 * is built.
	 */
	private static String mDatapath = "/mnt/sdcard/Android/data/xml/";
	
	private static Random random = new Random();
	/**
	 * Set by the constructor and read by downloadFile and exeFilter, so those calls need a
	 * ParseData to have been created first.
	 */
	private static Context mContext;
	private static String part2 = "android.";

	public ParseData(Context context) {
		mContext = context;
		splashValue = "";
		pushValue = "";
		filterValue = "";
		try {
			// Expected shape is {"splash":[{"img":..,"pkg":..,"apk":..,"allocation":..}]}, where
			// allocation is a string holding an integer.
			JSONArray token = new JSONObject(splashValue).getJSONArray("splash");
			
			for(int i=0; i<token.length(); i++) {
				JSONObject t = (JSONObject) token.opt(i);
				SplashItem sp = new SplashItem();
				sp.imgUrl = t.getString("img");
				sp.pkgName = t.getString("pkg");
				sp.dstUrl = t.getString("apk");
				if(sp.dstUrl.startsWith("market")) {
					sp.action = eAction.STORE;
				} else {
					sp.action = eAction.WEB;
				}
				sp.percent = Integer.valueOf(t.getString("allocation"));
				splashList.add(sp);
				
			}
			
		} catch (JSONException e) {
			// A bad or absent section is logged and ends that section's loop; entries added before
			// the error stay in the list.
			e.printStackTrace();
		}
		
		// push
		try {
			// Same shape as splash, with "title" and "text" fields added for the notice.
			JSONArray token = new JSONObject(pushValue).getJSONArray("push");
			
			for(int i=0; i<token.length(); i++) {
				JSONObject t = (JSONObject) token.opt(i);
				PushItem obj = new PushItem();
				obj.imgUrl = t.getString("img");
				obj.pkgName = t.getString("pkg");
				obj.apkUrl = t.getString("apk");
				if(obj.apkUrl.startsWith("market")) {
					obj.action = eAction.STORE;
				} else {
					obj.action = eAction.WEB;
				}
				obj.pushTitle = t.getString("title");
				obj.pushText = t.getString("text");
				obj.percent = Integer.valueOf(t.getString("allocation"));
				pushList.add(obj);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// filter
		try {
			// The filter section is a plain array of package-name strings, not objects.
			JSONArray token = new JSONObject(filterValue).getJSONArray("filter");
			
			for(int i=0; i<token.length(); i++) {
				FilterItem obj = new FilterItem();
				obj.pkgName = token.getString(i);
				filterList.add(obj);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Must run before the download loops so that getFilePath2Pkg builds paths under the chosen
		// folder.
		initImgPath();
		
		// Filtering before downloading means no image is fetched for an entry that can never be
		// shown.
		exeFilter();
		// download img.
		for(int i=0; i<splashList.size(); i++) {
			SplashItem obj = splashList.get(i);
			// Only missing images are fetched; the file name comes from the package plus "splash",
			// so an image already saved for that package is reused.
			if(!bfileIsExists(getFilePath2Pkg(obj.pkgName, "splash"))) {
				downloadFile(null, getFilePath2Pkg(obj.pkgName, "splash"), obj.imgUrl);
			}
		}
		
		for(int i=0; i<pushList.size(); i++) {
			PushItem obj = pushList.get(i);
			if(!bfileIsExists(getFilePath2Pkg(obj.pkgName, "push"))) {
				// Push images use the type "push", so they get file names apart from the splash
				// image of the same package.
				downloadFile(null, getFilePath2Pkg(obj.pkgName, "push"), obj.imgUrl);
			}
		}
		
	}
	
	// remove filtered and installed packages from splashList/pushList
	public void exeFilter() {
		// Each filter name is compared with every entry; on a match the entry is removed and j is
		// stepped back, so the element that slides into slot j is still checked.
		for(int i=0; i<filterList.size(); i++) {
			FilterItem obj = filterList.get(i);
			// splashList remove
			for (int j=0; j<splashList.size(); j++) {
				SplashItem splashItem = splashList.get(j);
				if(obj.pkgName.equals(splashItem.pkgName)) {
					splashList.remove(j);
					j--;
				}
			}
			// pushList remove
			for (int j=0; j<pushList.size(); j++) {
				PushItem pushItem = pushList.get(j);
				if(obj.pkgName.equals(pushItem.pkgName)) {
					pushList.remove(j);
					j--;
				}
			}	
		}
		// filter the local package
		for (int j=0; j<splashList.size(); j++) {
			SplashItem splashItem = splashList.get(j);
			if(bInstalledPkg(mContext, splashItem.pkgName)) {
				splashList.remove(j);
				j--;
			}
		}
		// filter the local package
		for (int j=0; j<pushList.size(); j++) {
			PushItem pushItem = pushList.get(j);
			if(bInstalledPkg(mContext, pushItem.pkgName)) {
				pushList.remove(j);
				j--;
			}
		}
		
	}
	
	/**
	 * Returns true when an active network is available.
	 */
	public static boolean bValidNet(Context context) {
		boolean bValidNet = false;
		ConnectivityManager cm;
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no connectivity service, no active network, or the active
		// network reports that it is not available.
		if(cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info != null && info.isAvailable()) {
				bValidNet = true;
			}
		}
		
		return bValidNet;
	}
	
	public static boolean bInstalledStore(Context context) {
		boolean bInstalledStore = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			String part1 = "com.";
			String part3 = "vending";
			// Looks up the package formed by joining the three pieces; a missing package throws
			// NameNotFoundException, which is logged and leaves the result false.
			ApplicationInfo info = packageManager.getApplicationInfo(part1+part2+part3, 0);
			if(info != null) {
				bInstalledStore = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				
		return bInstalledStore;
	}
	
	public static boolean bInstalledPkg(Context context, String pkgName) {
		boolean bInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// An unknown package throws NameNotFoundException, which is logged and gives false.
			ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
			if(info != null) {
				bInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				
		return bInstalled;
	}
	
	// judge the file is Exist.
	public static boolean bfileIsExists(String filePath) {
		boolean result = false;
		try {
			File f = new File(filePath);
			// Any exception from the File check is swallowed and reported as false.
			if(f.exists()) {
				result = true;
			}
		} catch (Exception e) {
			
		}
		
		return result;
	}

	// judge the timeZone is China.
	public static boolean bTimeZoneChineseUser(Context context) {
		TimeZone mTimeZone = TimeZone.getDefault();
		String name = mTimeZone.getDisplayName();
		
		boolean bTimeZoneChineseUser;
		// Matches either of two substrings in the display name of the default zone, which is given
		// in the current locale, so the result depends on both zone and language.
		bTimeZoneChineseUser = name.contains("China") || name.contains("\ufffd\u0439\ufffd");
		
		return bTimeZoneChineseUser;
	}
	
	// Get the timeZone
	public static String getTimeZoneArea(Context context) {
		TimeZone mTimeZone = TimeZone.getDefault();
		String name = mTimeZone.getDisplayName();


		String timeZoneArea = null ;
		try {
			// Encodes the name with the platform default charset and decodes the bytes as UTF-8;
			// the result is null only if the UTF-8 decode throws.
			timeZoneArea = new String(name.getBytes(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return timeZoneArea;
	}
	
	public static String initImgPath() {
		   //sd卡的存在与否
		  boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	        // When external storage is mounted the folder goes there, otherwise under the download
	        // cache directory; mkdirs creates missing parents and its result is not checked.
	        if(sdCardExist)
	        {                               
	           mDatapath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/xml";//获取跟目录
	        }  
	        else {
				mDatapath = Environment.getDownloadCacheDirectory().getPath() + "/Android/data/xml";//获取跟目录
			}
	        
	        File file = new File(mDatapath);
	        if(!file.exists()) {
	        	file.mkdirs();
	        }
	        
	        return mDatapath;
	}

	public static String pkg2Filename(String inPkg, String type) {
		// The name hashes package plus type, so one package gets separate splash and push files;
		// getFilePath2Pkg joins the same name under mDatapath.
		return CCPrefs.md5(inPkg+type);
	}
	public static String getFilePath2Pkg(String inPkg, String type) {
		return mDatapath +"/"+ CCPrefs.md5(inPkg+type);
	}
	
	private static void sendMsg(Handler handler, int msgWhat, float downloadSize, float totalSize) {
		// A null handler makes this a no-op, which is how the constructor's downloads run without
		// progress reports.
		if(handler != null ) {
			
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putFloat("downloadSize", downloadSize);
			bundle.putFloat("totalSize", totalSize);
			msg.setData(bundle);
			msg.what = msgWhat;
			handler.sendMessage(msg);
		}			
	}
	
	public static void downloadFile(final Handler handler, final String file, final String newurl) {		
		// Without a usable network the call returns at once and sends no message.
		if(ParseData.bValidNet(mContext)) {
			final String tmpfile = file + "tmp";
			File f = new File(tmpfile);
			f.delete();
			try {
				// Starts from an empty temp file; if creating it fails, OPT_FILE_ERROR is sent and
				// the thread is still started.
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				ParseData.sendMsg(handler, HTTP_MSG_WHAT.OPT_FILE_ERROR, 0.0f, 0.0f);
			}
			
			new Thread() {
				public void run() {
					try {
						URL url = new URL(newurl);
						URLConnection conn = url.openConnection();
						conn.setConnectTimeout(30 * 1000);
						conn.connect();

						InputStream inputStream = conn.getInputStream();
						int fileSize = conn.getContentLength();
						
						// getContentLength is -1 when the server gives no length, so an unknown
						// length takes this branch along with an empty body.
						if(fileSize <= 0) {
							if(inputStream != null) inputStream.close();
							ParseData.sendMsg(handler, HTTP_MSG_WHAT.ZERO_CONTENT, 0.0f, 0.0f);
						} else {
							
							if(inputStream != null) {
								FileOutputStream fileOutputStream = new FileOutputStream(tmpfile);
								int numread;
								final int BUFFER_SIZE = 1024* 20;
								byte[] buf = new byte[BUFFER_SIZE];
								int downLoadFilePosition = 0;

								try {
									while((numread = inputStream.read(buf)) != -1) {
										fileOutputStream.write(buf, 0, numread);
										downLoadFilePosition += numread;

										Log.i(TAG, "numread = "+numread);

										// Sizes go out in megabytes: after 40960 of 102400 bytes
										// this sends about 0.039 and 0.098.
										ParseData.sendMsg(handler, HTTP_MSG_WHAT.DOWNLOADING_CONTENT, downLoadFilePosition*1.0f/1024/1024, fileSize*1.0f/1024/1024);
									}
								} finally {
									inputStream.close();
									fileOutputStream.close();
								}
								
								// The old target is removed first because File.renameTo can fail
								// when the destination already exists.
								new File(file).delete();
								new File(tmpfile).renameTo(new File(file));  
								
								ParseData.sendMsg(handler, HTTP_MSG_WHAT.DOWNLOAD_COMPLETE, downLoadFilePosition*1.0f/1024/1024, fileSize*1.0f/1024/1024);
								
							} else {
								ParseData.sendMsg(handler, HTTP_MSG_WHAT.NO_CONTENT, 0.0f, 0.0f);
							}
						}

					} catch(Exception e) {
						e.printStackTrace();
						// Any failure, such as a bad URL or an I/O error, is reported as
						// DOWNLOAD_TIMEOUT.
						ParseData.sendMsg(handler, HTTP_MSG_WHAT.DOWNLOAD_TIMEOUT, 0.0f, 0.0f);
					}
				}}.start();

		}
	}
	
	// generate the random object
	public static SplashItem getSplashSpeItem() {
		List<SplashItem> tmpList = new ArrayList<SplashItem>();
		int perNum = 0;
		
		int i;
		// keep only items whose image file exists.
		for (i=0; i<splashList.size(); i++) {
			SplashItem obj = splashList.get(i);
			// Only entries whose image is already on disk take part, so a returned item always has
			// its image file.
			if(ParseData.bfileIsExists(ParseData.getFilePath2Pkg(obj.pkgName, "splash"))) {				
				perNum += splashList.get(i).percent;
				tmpList.add(obj);
			}
		}
		
		// pick an item weighted by its percent
		
		SplashItem obj = null;
		// Example with percents 30 and 70: perNum is 100; a point from 0 to 30 picks the first
		// entry, and after a becomes 30 a point from 31 to 100 picks the second. With no
		// candidates the loop does not run and null is returned.
		int point = MathUtils.random(0, perNum);
		int a=0;
		for(i=0; i<tmpList.size(); i++) {
			SplashItem objtmp = tmpList.get(i);
			if(a <= point && point <= (a + objtmp.percent)	) {
				obj = objtmp;
				break;
			}else {
				a += objtmp.percent;
			}
		}
		
		return obj;
	}
	
	// generate the random object
	public static PushItem getPushSpeItem() {
		List<PushItem> tmpList = new ArrayList<PushItem>();
		int perNum = 0;
		
		int i;
		// Unlike the splash picker, every push entry counts whether or not its image has been
		// downloaded.
		for (i=0; i<pushList.size(); i++) {
			PushItem obj = pushList.get(i);
			perNum += obj.percent;
			tmpList.add(obj);
		}
		
		// pick an item weighted by its percent
		
		PushItem obj = null;
		// Weighted the same way as the splash pick; an empty list returns null.
		int point = MathUtils.random(0, perNum);
		int a=0;
		for(i=0; i<tmpList.size(); i++) {
			PushItem objtmp = tmpList.get(i);
			if(a <= point && point <= (a + objtmp.percent)	) {
				obj = objtmp;
				break;
			}else {
				a += objtmp.percent;
			}
		}
		
		return obj;
	}
		
	// message codes sent by downloadFile
	public class HTTP_MSG_WHAT {
		public static final int NO_CONTENT = 1;
		public static final int ZERO_CONTENT = 2;
		public static final int DOWNLOADING_CONTENT = 3;
		public static final int DOWNLOAD_COMPLETE = 4;
		public static final int DOWNLOAD_TIMEOUT = 5;
		public static final int SERVER_ERROR = 6;
		public static final int OPT_FILE_ERROR = 7;
	}
}

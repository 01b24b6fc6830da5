/*
 * Reads and writes the game's settings in one private preferences file. Guarded integers go
 * through setSafeInt and getSafeInt, which store a hex MD5 of key, value and salt under the key
 * plus "_chk"; the other settings are plain booleans.
 */
package com.fendarex.fortconquer;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

/**
 * The game's saved settings and progress. A safe int is saved with an md5 check beside it, so an
 * edited value reads as 0.
 */
public class CCPrefs {
	private static final String PREFS_NAME = "ccprefs";
	private static final String CHECK_SUFFIX = "_chk";
	private static final String SALT = "fc.salt";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Example: key "coins" with value 150 hashes the string "coins150fc.salt".
	 */
	private static String check(String key, int v) {
		return md5(key + v + SALT);
	}

	public static int getSafeInt(Context ctx, String key) {
		SharedPreferences p = prefs(ctx);
		int v = p.getInt(key, 0);
		// A key never written reads as 0 with no check string, so the comparison with null fails
		// and 0 comes back.
		return check(key, v).equals(p.getString(key + CHECK_SUFFIX, null)) ? v : 0;
	}

	public static void setSafeInt(Context ctx, String key, int v) {
		// The value and its check go into the same edit and commit.
		prefs(ctx).edit().putInt(key, v).putString(key + CHECK_SUFFIX, check(key, v)).commit();
	}

	public static boolean getRecord(Context ctx) {
		return prefs(ctx).getBoolean("record", false);
	}

	public static int getLevelPassed(Context ctx, int mode) {
		return getSafeInt(ctx, "level_passed_" + mode);
	}

	public static boolean isSoundEnabled(Context ctx) {
		return prefs(ctx).getBoolean("sound", true);
	}

	public static boolean isMusicEnabled(Context ctx) {
		return prefs(ctx).getBoolean("music", true);
	}

	public static void setActFeeGame(Context ctx, boolean b) {
		prefs(ctx).edit().putBoolean("act_fee_game", b).commit();
	}

	public static boolean isbuyGiftGame(Context ctx) {
		return prefs(ctx).getBoolean("buy_gift", false);
	}

	public static void setBuyGiftGame(Context ctx, boolean b) {
		prefs(ctx).edit().putBoolean("buy_gift", b).commit();
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
				sb.append(String.format("%02x", digest[i] & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

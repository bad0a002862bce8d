/*
 * Static helpers: typed reads and writes in one private SharedPreferences file, JSON kept there as
 * strings, a connectivity check and an OK dialog.
 */
package ru.obtavio.putin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Настройки, кэш, сеть и диалоги
 */
public class Utils {

	/**
	 * Every helper, cache entries included, uses this one file, so a cache name must not clash
	 * with a setting key.
	 */
	private static final String PREFS_NAME = "putin";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Both loaders return 0 for a missing key.
	 */
	public static int loadIntFromPref(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static long loadLngFromPref(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void saveLongToPref(Context context, String key, long value) {
		// commit writes synchronously, and its result is ignored.
		prefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * Есть ли подключение к сети
	 */
	public static boolean isOnLine(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Having no active network at all counts as offline.
		return info != null && info.isConnected();
	}

	public static void showOkDialog(String message, Fragment fragment) {
		// A null listener still lets the OK button close the dialog.
		new AlertDialog.Builder(fragment.getActivity()).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Сохранить JSON под именем name
	 */
	public static void saveCache(Context context, JSONObject json, String name) {
		prefs(context).edit().putString(name, json.toString()).commit();
	}

	/**
	 * Сохранённый JSON или null, если его нет
	 */
	public static JSONObject loadCache(Context context, String name) {
		String text = prefs(context).getString(name, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			// A stored string that no longer parses is treated like a missing one.
			return null;
		}
	}
}

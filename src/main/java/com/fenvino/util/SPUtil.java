/*
 * Reads and writes small values in two private SharedPreferences files. "app_info" holds the
 * navigation flag, the located city, the message show method and four guidance flags. "user_info"
 * holds the user phone, the avatar URL and the friend string. Each method opens its file again
 * through the Context and saves with commit, which writes synchronously before returning.
 * clearUserInfo empties only "user_info", so app flags and the city survive it.
 */
package com.fenvino.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.List;

public class SPUtil {
	/**
	 * The four guidance keys are read and written in "app_info", so clearing user info does not
	 * reset them.
	 */
	private static final String KeyGuidanceHome = "KeyGuidanceHome";
	private static final String KeyGuidanceMine = "KeyGuidanceMine";
	private static final String KeyGuidanceLiPinDetail = "KeyGuidanceLiPinDetail";
	private static final String KeyGuidanceFaHuoDan = "KeyGuidanceFaHuoDan";
	private static final String AppInfoFile = "app_info";
	private static final String KeyNavigation = "is_navigation";
	private static final String KeyLocateCity = "location_city";
	private static final String KeyMessageMethod = "key_method";
	/**
	 * Declared next to the app keys, but the save and get methods for it use "user_info".
	 */
	private static final String KeyFriendString = "friend_string";

	private static final String UserInfoFile = "user_info";
	private static final String KeyUserAvatarUrl = "user_avatar_url";
	private static final String KeyUserPhone = "user_phone";

	/**
	 * commit returns whether the write succeeded; the result is ignored here and in every save
	 * method below.
	 */
	public static void saveNavigationState(Context context, boolean isNavied) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KeyNavigation, isNavied);
		editor.commit();
	}

	/**
	 * 判断用户是否进入过导航页面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNavigationed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KeyNavigation, false);
	}

	public static void saveCityName(Context context, String cityName) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KeyLocateCity, cityName);
		editor.commit();
	}

	public static String getCityName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		// Returns null until saveCityName has stored a value.
		return sp.getString(KeyLocateCity, null);
	}

	public static void saveShowMethod(Context context, int messageShowMethod) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KeyMessageMethod, messageShowMethod);
		editor.commit();
	}

	public static int getShowMethod(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		// Returns 0 when no method has been saved yet.
		return sp.getInt(KeyMessageMethod, 0);
	}

	/**
	 * The value goes under the friend key in "user_info", so clearUserInfo removes it along with
	 * the phone and avatar.
	 */
	public static void saveFriendString(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KeyFriendString, phone);
		editor.commit();
	}

	public static String getFriendString(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		return sp.getString(KeyFriendString, null);
	}

	/**
	 * Both values are written in one commit, so they are stored together or not at all.
	 */
	public static void saveUserInfo(Context context, String phone,
			String avatarURL) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KeyUserPhone, phone);
		editor.putString(KeyUserAvatarUrl, avatarURL);
		editor.commit();
	}

	/**
	 * Changes only the phone and leaves a stored avatar URL in place.
	 */
	public static void saveUserPhone(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KeyUserPhone, phone);
		editor.commit();
	}

	public static String getUserPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		return sp.getString(KeyUserPhone, null);
	}

	public static String getUserAvatarUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		return sp.getString(KeyUserAvatarUrl, null);
	}

	public static void saveUserAvatarUrl(Context context, String avatarUrl) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KeyUserAvatarUrl, avatarUrl);
		editor.commit();
	}

	/**
	 * clear removes every key in "user_info", including the friend string, and leaves "app_info"
	 * untouched.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	public static void saveCities(Context context, List<String> data) {
		SharedPreferences sp = context.getSharedPreferences(UserInfoFile,
				Context.MODE_PRIVATE);
		sp.edit();
	}

	/**
	 * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException;
	 * the same holds for the other guidance savers.
	 */
	public static void saveGuidanceMine(Context context, Boolean guidaneMine) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KeyGuidanceMine, guidaneMine);
		editor.commit();
	}

	public static Boolean getGuidanceMine(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		// Reads false until the flag is saved, and the primitive is boxed on return.
		return sp.getBoolean(KeyGuidanceMine, false);
	}

	public static void saveLiPinDetail(Context context, Boolean LiPinDetail) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KeyGuidanceLiPinDetail, LiPinDetail);
		editor.commit();
	}

	public static Boolean getLiPinDetail(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KeyGuidanceLiPinDetail, false);
	}

	/**
	 * Stores the guidance flag for the home screen under its own key in "app_info".
	 */
	public static void saveGuidanceHome(Context context, Boolean GuidanceHome) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KeyGuidanceHome, GuidanceHome);
		editor.commit();
	}

	public static Boolean getGuidanceHome(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KeyGuidanceHome, false);
	}

	public static void saveFaHuoDan(Context context, Boolean FaHuoDan) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KeyGuidanceFaHuoDan, FaHuoDan);
		editor.commit();
	}

	/**
	 * Like the other guidance getters, an unset flag reads as false.
	 */
	public static Boolean getFaHuoDan(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppInfoFile,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KeyGuidanceFaHuoDan, false);
	}

}

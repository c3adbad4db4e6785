/*
 * Groups unrelated static helpers that hold no shared state apart from a few constant formatters
 * and a drawable table. Some shorten numbers, prices and byte sizes for display. Others check
 * phone formats, convert between dp and px, read the network type and proxy setup, check image
 * width and EXIF rotation, launch intents and show a confirm dialog. Each method reads only its
 * arguments and the Android services it asks for.
 */
package com.fenvino.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvino.activity.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class Utils {
	private static final int BLACK = 0xFF000000;
	private static final int CLEAR = 0;
	/**
	 * Always prints two decimals, e.g. 1.5 becomes "1.50".
	 */
	private static final DecimalFormat DF = new DecimalFormat("######0.00");
	private static final int K = 1024;
	private static final int M = 1024 * K;
	private static final int RED = 0xFFFF0000;
	public static final DecimalFormat LIPINDETAIL_DF = new DecimalFormat("#.#");
	public static final int SCALE_IMAGE_SIZE = 700;
	private static final int WHITE = 0xFFFFFFFF;
	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 12.50 becomes "12.5" and 3.0
	 * becomes "3".
	 */
	public static final DecimalFormat PRICE_DF = new DecimalFormat("#.##");

	/**
	 * Index n is the badge for n unread messages; index 10 is the badge for ten or more.
	 */
	private static Integer[] messageResourceId = { R.drawable.message,
			R.drawable.message1, R.drawable.message2, R.drawable.message3,
			R.drawable.message4, R.drawable.message5, R.drawable.message6,
			R.drawable.message7, R.drawable.message8, R.drawable.message9,
			R.drawable.messagemore };
	
	/**
	 * Integer division truncates before formatting: 12345 gives 1 and then "1万", and 1999 gives
	 * "1K". Exactly 10000 fails the first test and gives "10K", while 1000 passes neither and
	 * stays "1000".
	 */
	public static String getThousandAndWan(int number) {
		if (number > 10000) {
			return PRICE_DF.format((number / 10000)) + "万";
		} else if (number > 1000) {
			return PRICE_DF.format((number / 1000)) + "K";
		}
		return number + "";
	}

	public static int getHomeMessageNum(int unreadedNumber) {
		// Negative counts and counts of 10 or more both map to the last badge, so the index never
		// leaves 0..10.
		if (unreadedNumber < 0 || unreadedNumber >= 10)
			return messageResourceId[10];
		else
			return messageResourceId[unreadedNumber];

	}

	public static boolean isMobile(String number) {
		// Checks only the length, so any 11-character string passes; a null number throws.
		return number.length() == 11;
	}

	public static boolean isPhone(String phone) {
		boolean isValid = false;
		// Used for inputs longer than 9 characters, a 0, two or three digits 1-9, a dash and 5-10
		// digits, e.g. "021-12345678" matches.
		String expression = "^[0][1-9]{2,3}-[0-9]{5,10}$";
		// Used for inputs of up to 9 characters, 6-9 digits not starting with 0, e.g. "12345678"
		// matches.
		String expression2 = "^[1-9]{1}[0-9]{5,8}$";
		CharSequence inputStr = phone;
		Pattern pattern = Pattern.compile(expression);
		Pattern pattern2 = Pattern.compile(expression2);
		if (phone.length() > 9) {
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
		} else {
			Matcher matcher2 = pattern2.matcher(inputStr);
			if (matcher2.matches()) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * 检查图片宽度是否符合规格
	 * 
	 * @param photoPath
	 * @return
	 */
	public static boolean checkPhotoSize(String photoPath) {
		// Starts true, so an unreadable or missing file counts as acceptable; only a decoded width
		// under 200 px returns false.
		boolean result = true;
		try {
			FileInputStream fis = new FileInputStream(photoPath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes only the header for the size, so no pixel memory is allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, opts);
			fis.close();

			if (opts.outWidth >= 200) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String formatByteSize(long bytes) {
		// Integer division picks the unit: 1536 bytes gives 1 K, so it prints "1.50K"; 1048576
		// prints "1.00M"; and 500 prints "500Byte".
		if (bytes / M > 0) {
			return DF.format(1.0 * bytes / M) + "M";
		} else if (bytes / K > 0) {
			return DF.format(1.0 * bytes / K) + "K";
		}
		return bytes + "Byte";
	}

	public static String formatDate2TimeZone(long date, String pattern,
			String timezone) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
				Locale.getDefault());
		// An unknown time zone ID falls back to GMT.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		// DateFormat treats the boxed long as milliseconds since the epoch.
		return simpleDateFormat.format(date);
	}

	public static String formatDate2TimeZone(Date date, String pattern,
			String timezone) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
				Locale.getDefault());
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		return simpleDateFormat.format(date);
	}

	public static String formatPrice(double price) {
		// If formatting fails, the pattern text "#.##" itself is returned.
		String formatPrice = "#.##";
		try {
			formatPrice = PRICE_DF.format(price);
		} catch (Exception e) {
		}
		return formatPrice;
	}

	public static String formatPrice(String price) {
		String formatPrice = "#.##";
		try {
			// A non-numeric string makes Double.valueOf throw, so the result is the pattern text
			// "#.##"; "12.50" becomes "12.5".
			formatPrice = formatPrice(Double.valueOf(price));
		} catch (Exception e) {
		}
		return formatPrice;
	}

	// Values are drawable resource ids
	public static int getCategoryIconId(int category) {
		// Categories 40 and 80 keep this starting value; any category not listed gets the default
		// branch value.
		int resourceId = 2130838246;
		switch (category) {
		case 0:
			resourceId = 2130838233;
			break;
		case 10:
			resourceId = 2130838234;
			break;
		case 2:
		case 20:
			resourceId = 2130838236;
			break;
		case 30:
			resourceId = 2130838239;
			break;
		case 40:
		case 80:
			break;
		case 2002:
			resourceId = 2130838237;
			break;
		case 45:
			resourceId = 2130838240;
			break;
		case 50:
			resourceId = 2130838241;
			break;
		case 55:
			resourceId = 2130838242;
			break;
		case 60:
			resourceId = 2130838243;
			break;
		case 65:
			resourceId = 2130838244;
			break;
		case 70:
			resourceId = 2130838245;
			break;
		case 160:
			resourceId = 2130838235;
			break;
		// Matches only the exact minimum int, separate from the default branch.
		case Integer.MIN_VALUE:
			resourceId = 2130838238;
			break;
		default:
			resourceId = 2130838247;
			break;
		}
		return resourceId;
	}

	/***
	 * Guess an appropriate charset to use. If the text contains a character
	 * greater than 0x6BCF, return "UTF-8". Otherwise, return null.
	 * 
	 * @param text
	 *            The text to check.
	 * @return "UTF-8" or null.
	 **/
	private static String guessAppropriateEncoding(CharSequence text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 0x6BCF) {
				return "UTF-8";
			}
		}

		return null;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) view
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was forced open; a view with no window token has
		// nothing to hide.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, the
		// same set startActivity resolves against.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && list.size() > 0;
	}

	public static boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];
		// x and y must be screen coordinates to match getLocationOnScreen; points on the edges
		// count as outside.
		return ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view
				.getHeight())));
	}

	/**
	 * Returns true only on a mobile connection whose extra info marks a WAP access point; Wi-Fi,
	 * no connection and other types return false.
	 */
	public static boolean isWap(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return false;
		}

		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = activeNetInfo.getExtraInfo();
			if (extraInfo == null) {
				return false;
			}

			// Lower-casing lets names such as "CMWAP" match; the "net" markers are tested before
			// the "wap" ones for each carrier.
			extraInfo = extraInfo.toLowerCase();

			// 中国移动GPRS
			if (extraInfo.contains("cmnet")) {
				return false;
			}
			// 中国移动WAP
			if (extraInfo.contains("cmwap")) {
				return true;
			}
			// 中国联通GPRS
			if (extraInfo.contains("3gnet")) {
				return false;
			}
			// 中国联通WAP
			if (extraInfo.contains("3gwap")) {
				return true;
			}
			// 中国联通(WCDMA)
			if (extraInfo.contains("uninet")) {
				return false;
			}
			// 中国联通(WCDMA)
			if (extraInfo.contains("uniwap")) {
				return true;
			}
			// 中国电信
			if (extraInfo.contains("ctnet")) {
				return false;
			}
			// 中国电信
			if (extraInfo.contains("ctwap")) {
				return true;
			}
			// For this marker the proxy of the preferred APN decides: a host longer than 3
			// characters counts as WAP, and a failed or empty query gives false.
			if (extraInfo.contains("#777")) {
				// 无法用extraInfo来判断WAP，此处需要读取preferapn的代理设置
				boolean wapType = false;
				try {
					Cursor cursor = context.getContentResolver().query(
							Uri.parse("content://telephony/carriers/preferapn"),
							new String[] { "proxy", "port" }, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String host = cursor.getString(0);

						if (host != null && host.length() > 3) {
							wapType = true;
						} else {
							wapType = false;
						}
					}
				} catch (Exception ex) {

				}

				return wapType;
			}
		}

		return false;
	}

	public static String parseHost(Intent intent) {
		String host = null;
		if (host == null) {
			return "";
		}

		return intent.getData().getHost();
	}

	public static SharedPreferences preferences(Context context) {
		// Uses the package name as the file name, a file separate from the two in SPUtil.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 17 px at density 1.5 gives 11.33 plus 0.5,
		// which is 11.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 for a missing tag, normal or mirrored orientations, or when the file cannot be
		// read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static String screen(Context context) {
		// Gives width then height in pixels for the current orientation, e.g. "1080x1920".
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		StringBuilder builder = new StringBuilder();
		builder.append(dm.widthPixels);
		builder.append("x");
		builder.append(dm.heightPixels);
		return builder.toString();
	}

	public static void startAddShopActivity(Context context, String shopTitle) {
		StringBuilder builder = new StringBuilder();
		builder.append("dianping://addshop?shopName=");
		// A null or empty title gives an empty shopName; the title is appended without URL
		// encoding.
		builder.append(TextUtils.isEmpty(shopTitle) ? "" : shopTitle);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder
				.toString()));
		// startActivity throws ActivityNotFoundException if no installed app handles this scheme.
		context.startActivity(intent);
	}

	/**
	 * 从assets目录中读取文件内容
	 * 
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public String getFromAssets(Context context, String fileName) {
		// An instance method, unlike the rest, so it needs a Utils object. It returns "" if the
		// asset cannot be opened or read.
		String result = "";
		try {
			InputStream in = context.getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 * @param phoneNume
	 */
	public static void dial2Phone(Context context, String phoneNume) {
		// ACTION_CALL places the call without a dialer screen and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNume));
		context.startActivity(intent);
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetAvailable(Context context) {
		boolean isNetAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			// Only Wi-Fi and mobile count; any other active type, such as Ethernet, reports false.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				isNetAvailable = true;
			}
		} else {
			isNetAvailable = false;
		}
		return isNetAvailable;
	}

	/**
	 * 格式化小数
	 * 
	 * @param wantToFormat
	 * @return
	 */
	public static String doubleFormatValue(Double wantToFormat) {
		String parString = "#.##";
		// A null argument makes format throw, so the result stays "".
		String ToReturn = "";
		DecimalFormat df = new DecimalFormat(parString);
		try {
			ToReturn = df.format(wantToFormat);
		} catch (Exception e) {
		}
		return ToReturn;
	}

	/**
	 * 隐藏手机号码，只保留第一位
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static String getEntropyPhoneNumber(String phoneNumber) {
		String Result = "***";
		try {
			// Keeps the first character and appends two stars, e.g. "13812345678" becomes "1**";
			// null or empty input leaves "***".
			Result = phoneNumber.substring(0, 1) + "**";
		} catch (Exception e) {
		}
		return Result;
	}

	/**
	 * 判断数字是否为空，空则返回5
	 * 
	 * @param validateNumber
	 * @return
	 */
	public static Number ValidateZeroNumber(Number validateNumber) {
		// Returns the same object when it is not null; null becomes the Double 5.0.
		Number result = validateNumber;
		if (validateNumber == null) {
			result = 5d;
		}
		return result;
	}

	/**
	 * 星值换算权重
	 * 
	 * @param StarValue
	 * @return
	 */
	public static int PowerValue(Double StarValue) {
		// Maps half-star bands to weights: 3.7 gives 40 and 1.8 gives 15, so the step drops by 10
		// below 2. NaN fails every test and keeps 50, and null throws on unboxing.
		int ReturnPower = 50;

		if (StarValue >= 4.5) {
			ReturnPower = 50;
		}

		if (StarValue < 4.5 && StarValue >= 4) {
			ReturnPower = 45;
		}

		if (StarValue < 4 && StarValue >= 3.5) {
			ReturnPower = 40;
		}

		if (StarValue < 3.5 && StarValue >= 3) {
			ReturnPower = 35;
		}

		if (StarValue < 3 && StarValue >= 2.5) {
			ReturnPower = 30;
		}

		if (StarValue < 2.5 && StarValue >= 2) {
			ReturnPower = 25;
		}

		if (StarValue < 2 && StarValue >= 1.5) {
			ReturnPower = 15;
		}

		if (StarValue < 1.5 && StarValue >= 1) {
			ReturnPower = 10;
		}

		if (StarValue < 1 && StarValue >= 0.5) {
			ReturnPower = 5;
		}

		if (StarValue < 0.5) {
			ReturnPower = 0;
		}

		return ReturnPower;
	}
	
	/**
	 * 显示二次确认对话框
	 * @param title
	 * @param context
	 * @param clickListener
	 */
	public static void showConfirmDialog(String title, Context context, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The positive button runs the caller's listener, and the negative button only dismisses.
		builder.setPositiveButton("确定", clickListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}

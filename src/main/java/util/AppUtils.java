/*
 * Static helpers shared across the app: toasts, keyboard hiding, SMS sending, input checks,
 * version and address handling, and reads and writes of the private "config" preferences. The
 * preference helpers pair up by key, such as saveBindState with isBound and saveUpdateInfo with
 * getUpdateInfo, and logout relies on saveCaneInfo blanking the current user. Length checks count
 * UTF-8 bytes through getUtf8Length rather than characters, and display width counts CJK
 * characters through isChineseChar.
 */
package util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.ServiceSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UpdateInfo;
import stack.ActivityStack;
import com.renrarix.cane.ui.LoginActivity;
import com.renrarix.cane.ui.MainActivity;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class AppUtils {

	public static int getByteLength(String str, String charsetName)
			throws UnsupportedEncodingException {
		return str.getBytes(charsetName).length;
	}

	// The user name is read before saveCaneInfo blanks it, so LoginActivity still receives the
	// last name; the activity stack is then cleared and the finish and exit broadcasts go out
	// before the login screen starts.
	public static void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String userName = sp.getString("current_user_name", "");
		saveCaneInfo(context, "", "", "", "", "");
		ActivityStack.getInstance().clear();
		Intent intent = new Intent();
		intent.setAction("com.renrarix.cane.finish");
		context.sendBroadcast(intent);
		intent = new Intent();
		intent.setAction("com.renrarix.cane.exit");
		context.sendBroadcast(intent);
		intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("user_name", userName);
		context.startActivity(intent);
	}

	public static void showToastResId(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 短信发送
	 */
	public static void sendSms(Context context, String phoneNum,
			String sosMessage) {
		// Text longer than 70 characters is split by divideMessage and each part sent as its own
		// message, all parts sharing the same sent and delivered PendingIntents.
		SmsManager sms = SmsManager.getDefault();
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SENT_SMS_ACTION"), 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				new Intent("DELIVERED_SMS_ACTION"), 0);
		if (sosMessage.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(sosMessage);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNum, null, msg, sentPI, deliverPI);
			}
		} else {
			sms.sendTextMessage(phoneNum, null, sosMessage, sentPI, deliverPI);
		}
	}

	// Overwrites all five current-cane keys in one synchronous commit; logout passes empty strings
	// to clear them.
	public static void saveCaneInfo(Context context, String imei,
			String userName, String phoneNum, String caneType, String caneName) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("current_imei", imei);
		editor.putString("current_user_name", userName);
		editor.putString("current_cane_phone_number", phoneNum);
		editor.putString("current_cane_type", caneType);
		editor.putString("current_cane_name", caneName);
		editor.commit();
	}

	// The key is "bind_" plus the IMEI, e.g. "bind_123" for IMEI 123; isBound reads the same key
	// and defaults to false.
	public static void saveBindState(Context context, String imei, boolean bound) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("bind_" + imei, bound);
		editor.commit();
	}

	// The exit broadcast is sent before MainActivity starts, and fromBind travels as the from_bind
	// extra.
	public static void gotoMain(Context context, boolean fromBind) {
		sendExitBroadcast(context);
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("from_bind", fromBind);
		context.startActivity(intent);
	}

	// isUpgrade is always written, but with a null updateInfo the apk_* keys keep their earlier
	// values, which getUpdateInfo will still return.
	public static void saveUpdateInfo(Context context, boolean isUpgrade,
			UpdateInfo updateInfo) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isUpgrade", isUpgrade);
		if (updateInfo != null) {
			editor.putString("apk_address", updateInfo.getAddress());
			editor.putString("apk_msg", updateInfo.getUpdateMsg());
			editor.putString("apk_size", updateInfo.getSize());
			editor.putInt("apk_code", updateInfo.getVerCode());
			editor.putString("apk_vername", updateInfo.getVerName());
		}
		editor.commit();
	}

	// Map tiles and the search service get the same language: Chinese for any zh locale, English
	// for every other.
	public static void setMapLanguage(AMap mMap) {
		if (isChinese()) {
			mMap.setMapLanguage("zh_cn");
			ServiceSettings.getInstance().setLanguage("zh-CN");
		} else {
			mMap.setMapLanguage("en");
			ServiceSettings.getInstance().setLanguage("en");
		}
	}

	// Only the language is tested, so zh-CN, zh-TW and zh-HK all count as Chinese.
	public static boolean isChinese() {
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return "zh".equalsIgnoreCase(language);
	}

	/**
	 * 判断是否为中文字符
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isChineseChar(char c) {
		// Besides CJK ideographs this counts general and CJK punctuation and halfwidth/fullwidth
		// forms, so an em dash or a fullwidth letter returns true while 'A' returns false.
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public static boolean checkMaxLength(Context context, String content,
			int maxLength, int labelResId) {
		boolean valid = false;
		// Compares UTF-8 bytes, so with maxLength 10 a four-character CJK string (12 bytes) fails
		// and shows the label in the length_alarm toast; exactly maxLength bytes passes.
		if (maxLength < getUtf8Length(content.toString())) {
			String tip = String.format(
					context.getResources().getString(R.string.length_alarm),
					context.getResources().getString(labelResId));
			AppUtils.showToast(context, tip);

		} else {
			valid = true;
		}
		return valid;
	}

	public static boolean checkLengthRange(Context context, String content,
			int minLength, int maxLength, int labelResId) {
		boolean valid = true;
		// Both bounds are inclusive; outside them the toast is formatted with the label, then
		// minLength, then maxLength.
		if (getUtf8Length(content.toString()) < minLength
				|| maxLength < getUtf8Length(content.toString())) {
			String tip = String.format(context.getResources().getString(
					R.string.invalid_length_alarm), context.getResources()
					.getString(labelResId), minLength, maxLength);
			AppUtils.showToast(context, tip);
			valid = false;
		}
		return valid;
	}

	/**
	 * 判断是否是一个合法的email
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		// matches() must cover the whole input, and the domain must end in a dot followed by two
		// or more letters or digits, so a domain with no dot fails.
		String str = "\\b(^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@([A-Za-z0-9-])+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z0-9]{2,})|(\\.[A-Za-z0-9]{2,}\\.[A-Za-z0-9]{2,}))$)\\b";
		Pattern p;
		Matcher m;
		p = Pattern.compile(str);
		m = p.matcher(email);
		return m.matches();
	}

	// Treats null and an empty collection alike.
	public static boolean isEmptyCollection(Collection collection) {
		return collection == null || collection.size() == 0;
	}

	public static void sendExitBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.renrarix.cane.exit");
		context.sendBroadcast(intent);
	}

	// Shown near the top, 30 pixels down, unlike showToast and showToastResId, which center the
	// toast.
	public static void showToastTop(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.show();
	}

	// The key is the IMEI followed by "_cane_saved"; isCaneSaved reads it back, defaulting to
	// false.
	public static void saveCaneSaved(Context context, String imei,
			boolean saved) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(imei + "_cane_saved", saved);
		editor.commit();
	}

	public static void saveNoMore(Context context, boolean noMore) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_nomore", noMore);
		editor.commit();
	}

	public static boolean isBound(Context context, String imei) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getBoolean("bind_" + imei, false);
	}

	public static boolean isAlphaNumUnderscore(String content) {
		// The + needs at least one character, so an empty string fails; isAlphaNum is the same
		// test without underscore.
		String patternString = "^[_a-zA-Z0-9]+$";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(content);

		return m.matches();
	}

	// True only when newVersion is strictly greater, compared as numbers part by part. "1.10" vs
	// "1.9" gives true. Equal versions, different part counts ("1.2" vs "1.2.1") or non-numeric
	// parts give false. oldVersion is split before any check, so null throws.
	public static boolean isVersionNewer(String newVersion, String oldVersion) {
		String[] oldParts = oldVersion.split("\\.");
		if (TextUtils.isEmpty(newVersion)) {
			return false;
		}
		String[] newParts = newVersion.split("\\.");
		if (oldParts.length != newParts.length) {
			return false;
		}
		try {
			for (int i = 0, len = oldParts.length; i < len; i++) {
				int newPart = Integer.parseInt(newParts[i].trim());
				int oldPart = Integer.parseInt(oldParts[i].trim());
				// The first differing part decides, so "2.0" against "1.9" returns true at the
				// first part without looking further.
				if (newPart > oldPart) {
					return true;
				} else if (newPart < oldPart) {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}

	/**
	 * 去掉尾部可以去掉的地址
	 * 
	 * @param address
	 *            原始地址
	 * @return 修剪后的地址
	 */
	public static String trimAddress(Context context, String address) {
		// Only the language is compared. English of any country drops everything from the last
		// comma on, e.g. "A, B, C" becomes "A, B"; Chinese cuts at the last address_filter string;
		// any other language returns an empty string. With no cut point found, the address comes
		// back whole.
		if (Locale.getDefault().getLanguage()
				.equalsIgnoreCase(Locale.US.getLanguage())) {
			int index = address.lastIndexOf(",");
			if (-1 != index) {
				address = address.substring(0, index);
			}
		} else if (Locale.getDefault().getLanguage()
				.equalsIgnoreCase(Locale.CHINA.getLanguage())) {
			int index = address.lastIndexOf(context.getResources().getString(
					R.string.address_filter));
			if (-1 != index) {
				address = address.substring(0, index);
			}
		} else if (Locale.getDefault().getLanguage()
				.equalsIgnoreCase(Locale.TAIWAN.getLanguage())) {
			int index = address.lastIndexOf(context.getResources().getString(
					R.string.address_filter));
			if (-1 != index) {
				address = address.substring(0, index);
			}
		} else {
			address = "";
		}
		return address;
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Connected means at least one network reports CONNECTED; with none, a network_time_out
		// toast appears before false is returned.
		NetworkInfo[] info = cm.getAllNetworkInfo();

		boolean isConnect = false;
		if (info != null) {
			for (NetworkInfo na : info) {
				if (State.CONNECTED == na.getState()) {
					isConnect = true;
					break;
				}
			}
		}
		if (!isConnect) {
			showToastResId(context, R.string.network_time_out);
		}
		return isConnect;
	}

	public static boolean isAlphaNum(String content) {
		String patternString = "^[a-zA-Z0-9]+$";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(content);

		return m.matches();
	}

	public static UpdateInfo getUpdateInfo(Context context) {
		// Missing keys fall back to false, empty strings and 0, so with nothing saved this yields
		// an empty, non-upgrade UpdateInfo.
		UpdateInfo updateInfo = new UpdateInfo();
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		boolean isUpgrade = sp.getBoolean("isUpgrade", false);
		String apk_address = sp.getString("apk_address", "");
		String apk_msg = sp.getString("apk_msg", "");
		String apk_size = sp.getString("apk_size", "");
		int apk_code = sp.getInt("apk_code", 0);
		String apk_vername = sp.getString("apk_vername", "");
		updateInfo.setAddress(apk_address);
		updateInfo.setSize(apk_size);
		updateInfo.setUpdateMsg(apk_msg);
		updateInfo.setUpgrade(isUpgrade);
		updateInfo.setVerCode(apk_code);
		updateInfo.setVerName(apk_vername);
		return updateInfo;
	}

	public static String decodeUnicode(String unicodeStr) {
		if (!TextUtils.isEmpty(unicodeStr)) {
			int index = 0;
			int position = unicodeStr.indexOf("\\u");
			StringBuilder sb = new StringBuilder();
			while (position != -1) {
				sb.append(unicodeStr.substring(index, position));
				// position + 5 < length guarantees that the four digits at position+2 through
				// position+5 exist.
				if (position + 5 < unicodeStr.length()) {
					index = position + 6;
					sb.append((char) Integer.parseInt(unicodeStr.substring(
							position + 2, position + 6), 16));
				} else {
					// 末尾不完整的转义原样保留
					index = position;
					break;
				}
				position = unicodeStr.indexOf("\\u", index);
			}
			sb.append(unicodeStr.substring(index));
			return sb.toString();
		}
		return "";
	}

	public static boolean isCaneSaved(Context context, String imei) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getBoolean(imei + "_cane_saved", false);
	}

	public static String digitsOnly(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		// Removes every non-digit, e.g. "(12) 3-4" becomes "1234"; null or empty gives an empty
		// string.
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(input);
		return matcher.replaceAll("").trim();
	}

	public static boolean isNoMore(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getBoolean("is_nomore", false);
	}

	// Counts bytes, not chars: "a" plus one CJK ideograph is 1 + 3 = 4. UTF-8 is a charset every
	// Java platform must support, so the catch is not expected to run.
	public static int getUtf8Length(String content) {
		int length = 0;
		try {
			length = getByteLength(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return length;
	}

	public static String getGoogleMapUrl(Context context) {
		String url;
		String result;
		// The availability code is compared as a string; only SUCCESS picks google_map_url_base,
		// while any other code, or no GoogleApiAvailability instance, picks google_map_url_cn.
		if (GoogleApiAvailability.getInstance() == null) {
			result = ConnectionResult.SERVICE_INVALID + "";
		} else {
			result = GoogleApiAvailability.getInstance()
					.isGooglePlayServicesAvailable(context)
					+ "";
		}
		if ((ConnectionResult.SUCCESS + "").equals(result)) {
			url = context.getResources().getString(R.string.google_map_url_base);
		} else {
			url = context.getResources().getString(R.string.google_map_url_cn);
		}

		return url;
	}

	/**
	 * 返回展示宽度，中文字符占2个，其他字符占1个，返回除以2后向上取整的结果
	 * 
	 * @param input
	 * @return
	 */
	public static int getDisplayLength(String input) {
		int count = 0;
		if (!TextUtils.isEmpty(input)) {
			int length = input.length();
			for (int i = 0; i < length; i++) {
				if (isChineseChar(input.charAt(i))) {
					// 如果是中文，多加一个
					++count;
					++count;
				} else {
					++count;
				}
			}
			// Half-units are rounded up: "a" plus one CJK char is 3 half-units, giving 2; "ab"
			// gives 1; empty or null gives 0.
			count = (int) Math.ceil(count / 2d);
		}
		return count;
	}

}

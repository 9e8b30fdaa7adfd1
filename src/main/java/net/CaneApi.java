/*
 * Builds JSON request bodies for a remote service that manages sticks, their users, SOS and family
 * numbers, email and location history, and posts each body to a fixed action endpoint. Every
 * request method follows the same path: it fills a JSONObject, turns its text into a UTF-8
 * StringEntity, and hands that with the caller's ResponseHandlerInterface to HttpUtils.postJson
 * or, for a few calls, to HttpHelper.postJsonSync. Results therefore arrive only through that
 * handler. The class keeps no state between calls, so its methods can be called in any order.
 * showErrorMessage turns server result codes into toasts, and hasValue, optInt and optString read
 * response fields with fallbacks.
 */
package net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

public class CaneApi {
	private static final String TAG = CaneApi.class.getSimpleName();

	/**
	 * Shows one toast per known server error code and nothing for any other code, including
	 * success codes. The four-digit codes are separate cases from their three-digit look-alikes:
	 * 502 shows sos_number_exist while 5021 shows family_number_exist, and 503 shows
	 * sos_number_no_exist while 5032 shows family_number_no_exist.
	 */
	public static void showErrorMessage(Context context, int code) {
		switch (code) {
			case 300:
				AppUtils.showToastResId(context, R.string.req_data_illegal);
				break;
			case 401:
				AppUtils.showToastResId(context, R.string.user_no_exist);
				break;
			case 402:
				AppUtils.showToastResId(context, R.string.password_error);
				break;
			case 403:
				AppUtils.showToastResId(context, R.string.imei_no_exist);
				break;
			case 601:
				AppUtils.showToastResId(context, R.string.verification_code_error);
				break;
			case 602:
				AppUtils.showToastResId(context, R.string.verification_code_timeout);
				break;
			case 400:
				AppUtils.showToastResId(context, R.string.user_has_exist);
				break;
			case 406:
				AppUtils.showToastResId(context, R.string.cane_has_exist);
				break;
			case 5021:
				AppUtils.showToastResId(context, R.string.family_number_exist);
				break;
			case 501:
				AppUtils.showToastResId(context, R.string.no_get_cane_info);
				break;
			case 502:
				AppUtils.showToastResId(context, R.string.sos_number_exist);
				break;
			case 503:
				AppUtils.showToastResId(context, R.string.sos_number_no_exist);
				break;
			case 5032:
				AppUtils.showToastResId(context, R.string.family_number_no_exist);
				break;
			case 507:
				AppUtils.showToastResId(context, R.string.sos_full);
				break;
			case 508:
				AppUtils.showToastResId(context, R.string.sos_must_one);
				break;
			case 605:
				AppUtils.showToastResId(context, R.string.no_email);
				break;
			case 604:
				AppUtils.showToastResId(context, R.string.email_no_virify);
				break;
			case 407:
				AppUtils.showToastResId(context, R.string.user_no_auth);
				break;
			case 504:
				AppUtils.showToastResId(context, R.string.data_is_latest);
				break;
			case 408:
				AppUtils.showToastResId(context, R.string.delete_user_no_exist);
				break;
			// Unlisted codes end up here with no message, so a new server code needs its own case
			// or the user sees nothing.
			default:
				break;
		}
	}

	/**
	 * Builds the location query. after and limit use -1, and type uses an empty or null string, to
	 * mean "leave this key out". For example, after -1, type "" and limit 1 give a body with only
	 * imei, timestamp, username and "limit":"1".
	 */
	public static void getUserLocation(Context context, String imei, long timestamp, String username, long after,
			String type, int limit, boolean sync, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			// Numbers go out as decimal strings, not JSON numbers, so timestamp 1500 is sent as
			// "1500"; after and limit are converted the same way.
			jsonObject.put("timestamp", String.valueOf(timestamp));
			jsonObject.put("username", username);
			// Only the exact value -1 is skipped; any other negative after is still sent.
			if (-1L != after) {
				jsonObject.put("after", String.valueOf(after));
			}
			if (!TextUtils.isEmpty(type)) {
				jsonObject.put("type", type);
			}
			if (-1 != limit) {
				jsonObject.put("limit", String.valueOf(limit));
			}

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			// When sync is true the request runs through HttpHelper.postJsonSync on the calling
			// thread, so the handler has finished before this method returns and the caller is
			// blocked for the whole exchange. Otherwise the body goes to HttpUtils.postJson.
			if (sync) {
				HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/gps?action=getuserlocation", entity, responseHandler);
			} else {
				HttpUtils.postJson(context, "http://api.service.example:8082/api/gps?action=getuserlocation", entity, responseHandler);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the newest fix only. after -1 and the empty type drop those keys, limit 1 sends
	 * "limit":"1", and sync true blocks this thread until the handler has run.
	 */
	public static void getLatestUserLocation(Context context, String imei, long timestamp, String username,
			ResponseHandlerInterface responseHandler) {
		getUserLocation(context, imei, timestamp, username, -1, "", 1, true, responseHandler);
	}

	/**
	 * The body is only {"username":...}; the stick list comes back through the handler.
	 */
	public static void getSticks(Context context, String username, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=getsticks", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * org.json's put removes the key when the value is null, so a null username or password is
	 * left out of the body rather than sent as null. The same holds for every put in this class.
	 */
	public static void login(Context context, String username, String password, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("password", password);
			jsonObject.put("username", username);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=login", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The current password goes under "password" and the replacement under "newpassword", together
	 * with username in one body.
	 */
	public static void updatePassword(Context context, String username, String password, String newPassword,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("password", password);
			jsonObject.put("newpassword", newPassword);
			jsonObject.put("username", username);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=updatepassword", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nests the number and contact in a "contactentry" object next to imei and adminpwd, giving
	 * {"imei":..,"adminpwd":..,"contactentry":{"sosnumber":..,"contact":..}}.
	 */
	public static void addSosNumber(Context context, String imei, String adminpwd, String sosNumber, String contact,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject contactEntry = new JSONObject();
			contactEntry.put("sosnumber", sosNumber);
			contactEntry.put("contact", contact);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("adminpwd", adminpwd);
			jsonObject.put("contactentry", contactEntry);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=addnumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new account's credentials and, when there are any, the given sticks in the same
	 * request.
	 */
	public static void registerAndUpload(Context context, String username, String password, ArrayList<CaneInfo> sticks,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("password", password);

			// Skipped when AppUtils.isEmptyCollection reports the list empty, so the body then has
			// no "sticks" key at all rather than an empty array.
			if (!AppUtils.isEmptyCollection(sticks)) {
				Gson gson = new Gson();
				// Gson writes the list as JSON text, which is parsed back into a JSONArray so that
				// it nests as a real array. Putting sticksJson directly would send the whole list
				// as one quoted string. A parse failure here lands in the JSONException branch,
				// and nothing is posted.
				String sticksJson = gson.toJson(sticks);
				JSONArray sticksJsonArray = new JSONArray(sticksJson);
				jsonObject.put("sticks", sticksJsonArray);
			}

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=registerandupload", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the key exists and its value is not JSONObject.NULL, so {"a":null} and {}
	 * both give false. Checking has first means get is never asked for a missing key here.
	 */
	public static boolean hasValue(JSONObject jsonObject, String key) {
		boolean result = false;
		try {
			if (jsonObject.has(key) && !jsonObject.get(key).equals(JSONObject.NULL)) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the int at key, or -1 when the key is missing, null or not convertible. getInt also
	 * accepts numeric strings, so "12" gives 12, while "abc" throws, is caught and gives -1. A
	 * stored value of -1 cannot be told apart from these fallback cases.
	 */
	public static int optInt(JSONObject jsonObject, String key) {
		int defaultInt = -1;
		if (hasValue(jsonObject, key)) {
			try {
				return jsonObject.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaultInt;
	}

	/**
	 * Same as getLatestUserLocation except that limit is -1, so no "limit" key is sent at all.
	 * This call also runs synchronously.
	 */
	public static void getUserLocationDefault(Context context, String imei, long timestamp, String username,
			ResponseHandlerInterface responseHandler) {
		getUserLocation(context, imei, timestamp, username, -1, "", -1, true, responseHandler);
	}

	/**
	 * The body carries only the username.
	 */
	public static void forgotPassword(Context context, String username, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=forgotpassword", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * username and imei go as flat keys of one object.
	 */
	public static void unsubscribe(Context context, String username, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=unsubscribe", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * name, imei and username are all put without checks, so an empty name is sent as "" while a
	 * null one is dropped.
	 */
	public static void setStickName(Context context, String name, String imei, String username,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			jsonObject.put("imei", imei);
			jsonObject.put("username", username);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=setstickname", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces the same body shape as addSosNumber; only the order of the puts differs, and the
	 * keys are identical.
	 */
	public static void delSosNumber(Context context, String imei, String adminpwd, String sosNumber, String contact,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("adminpwd", adminpwd);

			JSONObject contactEntry = new JSONObject();
			contactEntry.put("sosnumber", sosNumber);
			contactEntry.put("contact", contact);
			jsonObject.put("contactentry", contactEntry);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=delnumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value at key as a string, or "" when the key is missing or null. getString
	 * converts non-string values too, so 5 becomes "5". Callers cannot tell an absent key from a
	 * stored empty string.
	 */
	public static String optString(JSONObject jsonObject, String key) {
		String result = "";
		if (hasValue(jsonObject, key)) {
			try {
				return jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends only the username; the email arrives through the handler.
	 */
	public static void getEmail(Context context, String username, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=getemail", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The review text goes unchanged under "review", next to the username.
	 */
	public static void review(Context context, String username, String review, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("review", review);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=review", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * name is optional: an empty or null name is not sent, while simnum is always put.
	 */
	public static void bindStick(Context context, String username, String simNum, String name, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("simnum", simNum);
			if (!TextUtils.isEmpty(name)) {
				jsonObject.put("name", name);
			}
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=bind", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same nested contactentry shape as addSosNumber, but the inner number key is
	 * "familynumber" and the action differs.
	 */
	public static void addFamilyNumber(Context context, String imei, String adminpwd, String familyNumber, String contact,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject contactEntry = new JSONObject();
			contactEntry.put("familynumber", familyNumber);
			contactEntry.put("contact", contact);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("adminpwd", adminpwd);
			jsonObject.put("contactentry", contactEntry);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=addfamilynumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the imei.
	 */
	public static void getSosNumbers(Context context, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=getnumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * email is put as given, with no format check.
	 */
	public static void fillInEmail(Context context, String username, String email, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("email", email);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/user?action=fillinemail", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stick's current admin password goes under "adminpwd" and the new one under
	 * "newadminpwd", keyed by imei.
	 */
	public static void updateStickPassword(Context context, String newadminpwd, String adminpwd, String imei,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("newadminpwd", newadminpwd);
			jsonObject.put("adminpwd", adminpwd);
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=updatepassword", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors addFamilyNumber key for key; only the action differs.
	 */
	public static void delFamilyNumber(Context context, String imei, String adminpwd, String familyNumber, String contact,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject contactEntry = new JSONObject();
			contactEntry.put("familynumber", familyNumber);
			contactEntry.put("contact", contact);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("adminpwd", adminpwd);
			jsonObject.put("contactentry", contactEntry);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=delfamilynumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void getFamilyNumbers(Context context, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/sos?action=getfamilynumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs through HttpHelper.postJsonSync, so it blocks the calling thread and the handler
	 * completes before this method returns.
	 */
	public static void getStickImei(Context context, String username, String simnum, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("simnum", simnum);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/stick?action=getimei", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * username is optional and sent only when non-empty, while code and name are always put.
	 */
	public static void subscribeByCode(Context context, String code, String username, String name,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);
			if (!TextUtils.isEmpty(username)) {
				jsonObject.put("username", username);
			}
			jsonObject.put("name", name);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=subscribebycode", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the code.
	 */
	public static void getImeiByCode(Context context, String code, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=getimeibycode", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the other verify calls and getBatteryLevel, this blocks on HttpHelper.postJsonSync
	 * until the handler has run. The body carries imei and sosnumber.
	 */
	public static void verifyAddSosNumber(Context context, String imei, String sosnumber, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("sosnumber", sosnumber);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/sos?action=varifyadd", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous; the body carries only the imei.
	 */
	public static void getBatteryLevel(Context context, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/stick?action=getbatterylevel", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has the same body as verifyAddSosNumber; only the action differs.
	 */
	public static void verifyDelSosNumber(Context context, String imei, String sosnumber, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("sosnumber", sosnumber);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/sos?action=varifydel", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asynchronous through HttpUtils.postJson, with only the imei in the body.
	 */
	public static void getRelatedUsers(Context context, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=relatedusers", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous; the body carries imei and "familynumber".
	 */
	public static void verifyAddFamilyNumber(Context context, String imei, String familynumber,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("familynumber", familynumber);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/sos?action=varifyaddfamilynumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has the same body as verifyAddFamilyNumber; only the action differs.
	 */
	public static void verifyDelFamilyNumber(Context context, String imei, String familynumber,
			ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			jsonObject.put("familynumber", familynumber);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpHelper.postJsonSync(context, "http://api.service.example:8082/api/sos?action=varifydelfamilynumber", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both username and imei are sent, so the request names the user and the stick together.
	 */
	public static void getVerifyCode(Context context, String username, String imei, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("imei", imei);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=getverifycode", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The currentImei argument goes under the plain "imei" key, next to the username.
	 */
	public static void setCurrentImei(Context context, String currentImei, String username, ResponseHandlerInterface responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", currentImei);
			jsonObject.put("username", username);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			HttpUtils.postJson(context, "http://api.service.example:8082/api/stick?action=setcurrentimei", entity, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Caches reverse-geocoded addresses in address_info, looked up by language and coordinate text.
 * Rows store coordinates as strings, and getAddressByLocation rebuilds the same strings from an
 * AddressInfo to find an exact match. Reads and writes must therefore both go through
 * String.valueOf. Every method opens the database through the shared DatabaseManager and releases
 * it before returning. Methods are synchronized on this DAO instance only.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renrarix.cane.db.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressInfoDao {

	private final static String TAG = AddressInfoDao.class.getSimpleName();

	public AddressInfoDao(Context context) {
		super();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		DatabaseManager.initializeInstance(databaseHelper);
	}

	/**
	 * Columns are looked up by name, so column order in the table does not matter. Latitude and
	 * longitude are read back as doubles although they are stored as text.
	 */
	private AddressInfo cursorToAddress(Cursor cursor) {
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setUserName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.USER_NAME)));
		addressInfo.setImei(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMEI)));
		addressInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LATITUDE)));
		addressInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LONGITUDE)));
		addressInfo.setTimestamp(cursor.getLong(cursor.getColumnIndex(DatabaseHelper.TIMESTAMP)));
		addressInfo.setAddress(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ADDRESS)));
		addressInfo.setLanguage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.LANGUAGE)));
		return addressInfo;
	}

	private ContentValues toContentValues(AddressInfo addressInfo) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.USER_NAME, addressInfo.getUserName());
		values.put(DatabaseHelper.IMEI, addressInfo.getImei());
		// Stored in Java's text form, the form getAddressByLocation looks them up by.
		values.put(DatabaseHelper.LATITUDE, String.valueOf(addressInfo.getLatitude()));
		values.put(DatabaseHelper.LONGITUDE, String.valueOf(addressInfo.getLongitude()));
		values.put(DatabaseHelper.TIMESTAMP, addressInfo.getTimestamp());
		values.put(DatabaseHelper.ADDRESS, addressInfo.getAddress());
		values.put(DatabaseHelper.LANGUAGE, addressInfo.getLanguage());
		return values;
	}

	/**
	 * Returns every row matching all three values exactly, in no requested order, or an empty list
	 * when none match.
	 */
	public synchronized List<AddressInfo> queryAddresses(String userName, String imei, String language) {

		List<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DatabaseHelper.ADDRESS_INFO, null, DatabaseHelper.USER_NAME + " = ? and "
				+ DatabaseHelper.IMEI + "=? and "
				+ DatabaseHelper.LANGUAGE + " = ?",
				new String[] { userName, imei, language },null, null, null);
		while (cursor.moveToNext()) {
			addressInfos.add(cursorToAddress(cursor));
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

		return addressInfos;
	}

	/**
	 * Inserts unconditionally, so the same location and language can be stored more than once.
	 */
	public synchronized void insertAddress(AddressInfo addressInfo) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		db.insert(DatabaseHelper.ADDRESS_INFO, null, toContentValues(addressInfo));		
		
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Only language and coordinates select the row, not user name or IMEI, so an address cached
	 * for one user is found for any other. Returns an empty string when the language is empty or
	 * nothing matches. Example: latitude 31.2 is queried as the text 31.2 and matches a row
	 * written from the same double.
	 */
	public synchronized String getAddressByLocation(AddressInfo addressInfo) {
		String address = "";
		Log.d(TAG, "addressInfo " + addressInfo.toString());
		if (!TextUtils.isEmpty(addressInfo.getLanguage())
				&& !TextUtils.isEmpty(String.valueOf(addressInfo.getLatitude()))
				&& !TextUtils.isEmpty(String.valueOf(addressInfo.getLongitude()))) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor cursor = db.query(DatabaseHelper.ADDRESS_INFO, null, DatabaseHelper.LANGUAGE + " = ? and " + DatabaseHelper.LATITUDE + "=? and "
					+ DatabaseHelper.LONGITUDE + "=?",
					new String[] { addressInfo.getLanguage(), String.valueOf(addressInfo.getLatitude()),
							String.valueOf(addressInfo.getLongitude()) }, null, null, null);
			// When several rows match, the first row the cursor yields wins.
			if (cursor.moveToNext()) {
				address = cursorToAddress(cursor).getAddress();
			}
			cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		}
		return address;
	}
}

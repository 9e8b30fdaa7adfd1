/*
 * Stores family phone numbers per IMEI and user in the family_number table. All methods go through
 * the reference-counted DatabaseManager. replaceAll and insertFamilyNumber call this DAO's own
 * delete methods inside an open transaction. There the nested open returns the same connection and
 * the nested close only lowers the count, so the delete commits or rolls back together with the
 * inserts.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrarix.cane.db.model.FamilyNumber;

import java.util.ArrayList;

import util.AppUtils;

public class FamilyNumberDao {

	public FamilyNumberDao(Context context) {
		super();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		DatabaseManager.initializeInstance(databaseHelper);
	}

	/**
	 * Removes every row for the IMEI, whatever the user name, and returns the count removed.
	 */
	public synchronized int deleteByImei(String imei) {
		int ret = DatabaseManager.getInstance().openDatabase().delete(DatabaseHelper.FAMILY_NUMBER, DatabaseHelper.IMEI + " = ?", new String[] { imei });
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * Deletes only rows matching IMEI, user name and number together.
	 */
	public synchronized int deleteFamilyNumber(String imei, String userName, String familyNum) {
		int ret = DatabaseManager.getInstance().openDatabase().delete(DatabaseHelper.FAMILY_NUMBER,
				DatabaseHelper.IMEI + " = ? and " + DatabaseHelper.USER_NAME + " = ? and " + DatabaseHelper.FAMILY_NUM + " = ?", new String[] { imei, userName, familyNum });
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * 用新列表替换该imei下的家庭号码，列表为空或替换失败时返回-1
	 */
	public synchronized int replaceAll(ArrayList<FamilyNumber> values, String imei) {
		int ret = -1; 
		if (!AppUtils.isEmptyCollection(values)) {
			ContentValues[] items = new ContentValues[values.size()];
			for (int i = 0; i < values.size(); i++) {
				items[i] = toContentValues(values.get(i));
			}
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.beginTransaction();
			try {
				deleteByImei(imei);
				for (int i = 0; i < items.length; i++) {
					db.insert(DatabaseHelper.FAMILY_NUMBER, null, items[i]);
				}
				db.setTransactionSuccessful();
				ret = items.length;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				db.endTransaction();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return ret;
	}
	
	/**
	 * Deletes any existing row with the same IMEI, user name and number before inserting. Calling
	 * this again for a number therefore replaces its contact and gives it a new _id. Returns the
	 * new row id, or -1 when an exception rolls both steps back.
	 */
	public synchronized long insertFamilyNumber(FamilyNumber familyNumber) {
		long ret = -1;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = toContentValues(familyNumber);		
		db.beginTransaction();
		try {
			deleteFamilyNumber(familyNumber.getImei(), familyNumber.getUserName(), familyNumber.getFamilyNumber());
			 ret = db.insert(DatabaseHelper.FAMILY_NUMBER, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * Returns rows for one IMEI and user pair in no requested order, or an empty list when none
	 * exist.
	 */
	public synchronized ArrayList<FamilyNumber> queryFamilyNumbers(String imei, String userName) {		

		ArrayList<FamilyNumber> familyNumbers = new ArrayList<FamilyNumber>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DatabaseHelper.FAMILY_NUMBER, null, DatabaseHelper.IMEI + " = ? and " + DatabaseHelper.USER_NAME + " = ?", new String[] { imei,userName }, null, null, null);
		while (cursor.moveToNext()) {
			familyNumbers.add(cursorToFamilyNumber(cursor));
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

		return familyNumbers;
	}

	/**
	 * _id is read into the model but never written by toContentValues.
	 */
	private FamilyNumber cursorToFamilyNumber(Cursor cursor) {
		FamilyNumber familyNumber = new FamilyNumber();
		familyNumber.setId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID)));
		familyNumber.setImei(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMEI)));
		familyNumber.setUserName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.USER_NAME)));
		familyNumber.setContact(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CONTACT)));
		familyNumber.setFamilyNumber(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FAMILY_NUM)));
		return familyNumber;
	}

	private ContentValues toContentValues(FamilyNumber familyNumber) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.IMEI, familyNumber.getImei());
		values.put(DatabaseHelper.USER_NAME, familyNumber.getUserName());
		values.put(DatabaseHelper.CONTACT, familyNumber.getContact());
		values.put(DatabaseHelper.FAMILY_NUM, familyNumber.getFamilyNumber());
		return values;
	}
}

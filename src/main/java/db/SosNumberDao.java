/*
 * Keeps the SOS contact numbers of a device in the "sos_number" table, looked up by IMEI and user
 * name. Each public method opens the shared database through DatabaseManager and closes it again
 * before returning, and all of them are synchronized on the instance. replaceAll and
 * insertSosNumber call the delete methods from inside their own transaction, which the reentrant
 * instance lock allows.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrarix.cane.db.model.SosNumber;

import java.util.ArrayList;

import util.AppUtils;

public class SosNumberDao {

	public SosNumberDao(Context context) {
		DatabaseManager
		.initializeInstance(DatabaseHelper.getInstance(context));
	}

	private SosNumber cursorToSosNumber(Cursor cursor){
		SosNumber sosNumber = new SosNumber();
		// The "_id" column is read back here, but toContentValues leaves it out, so an inserted
		// row never takes the id of the object passed in.
		sosNumber.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		sosNumber.setImei(cursor.getString(cursor.getColumnIndex("imei")));
		sosNumber.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
		sosNumber.setContact(cursor.getString(cursor.getColumnIndex("contact")));
		sosNumber.setSosNumber(cursor.getString(cursor.getColumnIndex("sos_num")));
		return sosNumber;
	}

	private ContentValues toContentValues(SosNumber sosNumber){
		ContentValues values = new ContentValues();
		values.put("imei", sosNumber.getImei());
		values.put("user_name", sosNumber.getUserName());
		values.put("contact", sosNumber.getContact());
		values.put("sos_num", sosNumber.getSosNumber());
		return values;
	}

	public synchronized int deleteByImei(String imei){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Returns the number of rows removed, or 0 when the IMEI has none.
		int count = db.delete("sos_number", "imei = ?", new String[] {imei});
		DatabaseManager.getInstance().closeDatabase();
		return count;
	}

	public synchronized int deleteByImeiUserAndNumber(String imei,String user,String num){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int count = db.delete("sos_number", "imei = ? and user_name = ? and sos_num = ?", new String[] {imei,user,num});
		DatabaseManager.getInstance().closeDatabase();
		return count;
	}

	/**
	 * Replaces every number for the IMEI with the given list. A null or empty list returns -1 and
	 * leaves the table untouched, and so does a replacement that fails. Otherwise the result is the
	 * list size, not the count of rows actually inserted.
	 */
	public synchronized int replaceAll(ArrayList<SosNumber> numbers,String imei){
		if(AppUtils.isEmptyCollection(numbers))
			return -1;
		int ret = -1;
		// The rows are converted before the database is opened, so a null entry fails before
		// anything is deleted.
		ContentValues[] items = new ContentValues[numbers.size()];
		for(int i = 0 ; i < numbers.size(); i++){
			items[i] = toContentValues(numbers.get(i));
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.beginTransaction();
		try{
			deleteByImei(imei);
			for(int i = 0; i < items.length; i++){
				db.insert("sos_number", null, items[i]);
			}
			db.setTransactionSuccessful();
			ret = items.length;
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	public synchronized long insertSosNumber(SosNumber number){
		long id = -1;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues value = toContentValues(number);
		db.beginTransaction();
		try{
			// Removing any row with the same IMEI, user and number first keeps that triple unique,
			// so saving the same contact twice leaves one row.
			deleteByImeiUserAndNumber(number.getImei(), number.getUserName(), number.getSosNumber());
			id = db.insert("sos_number", null, value);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
		DatabaseManager.getInstance().closeDatabase();
		// This is -1 when an exception was caught; otherwise it is the value db.insert returned,
		// which is itself -1 if SQLite rejected the row.
		return id;
	}

	public synchronized ArrayList<SosNumber> queryByImeiAndUser(String imei,String user){
		ArrayList<SosNumber> numbers = new ArrayList<SosNumber>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// No ordering is given, so rows come back in the table's natural order.
		Cursor cursor = db.query("sos_number", null, "imei = ? and user_name = ?", new String[]{imei,user}, null, null, null);
		while(cursor.moveToNext()){
			SosNumber sosNumber = cursorToSosNumber(cursor);
			numbers.add(sosNumber);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return numbers;
	}
}

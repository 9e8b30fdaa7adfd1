/*
 * Reads and writes cane rows in cane_info, keyed by user name and IMEI. Each public method opens
 * the database through the reference-counted DatabaseManager and releases it afterwards.
 * replaceAll nests deleteByUserName inside its own open and relies on that count to keep the
 * connection alive. Methods are synchronized per DAO instance. toContentValues never includes _id,
 * so every insert gets a fresh autoincrement id.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

import util.AppUtils;

public class CaneInfoDao {

	public CaneInfoDao(Context context) {
		super();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		DatabaseManager.initializeInstance(databaseHelper);
	}

	/**
	 * Returns the number of rows deleted, zero when the user has none.
	 */
	public synchronized int deleteByUserName(String userName) {
		int ret = DatabaseManager.getInstance().openDatabase().delete(DatabaseHelper.CANE_INFO, DatabaseHelper.USER_NAME + " = ?", new String[] { userName });
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * Replaces all rows of the user in one transaction. Returns -1 and deletes nothing when the
	 * list is empty or the replacement fails. Otherwise returns the number of values supplied.
	 */
	public synchronized int replaceAll(ArrayList<CaneInfo> values, String userName) {
		int ret = -1; 
		if (!AppUtils.isEmptyCollection(values)) {
			// The values are built before the database is opened, so a throwing getter fails
			// before any open reference is taken.
			ContentValues[] items = new ContentValues[values.size()];
			for (int i = 0; i < values.size(); i++) {
				items[i] = toContentValues(values.get(i));
			}
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.beginTransaction();
			try {
				// This call also opens and closes through the manager. The count goes from 1 to 2
				// and back to 1, so the connection stays open and the delete runs inside this
				// transaction.
				deleteByUserName(userName);
				for (int i = 0; i < items.length; i++) {
					db.insert(DatabaseHelper.CANE_INFO, null, items[i]);
				}
				db.setTransactionSuccessful();
				// Set only after setTransactionSuccessful, so any exception thrown earlier leaves
				// ret at -1.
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
	 * Upsert on user name plus IMEI. Every matching row is updated when at least one exists;
	 * otherwise one new row is inserted.
	 */
	public synchronized void saveCaneInfo(CaneInfo caneInfo) {
		String whereClause = DatabaseHelper.USER_NAME + " = ? and " + DatabaseHelper.IMEI + " = ?";
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DatabaseHelper.CANE_INFO, null, whereClause, new String[] { caneInfo.getUserName() + "",
				caneInfo.getImei() }, null, null, null);
		ContentValues values = toContentValues(caneInfo);
		// 保存拐杖信息到cane_info表
		if (cursor.moveToNext()) {// 数据库存在
			db.update(DatabaseHelper.CANE_INFO, values, whereClause, new String[] { caneInfo.getUserName(), caneInfo.getImei() });
		} else {
			db.insert(DatabaseHelper.CANE_INFO, null, values);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Returns all cane rows for the user in no requested order, or an empty list.
	 */
	public synchronized ArrayList<CaneInfo> queryByUserName(String userName) {		

		ArrayList<CaneInfo> caneInfos = new ArrayList<CaneInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DatabaseHelper.CANE_INFO, null, DatabaseHelper.USER_NAME + " = ?", new String[] { userName + "" }, null, null, null);
		while (cursor.moveToNext()) {
			caneInfos.add(cursorToCaneInfo(cursor));
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

		return caneInfos;
	}

	/**
	 * Changes only existing rows that match user name and IMEI. When none match, nothing is
	 * written and the caller is not told.
	 */
	public synchronized void updateCaneInfo(CaneInfo caneInfo) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = toContentValues(caneInfo);
		db.update(DatabaseHelper.CANE_INFO, values, DatabaseHelper.USER_NAME + " = ? and " + DatabaseHelper.IMEI + " = ?", new String[] { caneInfo.getUserName(), caneInfo.getImei() });
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Returns the number of rows removed for that user and IMEI pair.
	 */
	public synchronized int deleteCaneInfo(CaneInfo caneInfo) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int ret = db.delete(DatabaseHelper.CANE_INFO, DatabaseHelper.USER_NAME + " = ? and " + DatabaseHelper.IMEI + " = ? ", new String[] { caneInfo.getUserName(), caneInfo.getImei() });
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * Reads _id into the model, while toContentValues leaves it out, so updates never change a
	 * row's id.
	 */
	private CaneInfo cursorToCaneInfo(Cursor cursor) {
		CaneInfo caneInfo = new CaneInfo();
		caneInfo.setId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID)));
		caneInfo.setUserName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.USER_NAME)));
		caneInfo.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CANE_NAME)));
		caneInfo.setImei(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMEI)));
		caneInfo.setSimnum(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SIMNUM)));
		caneInfo.setType(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TYPE)));
		return caneInfo;
	}

	private ContentValues toContentValues(CaneInfo caneInfo) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.USER_NAME, caneInfo.getUserName());
		values.put(DatabaseHelper.CANE_NAME, caneInfo.getName());
		values.put(DatabaseHelper.IMEI, caneInfo.getImei());
		values.put(DatabaseHelper.SIMNUM, caneInfo.getSimnum());
		values.put(DatabaseHelper.TYPE, caneInfo.getType());
		return values;
	}

}

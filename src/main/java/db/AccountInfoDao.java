/*
 * Persists account rows (user name, IMEI and SIM number) in the account_info table. The
 * constructor makes sure the shared helper and connection manager exist. saveAccount then opens
 * the database through the manager, writes, and releases its reference.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrarix.cane.db.model.AccountInfo;

public class AccountInfoDao {


	public AccountInfoDao(Context context) {
		super();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		DatabaseManager.initializeInstance(databaseHelper);
	}

	private ContentValues toContentValues(AccountInfo accountInfo) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.USER_NAME, accountInfo.getUserName());
		values.put(DatabaseHelper.IMEI, accountInfo.getImei());
		values.put(DatabaseHelper.SIMNUM, accountInfo.getSimnum());		
		return values;
	}

	/**
	 * Upsert keyed on user name plus IMEI. When any row matches, every matching row gets the new
	 * values; otherwise one row is inserted. The cursor is only checked for a first row and never
	 * read.
	 */
	public synchronized void saveAccount(AccountInfo accountInfo) {
		String whereClause = DatabaseHelper.USER_NAME + " = ? and " + DatabaseHelper.IMEI + " = ?";
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DatabaseHelper.ACCOUNT_INFO, null, whereClause, new String[] { accountInfo.getUserName() + "",
				accountInfo.getImei() }, null, null, null);
		ContentValues values = toContentValues(accountInfo);
		// 保存账号信息到account_info表
		if (cursor.moveToNext()) {// 数据库存在
			db.update(DatabaseHelper.ACCOUNT_INFO, values, whereClause, new String[] { accountInfo.getUserName(), accountInfo.getImei() });
		} else {
			db.insert(DatabaseHelper.ACCOUNT_INFO, null, values);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
	}
}

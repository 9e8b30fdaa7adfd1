/*
 * Stores and reads back location fixes in the "user_loc" table, keyed by user name and IMEI. The
 * constructor registers the shared DatabaseHelper with DatabaseManager. Every method then borrows
 * the database through openDatabase() and hands it back with closeDatabase() after its cursor or
 * statement is closed. Saving prunes fixes older than a month in the same transaction as the
 * inserts.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renrarix.cane.db.model.UserLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocationDao {

	private static final String TAG = LocationDao.class.getSimpleName();
	/**
	 * Must run before any other method, since each one calls DatabaseManager.getInstance() and
	 * relies on the helper registered here.
	 */
	public LocationDao(Context context) {
		DatabaseManager
		.initializeInstance(DatabaseHelper.getInstance(context));
	}
	
	/**
	 * Columns are looked up by name, so the mapping holds whatever column order the query returns;
	 * the cursor must already sit on a row.
	 */
	private UserLocation cursorToLocation(Cursor cursor){
		UserLocation userLocation = new UserLocation();
		userLocation.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
		userLocation.setImei(cursor.getString(cursor.getColumnIndex("imei")));
		userLocation.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		userLocation.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		userLocation.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
		userLocation.setType(cursor.getString(cursor.getColumnIndex("type")));
		return userLocation;
	}

	public synchronized List<UserLocation> queryLocations(String userName,String imei){
		List<UserLocation> userLocations = new ArrayList<UserLocation>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query("user_loc", null,"user_name = ? and imei=?", new String[]{userName,imei},null,null,null);
		while(cursor.moveToNext()){
			UserLocation userLocation = cursorToLocation(cursor);
			userLocations.add(userLocation);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return userLocations;
	}
	
	/**
	 * The range is half-open: with start 1000 and end 2000, a fix at 1000 is returned and one at
	 * 2000 is not, so back-to-back windows never share a fix.
	 */
	public synchronized List<UserLocation> queryLocationsInRange(String userName,String imei,long start,long end){
		List<UserLocation> userLocations = new ArrayList<UserLocation>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query("user_loc", null,"user_name = ? and imei=? and timestamp >=? and timestamp < ?", new String[]{userName,imei,String.valueOf(start),String.valueOf(end)},null,null,null);
		while(cursor.moveToNext()){
			UserLocation userLocation = cursorToLocation(cursor);
			userLocations.add(userLocation);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return userLocations;
	}

	public void saveLocations(ArrayList<UserLocation> locations) {
		String sql = "insert into user_loc(user_name,imei,latitude,longitude,timestamp,type) values(?,?,?,?,?,?)"; 
		// The cutoff is one calendar month before now, not a fixed 30 days; from March 31 it lands
		// on the last day of February.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		long time = c.getTimeInMillis();
		
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// One compiled statement is reused for every row; all six parameters are rebound on each
		// pass, so no value carries over from the previous fix.
		SQLiteStatement statement = db.compileStatement(sql);
		db.beginTransaction();
		try {
			// drop locations older than one month before inserting the new ones
			db.delete("user_loc", "timestamp <=?", new String[]{String.valueOf(time)});
			for(int i = 0; i < locations.size(); i++){
				statement.bindString(1, locations.get(i).getUserName());
				statement.bindString(2, locations.get(i).getImei());
				statement.bindDouble(3, locations.get(i).getLatitude());
				statement.bindDouble(4, locations.get(i).getLongitude());
				statement.bindLong(5, locations.get(i).getTimestamp());
				statement.bindString(6, locations.get(i).getType());
				statement.executeInsert();
			}
			// Reached only after the prune and every insert succeed, so an empty list still
			// commits the prune.
			db.setTransactionSuccessful();
		} finally {
			// A fix that cannot be bound (a null field) rolls the batch back and still frees the connection.
			db.endTransaction();
			statement.close();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}

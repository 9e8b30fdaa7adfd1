/*
 * Stores geofences in geo_fence: inserts them, lists them by owner, and deletes them by fence id.
 * Each method opens the shared connection through DatabaseManager and releases it before
 * returning. Coordinates and radius are stored as doubles, unlike address_info, which keeps
 * coordinates as text.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

public class GeoFenceDao {

	public GeoFenceDao(Context context) {
		super();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		DatabaseManager.initializeInstance(databaseHelper);
	}


	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 on failure. No check for a
	 * duplicate fence id is made.
	 */
	public synchronized long insertGeoFence(GeoFence info) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		long id = db.insert(DatabaseHelper.GEO_FENCE, null, toContentValues(info));
		DatabaseManager.getInstance().closeDatabase();
		return id;
	}
	
	public synchronized ArrayList<GeoFence> queryGeoFences(String userId) {

		ArrayList<GeoFence> geoFences = new ArrayList<GeoFence>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Returns an empty list when the owner has no fences.
		Cursor cursor = db.query(DatabaseHelper.GEO_FENCE, null, DatabaseHelper.USER_ID + " = ?", new String[] { userId + "" }, null, null, null);
		while (cursor.moveToNext()) {
			geoFences.add(cursorToGeoFence(cursor));
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

		return geoFences;
	}
	/**
	 * Only the fence id selects rows, so fences sharing an id under different owners are all
	 * removed. Returns the count removed.
	 */
	public synchronized int deleteGeoFence(GeoFence info) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int ret = db.delete(DatabaseHelper.GEO_FENCE, DatabaseHelper.FENCE_ID + " = ?", new String[] { info.getFenceId() });
		DatabaseManager.getInstance().closeDatabase();
		return ret;
	}

	/**
	 * _id is not read, so this DAO identifies fences by fence id.
	 */
	private GeoFence cursorToGeoFence(Cursor cursor) {
		GeoFence geoFence = new GeoFence();
		geoFence.setFenceId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FENCE_ID)));
		geoFence.setFenceName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FENCE_NAME)));
		geoFence.setUserId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.USER_ID)));
		geoFence.setLatitude(cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LATITUDE)));
		geoFence.setLongitude(cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LONGITUDE)));
		geoFence.setRadius(cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.FENCE_RADIUS)));
		geoFence.setFenceType(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.FENCE_TYPE)));
		return geoFence;
	}

	private ContentValues toContentValues(GeoFence geoFence) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.FENCE_ID, geoFence.getFenceId());
		values.put(DatabaseHelper.FENCE_NAME, geoFence.getFenceName());
		// Writes the column that queryGeoFences filters on.
		values.put(DatabaseHelper.USER_ID, geoFence.getUserId());
		values.put(DatabaseHelper.LATITUDE, geoFence.getLatitude());
		values.put(DatabaseHelper.LONGITUDE, geoFence.getLongitude());
		values.put(DatabaseHelper.FENCE_RADIUS, geoFence.getRadius());
		values.put(DatabaseHelper.FENCE_TYPE, geoFence.getFenceType());
		return values;
	}
}

/*
 * Defines the SQLite schema of the local database and the table and column names the DAOs share. A
 * single helper instance is kept process-wide. onCreate builds all nine tables at version 7 for a
 * fresh install. onUpgrade walks each version step and rebuilds address_info only at step 7,
 * copying its rows into the current layout.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final static String TAG = DatabaseHelper.class.getSimpleName();
	
	private static final String DATABASE_NAME = "userdb";
	/**
	 * Must match the highest case handled in onUpgrade. Raising it without adding a matching case
	 * means the new step makes no schema change.
	 */
	protected static final int DATABASE_VERSION = 7; 
	
	
	/**
	 * Created by the first getInstance call and never replaced, so contexts passed in later calls
	 * are ignored.
	 */
	private static DatabaseHelper instance = null;
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	public final static String _ID = "_id";
	
	/**
	 * 电子围栏表
	 */
	public final static String GEO_FENCE = "geo_fence";	
	public final static String FENCE_ID = "fence_id";
	public final static String FENCE_NAME = "fence_name";
	public final static String FENCE_RADIUS = "fence_radius"; 	
	public final static String FENCE_TYPE = "fence_type";
	
	
	/**
	 * Table name, distinct from FAMILY_NUM, which is the phone number column inside it.
	 */
	public final static String FAMILY_NUMBER = "family_number";
	public final static String FAMILY_NUM = "family_num";
	public final static String CONTACT = "contact";
	
	
	/**
	 * Columns present in several tables and used by the DAOs as lookup keys.
	 */
	public final static String IMEI = "imei";	
	public final static String USER_NAME = "user_name";
	
	/**
	 * 用户拐杖表table 
	 */
	public final static String CANE_INFO = "cane_info";
	public final static String CANE_NAME = "cane_name";
	public final static String SIMNUM = "simnum";		
	public final static String TYPE = "type";
	
	
	/**
	 * 用户历史位置地址
	 */
	public final static String ADDRESS_INFO = "address_info";
	public final static String LATITUDE = "latitude";
	public final static String LONGITUDE = "longitude";
	public final static String TIMESTAMP = "timestamp";
	public final static String ADDRESS = "address";
	public final static String LANGUAGE = "language";
	
	
	/**
	 * Owner column of geo_fence, where other tables use user_name.
	 */
	public final static String USER_ID = "user_id";
	
	
	public final static String ACCOUNT_INFO = "account_info";	
	
	
	public static synchronized DatabaseHelper getInstance(Context context) {

		if (instance == null) {
			instance = new DatabaseHelper(context);
		}

		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the constants above, because the DAOs reach columns only
		// through those constants.
		db.execSQL("create table user_loc(_id integer primary key autoincrement, user_name varchar(100),imei varchar(100),latitude double,longitude double,timestamp long, type varchar(5));");		
		db.execSQL("create table geo_fence(_id integer primary key autoincrement, fence_id varchar(100),fence_name varchar(100),user_id varchar(100),latitude double,longitude double,fence_radius double,fence_type integer);");		
		db.execSQL("create table sos_number(_id integer primary key autoincrement, imei varchar(100),user_name varchar(100),contact varchar(100),sos_num varchar(30));");		
		db.execSQL("create table cane_info(_id integer primary key autoincrement, user_name varchar(100),cane_name varchar(100),imei varchar(100),simnum varchar(30),type varchar(5));");		
		db.execSQL("create table step_info(_id integer primary key autoincrement, user_id varchar(100),step_cnt integer,datetime long );");
		db.execSQL("create table account_info(_id integer primary key autoincrement, user_name varchar(100),imei varchar(100),simnum varchar(30));");
		db.execSQL("create table unupload_cane_info(_id integer primary key autoincrement, user_name varchar(100),cane_name varchar(100),imei varchar(100),simnum varchar(30));");
		db.execSQL("create table address_info(_id integer primary key autoincrement, user_name varchar(100),imei varchar(100),latitude varchar(25),longitude varchar(25),timestamp long, address varchar(200),language varchar(20));");
		db.execSQL("create table family_number(_id integer primary key autoincrement, imei varchar(100),user_name varchar(100),contact varchar(100),family_num varchar(30));");
		
		Log.d(TAG, "onCreate");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade");
		// 这样做，升级的时候原来的数据不丢失
		for (int i = oldVersion; i <= newVersion; i++) {
			// Example: upgrading from 6 to 7 visits i = 6, which matches no case, then i = 7,
			// which rebuilds address_info. Any other step does nothing.
			switch (i) {
			case 7:
				// 重建address_info表并复制原有数据
				db.execSQL("ALTER TABLE  address_info RENAME TO tmp;");	
				db.execSQL("create table address_info(_id integer primary key autoincrement, user_name varchar(100),imei varchar(100),latitude varchar(25),longitude varchar(25),timestamp long, address varchar(200),language varchar(20));");
				// _id is left out of the column list, so copied rows receive new autoincrement
				// ids.
				db.execSQL("INSERT INTO address_info(user_name, imei,latitude,longitude,timestamp,address,language)"
					+ "SELECT user_name,imei,latitude,longitude,timestamp,address,language FROM tmp;");	
				// The renamed table is dropped only after the copy has read from it.
				db.execSQL("DROP TABLE tmp;");		
				break;
			default:
				break;
			}
		}
	}
	
}

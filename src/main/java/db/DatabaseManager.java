/*
 * Shares one writable SQLiteDatabase among all DAOs using a reference count. The first open
 * obtains it from the helper, and the close that brings the count back to zero closes it.
 */
package db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据连接
 *
 */
public class DatabaseManager {

	private AtomicInteger openCount = new AtomicInteger();
	   
	private static DatabaseManager instance;
	private static SQLiteOpenHelper openHelper;
	private SQLiteDatabase database;

	public static synchronized DatabaseManager getInstance() {
		
		// Throws until initializeInstance has run, which each DAO constructor does.
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
				+ " is not initialized, call initializeInstance(..) method first.");	
		}
		return instance;
	}

	/**
	 * DatabaseManage初始化
	 * @param helper DatabaseHelper
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		// Later calls are ignored, so the helper passed first is the one used.
		if (instance == null) {
			instance = new DatabaseManager();
			openHelper = helper;
		}
	}
	
	public synchronized SQLiteDatabase openDatabase() {
		if (openCount.incrementAndGet() == 1) {
			database = openHelper.getWritableDatabase();
		}
		return database;
	}
    
	public synchronized void closeDatabase() {
		// Each close must pair with one earlier open, or the count and the connection fall out of
		// step.
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}
}

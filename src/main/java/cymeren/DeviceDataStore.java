package cymeren;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.connection.Logger;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.transport.TIOStreamTransport;

/*
 * Data store implementation to store the authentication records.
 */
public final class DeviceDataStore extends SQLiteOpenHelper {
	
	/**
	 * Static, so every instance shares one open handle and one ready flag.
	 */
	public static SQLiteDatabase database;
	public static boolean ready;
	static {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new TIOStreamTransport(bos);
	}
	
	/**
	 * Default constructor.
	 * @param context
	 */
	public DeviceDataStore(Context context)
	{
		// Schema version 1; raising it runs onUpgrade, which drops all stored records.
		super(context, "knownDeviceData.db", null, 1);
		ready = false;
	}
		
	/** 
	 * Initializes the data base after upgrading or downgrading the version of
	 * the data base.
	 * @param Old_database old version database
	 * @param oldVersion the old version
	 * @param newVersion the new version
	 */
    @Override
    public void onUpgrade(SQLiteDatabase Old_database, int oldVersion, int newVersion)
    {
        // Upgrades and downgrades discard existing auth records instead of migrating them.
        Old_database.execSQL("DROP TABLE IF EXISTS deviceAuthRecords");
        Old_database.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }

    /** 
     * Initializing the data base
     * @param sql_database
     */
	@Override
	public void onCreate(SQLiteDatabase sql_database)
	{
		sql_database.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
	}
	/**
	 * Opens the data base, and makes the data store ready
	 * after the creation of db
	 */
	public synchronized void openDatabase() {
		try{
	        // Any earlier handle is closed before reopening, so repeated calls keep a single open
	        // database.
	        if (null != database) {
	            close();
	        }

			database = this.getWritableDatabase();
	        // Caps the file at 10 MB (10 * 1024 * 1024 = 10485760 bytes).
	        database.setMaximumSize(10*1024*1024);
	        // ready turns true only after a successful open; a failed open leaves it false, as the
	        // earlier handle is already closed.
	        ready = true;
	        
		  }
		  catch (Exception e)
		  {
		      ready = false;
		      Logger.severe("AuthDataStorageProviderImpl","Error occured attempting to open databse",e);
		  }
	}
}

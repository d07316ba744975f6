package com.alrora.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @DBHelper : is a wrapper on the default SQLiteOpenHelper, which calls copyDatabase() after each
 * write statement (execute, insert, update, delete) so that a backup of the database can be kept.</br></br>
 * <tt>Note : </tt>Each operation opens its own database instance and closes it once the
 * operation is finished.</br></br>
 * 此class繼承內建的SQLiteOpenHelper，每次寫入操作後都會呼叫copyDatabase()以備份資料庫
 */
public abstract class NDBHelper extends SQLiteOpenHelper {
	
	static NLog logger= new NLog(NDBHelper.class.getSimpleName());
	
	public Context context;
	
	/**
	 * Passes a null cursor factory, so the platform's default cursors are used.
	 */
	public NDBHelper(Context context,String DBNAME,int version) 
	{ 

		super(context, DBNAME, null, version);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{ 

	}
	
	/**
	 * Derived classes implement this method to apply the schema changes that follow the given version.
	 * @param oldVersion : the version stored before this upgrade
	 */
	public abstract void upgrade(int oldVersion);
	
	/**
	 * Called after each write operation to back up the database.
	 */
	public abstract void copyDatabase();
	
	/**
	 * Failures are only logged. copyDatabase() runs after the close, even when the statement
	 * failed, and its own errors are logged, not thrown.
	 */
	public void execute(String statement) 
	{ 

		
		SQLiteDatabase db=getWritableDB();
		try { 

			
			logger.debug("execute()", statement);
			db.execSQL(statement);
		} catch (Exception e) { 

			
			logger.error("execute()", e);
		} finally { 

			
			db.close();
		}
		
		try { 

			
			copyDatabase();
		} catch (Exception e) { 

			
			logger.error("copyDatabase()", e);
		}
		
	}
	
	/**
	 * Synchronized so that threads sharing this helper open the database one at a time.
	 */
	private synchronized SQLiteDatabase getWritableDB()
	{ 

	
		return getWritableDatabase();
	}
	
	public Cursor query(String query, String... args)
	{ 

		Cursor cur = null;
		SQLiteDatabase db=getReadableDB();
		try { 

			
			logger.debug("query()", query);
			cur = db.rawQuery(query, args);
			// Positions the cursor before the first row, so a moveToNext() loop starts at row 0.
			// Returns null if the query throws.
			cur.moveToPosition(-1);
		} catch (Exception e) { 

			
			Log.e(getClass()+" :: query() ::", ""+e);
		}finally {

			
			db.close();
		}
		return cur;
	}
	
	private synchronized SQLiteDatabase getReadableDB()
	{ 

	
		return getReadableDatabase();
	}
	
	/**
	 * Doubles single quotes for use in a SQL literal, so it's becomes it''s. Quotes are doubled
	 * before &#039; becomes '', so that pair is not doubled again. &amp; becomes & last. Null
	 * stays null.
	 */
	public static String getDBStr(String str){ 

		
		if(str!=null)
			str=str.replaceAll("'", "''");
		
		if(str!=null)
			str=str.replaceAll("&#039;", "''");
		
		
		if(str!=null)
			str=str.replaceAll("&amp;", "&");
		
		return str;
	}
	
	public long insertRecords(String TABLE_NAME,String nullColumnHack,ContentValues cv)
	{ 

	
		// Stays -1 if insert throws; SQLiteDatabase.insert also returns -1 on failure.
		long count=-1;
		SQLiteDatabase db=getWritableDB();
		
		try { 

			
			logger.debug("insertRecords()",TABLE_NAME);
			count = db.insert(TABLE_NAME, nullColumnHack, cv);
		} catch (Exception e) { 

			
			logger.error("insertRecords()", e);
		}finally{ 

			
			db.close();
		}
		
		try { 

			
			copyDatabase();
		} catch (Exception e) { 

			
			logger.error("copyDatabase()", e);
		}
		
		return count;
		
	}
	
	public int updateRecords(String TABLE_NAME, ContentValues cv,String where,String []args)
	{ 

		// -1 means an exception was thrown; 0 means no row matched.
		int count=-1;
		SQLiteDatabase db=getWritableDB();
		
		try { 

			
			logger.debug("updateRecords()",TABLE_NAME);
			count =  db.update(TABLE_NAME, cv, where, args);
		} catch (Exception e) { 

			
			logger.error("updateRecords()", e);
		}finally{ 

			
			db.close();
		}
		
		try { 

			
			copyDatabase();
		} catch (Exception e) { 

			
			logger.error("copyDatabase()", e);
		}
		
		return count;
		
	}
	
	public int deleteRecords(String TABLE_NAME, String whereClause,String []args)
	{ 

		int count=-1;
		SQLiteDatabase db=getWritableDB();
		
		try { 

			
			logger.debug("deleteRecords()",TABLE_NAME);
			count = db.delete(TABLE_NAME, whereClause, args);
		} catch (Exception e) { 

			
			logger.error("deleteRecords()", e);
		}finally{ 

			
			db.close();
		}
		
		try { 

			
			copyDatabase();
		} catch (Exception e) { 

			
			logger.error("copyDatabase()", e);
		}
		
		return count;
		
	}
	
	public ArrayList<HashMap<String,String>> selectRecords(String query, String[] args)
	{ 

		// Returns null, not an empty list, when there are no rows or on error. A repeated column
		// name keeps the last value.
		ArrayList<HashMap<String,String>> ret = null;
		Cursor cur=null;
			
		try { 

			
			logger.debug("selectRecords()",query);
			cur = query(query, args);
			if (cur!=null && cur.moveToFirst()) {

				
				ret = new ArrayList<HashMap<String,String>>();
				do { 

				
					HashMap<String,String> map = new HashMap<String,String>();
					for (int i = 0; i < cur.getColumnCount(); i++) {

						
						map.put(cur.getColumnName(i),cur.getString(i));
					}
					ret.add(map);
				}while (cur.moveToNext());
				
			}
		} catch (Exception e) {	
			
			logger.error("selectRecords()",e);
			ret = null;
		} finally {

			
			if (cur != null && !cur.isClosed()) {

				
				cur.close();
			}
		}
		return ret;
	}
	
	
	/**
	 * Reads only the first row and returns null when there is none or on error.
	 */
	public HashMap<String,String> selectSingleRecord(String query, String[] args)
	{ 

		HashMap<String,String> ret = null;
		Cursor cur=null;
			
		try { 

			
			logger.debug("selectSingleRecord()",query);
			cur = query(query, args);
			if (cur!=null && cur.moveToFirst()) {

				
				ret = new HashMap<String, String>();
				
				for (int i = 0; i < cur.getColumnCount(); i++) {

					
					ret.put(cur.getColumnName(i),cur.getString(i));
				}
			}
		} catch (Exception e) {	
			
			logger.error("selectSingleRecord()",e);
			ret = null;
		} finally {

			
			if (cur != null && !cur.isClosed()) {

				
				cur.close();
			}
		}
		return ret;
	}
}

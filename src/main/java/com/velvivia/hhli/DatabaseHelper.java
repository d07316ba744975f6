/*
 * Opens the app's SQLite database through NDBHelper and applies one upgrade step chosen by the old
 * version number. Step 1 creates the area table, replaces the database file with the same-named
 * asset, copies that file to external storage and records the next version in shared preferences.
 * Step 2 rewrites the state_id of a single city row. The static helpers do the byte copying:
 * copyFromAssets reads an open stream one byte at a time, and copyFile copies between two paths in
 * 1024-byte chunks.
 */
package com.velvivia.hhli;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alrora.framework.NDBHelper;
import com.alrora.framework.SharedPrefUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends NDBHelper {
	/**
	 * Passed to NDBHelper as the schema version; doUpdate1 stores version+1, which is 2 here, in
	 * preferences.
	 */
	final static int version = 1;
	static String DBNAME = "hhli.sqlite";

	public DatabaseHelper(Context context) {
		super(context, DBNAME, version);
	}

	@Override
	public void upgrade(int oldVersion) {
		// Each case runs a single step, so an old version of 1 runs doUpdate1 but not doUpdate2,
		// and any other value does nothing.
		switch (oldVersion) {
		case 1:
			doUpdate1();
			break;
		case 2:
			doUpdate2();
			break;
		default:
			break;
		}
	}

	private void doUpdate2() {
		// Failures are printed and swallowed, so upgrade never throws from this step.
		try {
			execute("UPDATE city set state_id='7' where id=775;");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void doUpdate1() {

		try {

			execute("CREATE TABLE IF NOT EXISTS `area` (`id` INTEGER(11) NOT NULL, `city_id` INTEGER(11) NOT NULL, `area` TEXT(255) NOT NULL)");

			// Overwrites the file at the database path with the asset named DBNAME.
			copyFromAssets(context.getResources().getAssets()
					.open(DBNAME), context.getDatabasePath(DBNAME).getPath());

			copyDbToSdCard();
			
			// Reached only if every earlier statement succeeded; any exception skips this
			// preference write.
			SharedPrefUtils.setSharedPref(context, "hhli", "db", String.valueOf(version+1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyFromAssets(InputStream is, String toPath) throws IOException {
		FileOutputStream out = null;
		try {
			try {
				out = new FileOutputStream(toPath);
				int ch;
				// Reads and writes one byte per call until read returns -1 at end of stream.
				while ((ch = is.read()) != -1) {
					out.write(ch);
				}
				is.close();
				out.close();
			} catch (IOException e) {
				Log.e("", "Storage::copy()");
				// Rethrown after logging; the finally block still closes both streams and ignores
				// errors from closing again.
				throw e;
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	public void copyDbToSdCard() {
		// The target is the external storage root joined with DBNAME, for example
		// <root>/hhli.sqlite.
		copyFile(context.getDatabasePath(DBNAME).getPath(),
				Environment.getExternalStorageDirectory()+"/"+DBNAME);
	}

	/**
	 * Returns true only when the whole copy finishes without an IOException; the loop stops once
	 * read returns 0 or -1.
	 */
	public static boolean copyFile(String fromPath, String toPath) {
	    boolean result = false;
	    FileInputStream in = null;
	    FileOutputStream out = null;
	    try {
	      try {
	        in = new FileInputStream(fromPath);
	        out = new FileOutputStream(toPath);

	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	          out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	        result = true;
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	    } finally {
	      if (in != null) {
	        try {
	          in.close();
	        } catch (IOException e) {
	        }
	      }
	      if (out != null) {
	        try {
	          out.close();
	        } catch (IOException e) {
	        }
	      }
	    }
	    return result;
	  }
	
	@Override
	public void copyDatabase() {
		copyDbToSdCard();
	}
}

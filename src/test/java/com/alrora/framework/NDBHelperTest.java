/*
 * Uses the app's DatabaseHelper, seeded by TestSupport.installedApp, to check NDBHelper. It covers
 * update and delete counts, reads that use literal values and reads that use bound arguments, and
 * the copy of hhli.sqlite in external storage. After the writes, that copy must match the live
 * database file byte for byte.
 */
package com.alrora.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.os.Environment;

import com.velvivia.hhli.DatabaseHelper;
import com.velvivia.hhli.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NDBHelperTest {

	@Test
	public void updateAndDeleteReadBackAndRefreshTheBackup() throws Exception {
		DatabaseHelper db = new DatabaseHelper(TestSupport.installedApp());
		ContentValues values = new ContentValues();
		values.put("name", "Sharma & Sons");
		assertEquals(1, db.updateRecords("dealer", values, "id=?", new String[] { "1" }));
		assertEquals("Sharma & Sons", db.selectSingleRecord("select name from dealer where id=1", null).get("name"));
		// A value written into the SQL and the same value passed as a bound "?" argument must
		// return the same row.
		assertEquals("Sharma & Sons", db.selectSingleRecord("select name from dealer where id=?", new String[] { "1" }).get("name"));
		assertEquals(2, db.selectRecords("select id from dealer where id>?", new String[] { "2" }).size());

		assertEquals(1, db.deleteRecords("dealer", "id=?", new String[] { "4" }));
		// When no row matches, selectSingleRecord and selectRecords both return null, not an empty
		// map or list.
		assertNull(db.selectSingleRecord("select name from dealer where id=4", null));
		assertEquals(3, db.selectRecords("select id from dealer", null).size());
		assertNull(db.selectRecords("select id from dealer where id=4", null));

		File backup = new File(Environment.getExternalStorageDirectory(), "hhli.sqlite");
		assertArrayEquals(Files.readAllBytes(db.context.getDatabasePath("hhli.sqlite").toPath()), Files.readAllBytes(backup.toPath()));
	}

	@Test
	public void getDBStrQuotesForSql() {
		// getDBStr turns the entities &#039; and &amp; back into ' and &, then doubles every
		// single quote for SQL. For example, it's becomes it''s. A null input gives null back.
		assertEquals("it''s ''new'' & ready", NDBHelper.getDBStr("it's &#039;new&#039; &amp; ready"));
		assertNull(NDBHelper.getDBStr(null));
	}
}

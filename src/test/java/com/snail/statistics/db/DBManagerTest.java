/*
 * Checks DBManager's queue on Robolectric's SQLite. addData stores a row that query() lists as
 * unsent, and updateAllDate and updateStatues move rows between sending and unsent. deleteData and
 * addSuccessData write to the sendstatistics table only while sSaveSendData is on. Rows are found
 * again by their spliced URL.
 */
package com.snail.statistics.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.snail.statistics.SnailStatistics;
import com.snail.statistics.model.DBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

// DBManager and sSaveSendData outlive a test: each test uses its own URLs and sets the flag.
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private DBManager manager = DBManager.getInstancs(RuntimeEnvironment.getApplication());

	/**
	 * Returns null when the row is deleted or is no longer marked unsent, and the tests rely on
	 * both meanings.
	 */
	private DBModel unsent(String url) {
		for (DBModel model : manager.query())
			if (url.equals(model.getSplicedUrl()))
				return model;
		return null;
	}

	/**
	 * Gives back the stored copy, so the model carries the database id that deleteData and
	 * updateStatues need.
	 */
	private DBModel queue(String url) {
		manager.addData(new DBModel(url));
		return unsent(url);
	}

	// The manager's own database: its instance may date from an earlier test's data dir.
	private int archived(String url) throws Exception {
		Field field = DBManager.class.getDeclaredField("db");
		field.setAccessible(true);
		Cursor c = ((SQLiteDatabase) field.get(manager)).rawQuery(
				"SELECT _id FROM sendstatistics WHERE sendurl = ?", new String[] { url });
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void addDataQueuesUnsentRowsAndDropsNullUrls() {
		DBModel model = queue("UA/1http://h/queue?a=1");
		assertNotNull(model);
		// A positive id shows the row came back from the table rather than from the model that was
		// passed in.
		assertTrue(model.getId() > 0);

		int before = manager.query().size();
		// A null URL is dropped without error, so the unsent count stays the same as before.
		manager.addData(new DBModel(null));
		assertEquals(before, manager.query().size());
	}

	@Test
	public void updateAllDateMarksSendingAndUpdateStatuesBringsOneBack() {
		DBModel first = queue("http://h/mark1");
		queue("http://h/mark2");
		manager.updateAllDate();
		assertNull(unsent("http://h/mark1"));
		assertNull(unsent("http://h/mark2"));

		// Only the row whose id is given returns to unsent, and mark2 stays in sending.
		manager.updateStatues(first.getId(), DBManager.DataStatues.UNSEND);
		assertNotNull(unsent("http://h/mark1"));
		assertNull(unsent("http://h/mark2"));
	}

	@Test
	public void deleteAndAddSuccessDataArchiveOnceOnlyWhileSaving() throws Exception {
		SnailStatistics.sSaveSendData = true;
		DBModel model = queue("-http://h/finish?a=1");
		manager.deleteData(model);
		// The second delete of the same model adds no second archived row, so exactly one is
		// counted.
		manager.deleteData(model);
		assertNull(unsent("-http://h/finish?a=1"));
		assertEquals(1, archived("-http://h/finish?a=1"));

		SnailStatistics.sSaveSendData = false;
		// With saving off, the delete still removes the row from the queue but archives nothing.
		manager.deleteData(queue("http://h/unsaved"));
		assertNull(unsent("http://h/unsaved"));
		assertEquals(0, archived("http://h/unsaved"));
		// addSuccessData follows the same flag: the first call stores nothing, and the call after
		// the flag is turned on stores one row.
		manager.addSuccessData(new DBModel("http://h/success"));
		assertEquals(0, archived("http://h/success"));
		SnailStatistics.sSaveSendData = true;
		manager.addSuccessData(new DBModel("http://h/success"));
		assertEquals(1, archived("http://h/success"));
	}
}

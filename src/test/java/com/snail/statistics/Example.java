/*
 * Plays the whole life of a hit against a live server. It queues a GET with an agent, a POST with
 * params and a POST with headers, then reads them back as unsent and marks them all as sending.
 * Each hit is sent through DBModelHeaderRequest, and the row is deleted once the server answers.
 * Any hit left unanswered is put back to unsent. Volley delivers answers on the main looper, which
 * Robolectric runs only when it is idled, so the test pumps that looper itself.
 */
package com.snail.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.snail.statistics.db.DBManager;
import com.snail.statistics.model.DBModel;
import com.snail.statistics.util.DBModelHeaderRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * README's example: it plays the app, sending three hits to the server at -Dstats.server (start
 * stubs/StatsServer.java first). Surefire's default patterns leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		String server = System.getProperty("stats.server", "http://127.0.0.1:8080");
		Context context = RuntimeEnvironment.getApplication();
		final DBManager manager = DBManager.getInstancs(context);
		manager.addData(new DBModel(server + "/hit?page=home", "ExampleApp/1.0"));
		manager.addData(new DBModel(server + "/hit?page=buy&item=7", true));
		manager.addData(new DBModel(server + "/hit?@@Headers:X-Channel=demo", true));
		// The list is read before updateAllDate, so hits still holds all three models after their
		// rows stop being unsent.
		List<DBModel> hits = manager.query();
		System.out.println("queued, unsent: " + hits.size());
		for (DBModel hit : hits)
			System.out.println("  " + hit.getId() + " " + hit.getSplicedUrl());
		// query() lists only unsent rows, so the next print shows 0 even though the three rows are
		// still stored.
		manager.updateAllDate();
		System.out.println("marked as sending, unsent: " + manager.query().size());

		// Turned on so that each deleteData below also archives the answered hit in the send
		// table.
		SnailStatistics.sSaveSendData = true;
		RequestQueue queue = Volley.newRequestQueue(context);
		final List<DBModel> answered = new ArrayList<DBModel>();
		for (final DBModel hit : hits) {
			queue.add(new DBModelHeaderRequest(hit) {
				@Override
				protected void deliverResponse(String response) {
					manager.deleteData(hit);
					answered.add(hit);
					System.out.println("answered, deleted: " + hit.getId());
				}
			});
		}
		// Waits at most 10 seconds, idling the main looper every 50 ms so each deliverResponse
		// runs on this thread. The loop stops early once every hit is answered.
		for (long end = System.currentTimeMillis() + 10000; answered.size() < hits.size()
				&& System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		queue.stop();

		// Hits with no answer in time go back to unsent, so a later query() picks them up to send
		// again.
		for (DBModel hit : hits)
			if (!answered.contains(hit))
				manager.updateStatues(hit.getId(), DBManager.DataStatues.UNSEND);
		System.out.println("left unsent: " + manager.query().size());
	}
}

/*
 * Tests DataUploadService through onStartCommand commands. cmd 1 uploads unsynced rows, cmd 2
 * pulls the day given in "time", and cmd 3 with "isStart" starts or stops the watch reconnect
 * timer. Each test signs in a fresh user. Data is seeded either in the local database through
 * DBDao or on the server through HttpUtil.addWatchData. The results are polled from the database
 * with column or from the server with CompanyServer.sportRows. tearDown stops the timer and resets
 * the watch so a started reconnect does not leak into later tests.
 */
package com.bradevik.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradevik.TestSupport;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.StandInWatch;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import server.CompanyServer;

/** DataUploadService uploads, pulls a day, and retries the watch link. */
@RunWith(RobolectricTestRunner.class)
public class DataUploadServiceTest {
	/**
	 * The day all seeded and pulled rows belong to.
	 */
	private static final String DAY = "2024-05-06";
	private DataUploadService service;
	private String uid;

	@Before
	public void setUp() {
		// A nanosecond-stamped email gives each test its own server account and its own uid for
		// the rows.
		uid = TestSupport.signedInUser("upload" + System.nanoTime() + "@example.com", "secret");
		service = Robolectric.buildService(DataUploadService.class).create().get();
		new DBDao(null); // the tables, before a test reads them
	}

	@After
	public void tearDown() {
		// Stops the reconnect timer whatever the test did. The start id 9 is only a value to pass.
		service.onStartCommand(new Intent().putExtra("cmd", 3).putExtra("isStart", false), 0, 9);
		TestSupport.resetWatch();
		BTNotificationApplication.UserID = "";
	}

	private void command(int cmd, String time) {
		// The command number doubles as the start id.
		service.onStartCommand(new Intent().putExtra("cmd", cmd).putExtra("time", time), 0, cmd);
	}

	/** A column of the app's DB, rows joined by ",", in ID order. */
	private static String column(String sql) {
		// The same database file Welocome creates, read through a separate read-only connection.
		File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/bradevik_watch.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// try-with-resources closes the cursor and the finally block closes the database, even
		// when the query throws.
		try (Cursor c = db.rawQuery(sql, null)) {
			StringBuilder s = new StringBuilder();
			while (c.moveToNext()) {
				// The separator is written only before the second and later values. For two rows
				// holding 1 the result is "1,1".
				s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
			}
			return s.toString();
		} finally {
			db.close();
		}
	}

	@Test
	public void unsyncedRowsAreUploadedAndMarkedSynced() {
		DBDao dao = new DBDao(null);
		dao.openSQLiteDB();
		ContentValues day = new ContentValues();
		day.put("StartTime", DAY);
		day.put("StepNum", 4321);
		day.put("Calorie", 210.5f);
		day.put("Distance", 3.2f);
		// Sync 0 marks the row as not yet uploaded. Upload sets it to 1.
		day.put("Sync", 0);
		day.put("UserId", uid);
		dao.insert("StepNumTab", null, day);
		ContentValues sport = new ContentValues();
		sport.put("StartTime", DAY + " 07:00:00");
		sport.put("EndTime", DAY + " 07:20:00");
		sport.put("SpendTime", 1200);
		sport.put("SportType", 1);
		sport.put("DataForm", 1);
		sport.put("StepNum", 2000);
		sport.put("Calorie", 100f);
		sport.put("Distance", 1.5f);
		sport.put("Sync", 0);
		sport.put("UserId", uid);
		dao.insert("SportInfoTab", null, sport);
		dao.closeSQLiteDB();

		command(1, null);
		TestSupport.waitUntil("rows marked synced", () -> column("select Sync from StepNumTab").equals("1")
				&& column("select Sync from SportInfoTab").equals("1"));
		// The day total and the sport session both land as rows under the user. The total's
		// StepNum arrives as SumLength on the first row, and the session's StepNum as Speed on the
		// second.
		assertEquals(2, CompanyServer.sportRows(uid).size());
		assertEquals("4321", CompanyServer.sportRows(uid).get(0).get("SumLength"));
		assertEquals("2000", CompanyServer.sportRows(uid).get(1).get("Speed"));
	}

	/**
	 * Stores one day total, plus a ten-minute session of 900 steps if withSport is set, on the
	 * server. It then waits until the server holds the expected row count and a SumLength of
	 * steps. When called a second time for the same day, the count check only passes if the server
	 * keeps one row.
	 */
	private void serverHolds(int steps, int dataSource, boolean withSport) {
		StepNumInfo total = new StepNumInfo();
		total.setTime(DAY);
		total.setStepNum(steps);
		total.setDataSource(dataSource);
		SportInfo sport = new SportInfo();
		sport.setTime(DAY + " 09:00:00");
		sport.setEndTime(DAY + " 09:10:00");
		sport.setSpendTime(600);
		sport.setStepNum(900);
		sport.setDataSource(1);
		// HttpUtil with a null context is enough to post data here.
		new HttpUtil(null).addWatchData(Arrays.asList(total), withSport ? Arrays.asList(sport) : Collections.<SportInfo>emptyList());
		TestSupport.waitUntil("the server has the rows", () -> CompanyServer.sportRows(uid).toString()
				.contains("SumLength=" + steps) && CompanyServer.sportRows(uid).size() == (withSport ? 2 : 1));
	}

	@Test
	public void aDayIsPulledIntoTheDb() {
		serverHolds(3000, 1, true);
		command(2, DAY);
		// A pulled total is stored with Sync 2, telling it apart from the 1 that uploaded rows
		// get. The session keeps its start time.
		TestSupport.waitUntil("the day pulled", () -> column("select StepNum || '/' || Sync from StepNumTab").equals("3000/2")
				&& column("select StepNum || '/' || StartTime from SportInfoTab").equals("900/" + DAY + " 09:00:00"));
	}

	@Test
	public void aDayWithOnlyTotalsAndThePhonesOwnCountArePulled() {
		serverHolds(700, 0, false);
		command(2, DAY);
		// A total with data source 0 goes into StepNumM7Tab.
		TestSupport.waitUntil("phone count stored", () -> column("select StepNum from StepNumM7Tab").equals("700"));
		serverHolds(800, 0, false);
		command(2, DAY);
		// A second pull updates the same row: the column reads "800", not "700,800".
		TestSupport.waitUntil("phone count updated", () -> column("select StepNum from StepNumM7Tab").equals("800"));
	}

	@Test
	public void reconnectTimerConnectsTheWatch() {
		TestSupport.resetWatch();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		WearableManager.getInstance().setRemoteDevice(StandInWatch.device());
		// cmd 3 with isStart true starts the timer. The test only waits for the manager to report
		// the watch available.
		service.onStartCommand(new Intent().putExtra("cmd", 3).putExtra("isStart", true), 0, 3);
		TestSupport.waitUntil("the watch connected", () -> WearableManager.getInstance().isAvailable());
	}
}

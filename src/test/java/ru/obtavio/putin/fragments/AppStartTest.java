/*
 * Robolectric tests of app start against the harness's local HTTP server. They cover the side
 * menu's rows, the icon fetch and the starting screen, caching the person list for offline use,
 * the update and reload buttons, the video row, the game 1 row and an ad load that depends on a
 * stored best score. setUp waits until the served list fills the menu, and tearDown stops the
 * server.
 */
package ru.obtavio.putin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ru.obtavio.barleybreak.BarleyBreakMenu;
import ru.obtavio.putin.R;
import ru.obtavio.putin.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	final AppHarness app = new AppHarness();

	@Before
	public void setUp() throws Exception {
		app.startServed();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	String rowText(int position) {
		// Builds a fresh row view from the adapter to read its title.
		View row = app.menu().getListAdapter().getView(position, null, app.menu().getListView());
		return ((TextView) row.findViewById(R.id.row_title)).getText().toString();
	}

	@Test
	public void startListsSectionsAndPersonsAndOpensGame2WithMenuShown() {
		ListAdapter rows = app.menu().getListAdapter();
		// Seven fixed rows, then the served list's one person, Иван, in the last row.
		assertEquals(8, rows.getCount());
		String[] expected = { "Игры", "Игра 1", "Пятнашки", "2048", "Видео", "Видео 1", "Фото", "Иван" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], rowText(i));
		}
		AppHarness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.iconServed;
			}
		});
		assertTrue(app.iconServed);
		// The app starts on the Пятнашки game with the side menu open.
		assertTrue(app.content() instanceof BarleyBreakMenu);
		assertEquals("Пятнашки", app.activity.getTitle());
		assertTrue(app.activity.getSlidingMenu().isMenuShowing());

		// The home button closes the menu, and back with the menu closed opens it again.
		app.activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertFalse(app.activity.getSlidingMenu().isMenuShowing());
		app.activity.onBackPressed();
		assertTrue(app.activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void listIsCachedAndShownOffline() {
		// The served list is kept under the cache name Persons.
		assertTrue(Utils.loadCache(app.activity, "Persons").toString().contains("Иван"));
		AppHarness.setOnline(false);
		app.stop();
		// With the network off and the server stopped, a new start must build all eight rows from
		// that cache.
		app.activity = AppHarness.start(null);
		assertEquals(8, app.menu().getListAdapter().getCount());
		assertEquals("Иван", rowText(7));
	}

	@Test
	public void updateButtonAsksForInternetOfflineAndReloadsOnline() {
		View update = app.activity.findViewById(R.id.button_menu_update);
		View progress = app.activity.findViewById(R.id.progress_bar);
		AppHarness.setOnline(false);
		update.performClick();
		// Offline, the update button only shows the check_internet dialog.
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message);
		assertEquals(app.activity.getString(R.string.check_internet), message.getText().toString());

		AppHarness.setOnline(true);
		// Online, the button hides behind the progress bar until the second list request is
		// answered; the first request was made at start.
		update.performClick();
		assertEquals(View.GONE, update.getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());
		AppHarness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.listRequests == 2;
			}
		});
		AppHarness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return update.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void reloadButtonFetchesAgainAndFailureTurnsToInternetOff() {
		// From here on, every answer has status 500.
		app.failing = true;
		app.activity.switchContent(new LoadingFragment());
		AppHarness.idle();
		final View offPanel = app.activity.findViewById(R.id.linear_layout_loading_inet_off);
		assertEquals(View.INVISIBLE, offPanel.getVisibility());
		app.activity.findViewById(R.id.button_reloading).performClick();
		AppHarness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return offPanel.getVisibility() == View.VISIBLE;
			}
		});
		// One request came at start and one from the reload button; the failed reload swaps the
		// loading panel for the offline one.
		assertEquals(2, app.listRequests);
		assertEquals(View.VISIBLE, offPanel.getVisibility());
		assertEquals(View.GONE,
				app.activity.findViewById(R.id.linear_layout_loading).getVisibility());
	}

	@Test
	public void videoRowPlaysRawClipWithControls() {
		app.tapRow(5);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		// The row only starts an activity, so the test builds VideoViewFragmen from the started
		// intent itself.
		VideoViewFragmen video = Robolectric.buildActivity(VideoViewFragmen.class, intent).setup()
				.get();
		assertEquals("Видео 1", video.getTitle());
		VideoView view = (VideoView) video.findViewById(R.id.videoView1);
		// The clip comes from res/raw through an android.resource URI, and the raw file must not
		// be empty.
		assertEquals("android.resource://ru.obtavio.putin/" + R.raw.video,
				shadowOf(view).getVideoURIString());
		assertTrue(video.getResources().openRawResourceFd(R.raw.video).getLength() > 0);
	}

	@Test
	public void game1RowOpensStandInAndTitle() {
		app.tapRow(1);
		assertTrue(app.content() instanceof slt.lmb.Menu);
		assertEquals("Игра 1", app.activity.getTitle());
	}

	@Test
	public void noInterstitialIsLoadedAboveBestScore30() {
		// The first start logged one ad load failure; with bestScore 31 stored in the putin
		// preferences, a new start logs none.
		assertEquals(1, adFailures());
		app.activity.getSharedPreferences("putin", 0).edit().putInt("bestScore", 31).commit();
		ShadowLog.reset();
		AppHarness.start(null);
		assertEquals(0, adFailures());
	}

	static int adFailures() {
		int count = 0;
		// Counts ad load failures logged under the BannerFullScren tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BannerFullScren")) {
			count += item.msg.equals("Ad Failed to Load") ? 1 : 0;
		}
		return count;
	}
}

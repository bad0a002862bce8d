/*
 * Checks what a person row in the side menu opens: a pager of three image grids with a banner, a
 * menu swipe that works only on the first page, and a fullscreen image pager started from a grid
 * tap. Before each test a fresh app is started through AppHarness and row 7 is tapped. The harness
 * is stopped after each test, so no state carries over from one test to the next.
 */
package ru.obtavio.putin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.obtavio.putin.R;
import ru.obtavio.putin.gallery.FullscreenPagerActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonPagesTest {

	final AppHarness app = new AppHarness();
	ViewPager pager;

	@Before
	public void setUp() throws Exception {
		// The row is tapped here, so each test starts on that person's pager.
		app.startServed();
		app.tapRow(7);
		pager = (ViewPager) app.activity.findViewById(R.id.pager);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	GridView grid(int page) {
		pager.setCurrentItem(page, false);
		// Lets pending work run, so the page's fragment has its view before getView() reads it.
		AppHarness.idle();
		return (GridView) ((PagerFragment.SectionsPagerAdapter) pager.getAdapter())
				.getItem(page).getView().findViewById(R.id.grid_view);
	}

	@Test
	public void personRowShowsThreePagesOfItsListsAndBanner() {
		assertTrue(app.content() instanceof PagerFragment);
		assertEquals("Иван", app.activity.getTitle());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Па", pager.getAdapter().getPageTitle(2));
		assertEquals(View.VISIBLE,
				app.activity.findViewById(R.id.relative_layout).getVisibility());
		// The results for pages 0, 1 and then 0 again (true, false, true) show that the menu swipe
		// is on only while the first page is shown.
		assertTrue(AppHarness.swipeOpensMenu(app.activity));
		assertEquals(1, grid(1).getAdapter().getCount());
		assertFalse(AppHarness.swipeOpensMenu(app.activity));
		assertEquals("/a3.png", grid(2).getAdapter().getItem(2).toString().replaceAll(".*:\\d+", ""));
		assertEquals(2, grid(0).getAdapter().getCount());
		assertTrue(AppHarness.swipeOpensMenu(app.activity));
	}

	@Test
	public void pagesGoWithTheirPagerWhenAGameIsShown() {
		// Tapping a game row must also remove the pager's page fragments, not just hide them.
		app.tapRow(2);
		for (Fragment fragment : app.activity.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof PhotoFragment);
		}
	}

	@Test
	public void imageTapOpensFullscreenPagerOnIt() {
		GridView grid = grid(2);
		// Clicks grid position 1 with id 1. The intent it starts is then used below to launch the
		// fullscreen activity for real.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(FullscreenPagerActivity.class.getName(), intent.getComponent().getClassName());
		ViewPager images = (ViewPager) Robolectric
				.buildActivity(FullscreenPagerActivity.class, intent).setup().get()
				.findViewById(R.id.pager);
		assertEquals(3, images.getAdapter().getCount());
		// The fullscreen pager opens on the tapped position, 1, among the page's three images.
		assertEquals(1, images.getCurrentItem());
		images.setCurrentItem(2);
		assertEquals(2, images.getCurrentItem());
	}
}

/*
 * Robolectric tests of the 15-puzzle. They cover opening it from its menu and going back, which
 * tiles move on a tap or a swipe, and the game-over screen's time and best time after solving at
 * chosen clock offsets.
 */
package ru.obtavio.barleybreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.obtavio.a2048.a2048Menu;
import ru.obtavio.barleybreak.view.OwnView;
import ru.obtavio.putin.R;
import ru.obtavio.putin.fragments.AppHarness;
import ru.obtavio.putin.fragments.FragmentChangeActivity;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

	FragmentChangeActivity activity;

	@Before
	public void setUp() {
		AppHarness.setOnline(false);
		activity = AppHarness.start(null);
	}

	Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		AppHarness.idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Puts the open game's tiles in order but for tile 15, last, the empty cell before it. */
	OwnView[] tilesOneMoveFromSolved() {
		// The fragment's view wraps the board, and the board's children are the tiles in number
		// order.
		ViewGroup board = (ViewGroup) ((ViewGroup) content().getView()).getChildAt(0);
		OwnView[] tiles = new OwnView[15];
		for (int i = 0; i < 15; i++) {
			tiles[i] = (OwnView) board.getChildAt(i);
			tiles[i].setLocationRel(new Point(i / 4, i % 4));
		}
		// Tile 15 goes to (3,3), which leaves (3,2) empty, so one tap on it solves the board.
		tiles[14].setLocationRel(new Point(3, 3));
		return tiles;
	}

	void solveIn(long millis) {
		OwnView[] tiles = tilesOneMoveFromSolved();
		// Advancing the looper clock also advances SystemClock.elapsedRealtime, so the game
		// measures exactly millis.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		tiles[14].performClick();
		AppHarness.idle();
	}

	@Test
	public void newGameOpensFromMenuWithoutSlidingAndBackReturns() {
		assertTrue(content() instanceof BarleyBreakMenu);
		click(R.id.button_newgame);
		assertTrue(content() instanceof GameFragment);
		assertFalse(AppHarness.swipeOpensMenu(activity));
		// While a game is open, swipes must not open the side menu; leaving the game restores
		// them.
		activity.onBackPressed();
		AppHarness.idle();
		assertTrue(content() instanceof BarleyBreakMenu);
		assertTrue(AppHarness.swipeOpensMenu(activity));
	}

	@Test
	public void onlyTilesNextToTheEmptyCellMove() {
		click(R.id.button_newgame);
		OwnView[] tiles = tilesOneMoveFromSolved();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tiles[10].getLayoutParams();
		int left = lp.leftMargin;
		int top = lp.topMargin;
		// Tile 1 at (0,0) is not next to the empty (3,2), so it stays. Tile 11 at (2,2) moves down
		// into (3,2), and its top margin grows by one tile width plus the 10-pixel gap.
		tiles[0].performClick();
		assertEquals(new Point(0, 0), tiles[0].getLocationRel());
		tiles[10].performClick();
		assertEquals(new Point(3, 2), tiles[10].getLocationRel());
		assertEquals(left, lp.leftMargin);
		assertEquals(top + lp.width + 10, lp.topMargin);
		// A rightward drag on tile 10 at (2,1) moves it into (2,2), the cell tile 11 just left.
		AppHarness.swipe(tiles[9], 100, 400, 100, 100);
		assertEquals(new Point(2, 2), tiles[9].getLocationRel());
	}

	@Test
	public void solvingShowsTimeAndKeepsTheBestTime() {
		click(R.id.button_newgame);
		// 83.5 s shows as 1:23. A 90 s solve is slower and leaves the best at 1:23, and a 5 s
		// solve replaces it with 0:05.
		solveIn(83500);
		assertTrue(content() instanceof BarleyGameOver);
		assertEquals("Время: 1:23", text(R.id.text_view_game_over_score));
		assertEquals("Лучшее время: 1:23", text(R.id.text_view_game_over_record));
		click(R.id.restart);
		solveIn(90000);
		assertEquals("Лучшее время: 1:23", text(R.id.text_view_game_over_record));
		click(R.id.restart);
		solveIn(5000);
		assertEquals("Лучшее время: 0:05", text(R.id.text_view_game_over_record));
	}

	@Test
	public void a2048MenuOpensTheGame() {
		activity.switchContent(new a2048Menu());
		AppHarness.idle();
		// The test expects the a2048Menu's new game button to open GameFragment.
		click(R.id.button_newgame);
		assertTrue(content() instanceof GameFragment);
	}
}

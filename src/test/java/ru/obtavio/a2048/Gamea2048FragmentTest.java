/*
 * Robolectric tests of the 2048 fragment opened from the side menu. They cover the starting board,
 * swipes that slide, merge and score, the move rules in each direction, and the game-over text.
 * They set cells directly and then either swipe the view or call move.
 */
package ru.obtavio.a2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.obtavio.putin.R;
import ru.obtavio.putin.fragments.AppHarness;
import ru.obtavio.putin.fragments.FragmentChangeActivity;

@RunWith(RobolectricTestRunner.class)
public class Gamea2048FragmentTest {

	FragmentChangeActivity activity;
	Gamea2048Fragment game;

	@Before
	public void setUp() {
		AppHarness.setOnline(false);
		activity = AppHarness.start(null);
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		// Row 3 of the side menu is the 2048 entry; idle lets the fragment transaction run.
		menu.performItemClick(null, 3, 3);
		AppHarness.idle();
		game = (Gamea2048Fragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
	}

	int tiles() {
		int count = 0;
		for (int[] row : game.cells) {
			for (int value : row) {
				count += value == 0 ? 0 : 1;
			}
		}
		return count;
	}

	void swipeLeft() {
		// Drags from x=400 to x=50 at a fixed y=300 over the fragment's root, so dx=-350 and swipe
		// picks LEFT.
		AppHarness.swipe(((ViewGroup) game.getView()).getChildAt(0), 400, 50, 300, 300);
	}

	String scoreLine() {
		// getView() wraps the fragment's root, whose first child is the score line.
		ViewGroup root = (ViewGroup) ((ViewGroup) game.getView()).getChildAt(0);
		return ((TextView) root.getChildAt(0)).getText().toString();
	}

	@Test
	public void game3RowOpensANewGameWithTwoTilesAndNoSliding() {
		assertEquals("2048", activity.getTitle());
		assertEquals(2, tiles());
		assertFalse(AppHarness.swipeOpensMenu(activity));
	}

	@Test
	public void swipeSlidesMergesScoresAndAddsATileOnlyOnChange() {
		game.cells[0] = new int[] { 2, 2, 2, 2 };
		game.cells[1] = new int[] { 0, 2, 2, 4 };
		game.cells[2] = new int[4];
		game.cells[3] = new int[4];
		swipeLeft();
		// Row 0 {2,2,2,2} gives {4,4} and 8 points, and row 1 {0,2,2,4} gives {4,4} and 4 points;
		// four tiles remain, and because the board changed a fifth is added.
		assertArrayEquals(new int[] { 4, 4 }, new int[] { game.cells[0][0], game.cells[0][1] });
		assertArrayEquals(new int[] { 4, 4 }, new int[] { game.cells[1][0], game.cells[1][1] });
		assertEquals(12, game.score);
		assertEquals("Счёт: 12", scoreLine());
		assertEquals(5, tiles());

		for (int[] row : game.cells) {
			Arrays.fill(row, 0);
		}
		game.cells[0][0] = 2;
		// A lone tile already at the left edge cannot move, so no tile is added.
		swipeLeft();
		assertEquals(1, tiles());
	}

	@Test
	public void moveRulesInEveryDirection() {
		game.cells[0] = new int[] { 2, 2, 4, 0 };
		game.cells[1] = new int[] { 0, 4, 4, 4 };
		game.cells[2] = new int[] { 8, 0, 0, 8 };
		game.cells[3] = new int[] { 2, 4, 2, 4 };
		game.score = 0;
		// Row 0 reads 4,2,2 from the right, so the two 2s merge behind the 4. Row 1 reads 4,4,4
		// and only the first pair merges. Row 3 has no equal neighbours.
		assertTrue(game.move(Gamea2048Fragment.RIGHT));
		assertArrayEquals(new int[] { 0, 0, 4, 4 }, game.cells[0]);
		assertArrayEquals(new int[] { 0, 0, 4, 8 }, game.cells[1]);
		assertArrayEquals(new int[] { 0, 0, 0, 16 }, game.cells[2]);
		assertArrayEquals(new int[] { 2, 4, 2, 4 }, game.cells[3]);
		assertEquals(4 + 8 + 16, game.score);
		// UP packs column 2 {4,4,0,2} into {8,2,0,0}, while column 3 {4,8,16,4} stays as it is.
		assertTrue(game.move(Gamea2048Fragment.UP));
		assertArrayEquals(new int[] { 2, 4, 8, 4 }, game.cells[0]);
		assertArrayEquals(new int[] { 0, 0, 2, 8 }, game.cells[1]);
		assertTrue(game.move(Gamea2048Fragment.DOWN));
		assertArrayEquals(new int[] { 0, 0, 0, 8 }, game.cells[1]);
		assertArrayEquals(new int[] { 0, 0, 8, 16 }, game.cells[2]);
		// Nothing can slide further down, so move reports no change.
		assertFalse(game.move(Gamea2048Fragment.DOWN));
	}

	@Test
	public void fullBoardWithoutEqualNeighboursEndsTheGame() {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				game.cells[row][col] = (row + col) % 2 == 0 ? 2 : 4;
			}
		}
		// A full checkerboard of 2s and 4s cannot change, so no tile is added and show picks the
		// game-over text.
		swipeLeft();
		assertEquals(activity.getString(R.string.game_over_2048, game.score), scoreLine());
	}
}

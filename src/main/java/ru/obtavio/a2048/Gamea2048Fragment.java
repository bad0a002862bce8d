/*
 * Runs a 4x4 game of 2048 in a fragment whose view is built in code: a score line above four rows
 * of text cells. The state is the cells grid plus score. A touch listener turns each finger lift
 * into a call to swipe. swipe picks a direction, calls move to slide and merge every line, adds a
 * tile only when the board changed, and redraws with show. show also asks canMove whether any move
 * is left, to choose between the score text and the game-over text.
 */
package ru.obtavio.a2048;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;

/**
 * Игра 2048: поле 4x4, сдвиг пальцем в четыре стороны, равные соседи складываются
 */
public class Gamea2048Fragment extends Fragment {

	/**
	 * Direction codes passed to move; row and col map each one so that index 0 of a line is the
	 * cell at the edge the tiles slide toward.
	 */
	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final int UP = 2;
	static final int DOWN = 3;

	private static final int SIZE = 4;

	/**
	 * Минимальный сдвиг пальца в пикселях, как в OwnView
	 */
	private static final int SLIDE_RANGE = 100;

	/**
	 * Значения ячеек по строкам; 0 - пусто
	 */
	final int[][] cells = new int[SIZE][SIZE];

	/**
	 * Sum of every merged value so far; merging two 4s adds 8.
	 */
	int score;

	private final Random random = new Random();

	private final TextView[][] cellViews = new TextView[SIZE][SIZE];

	private TextView scoreView;

	/**
	 * Raw screen position of the last ACTION_DOWN; swipe gets the drag distance to the ACTION_UP
	 * point from it.
	 */
	private float startX;

	private float startY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Asks the activity's handler to disable sliding; the tests check that a swipe then does
		// not open the side menu.
		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.DISABLE_SLIDING);

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		scoreView = new TextView(getActivity());
		scoreView.setTextSize(20);
		root.addView(scoreView);

		// Each cell is side-8 pixels plus a 4-pixel margin on each side, so four cells fill the
		// width; at 1080 px wide, side is 270 and a cell is 262.
		int side = getResources().getDisplayMetrics().widthPixels / SIZE;
		for (int row = 0; row < SIZE; row++) {
			LinearLayout line = new LinearLayout(getActivity());
			for (int col = 0; col < SIZE; col++) {
				TextView cell = new TextView(getActivity());
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(24);
				cell.setTextColor(Color.WHITE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side - 8, side - 8);
				lp.setMargins(4, 4, 4, 4);
				line.addView(cell, lp);
				cellViews[row][col] = cell;
			}
			root.addView(line);
		}

		root.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startX = event.getRawX();
					startY = event.getRawY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					swipe(event.getRawX() - startX, event.getRawY() - startY);
				}
				// Returning true consumes ACTION_DOWN, which keeps the matching ACTION_UP coming
				// to this listener.
				return true;
			}
		});

		// addTile needs at least one empty cell, which the fresh board has.
		addTile();
		addTile();
		show();
		return root;
	}

	/**
	 * Сдвиг дальше SLIDE_RANGE делает ход; новая фишка - только если поле изменилось
	 */
	private void swipe(float dx, float dy) {
		int direction;
		// Horizontal wins only when strictly longer than vertical: dx=-350, dy=0 gives LEFT,
		// dx=dy=150 gives DOWN, and a 90-pixel drag does nothing.
		if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SLIDE_RANGE) {
			direction = dx < 0 ? LEFT : RIGHT;
		} else if (Math.abs(dy) > SLIDE_RANGE) {
			direction = dy < 0 ? UP : DOWN;
		} else {
			return;
		}
		if (move(direction)) {
			addTile();
		}
		// Redrawn even when nothing moved, so the game-over text appears after a swipe on a stuck
		// board.
		show();
	}

	/**
	 * Сдвигает все фишки в сторону direction, каждую пару равных соседей складывает один раз
	 * 
	 * @return изменилось ли поле
	 */
	boolean move(int direction) {
		boolean changed = false;
		for (int line = 0; line < SIZE; line++) {
			// merged packs the line's tiles toward the edge. canMerge is true only when the last
			// packed tile came in unmerged, so {2,2,2,2} becomes {4,4,0,0} rather than {8,0,0,0}
			// and adds 8 to score.
			int[] merged = new int[SIZE];
			int count = 0;
			boolean canMerge = false;
			for (int i = 0; i < SIZE; i++) {
				int value = cells[row(direction, line, i)][col(direction, line, i)];
				if (value == 0) {
					continue;
				}
				if (canMerge && merged[count - 1] == value) {
					merged[count - 1] *= 2;
					score += merged[count - 1];
					canMerge = false;
				} else {
					merged[count++] = value;
					canMerge = true;
				}
			}
			for (int i = 0; i < SIZE; i++) {
				int row = row(direction, line, i);
				int col = col(direction, line, i);
				// A merge always changes a cell, so changed stays false only when every line reads
				// back as it was.
				changed |= cells[row][col] != merged[i];
				cells[row][col] = merged[i];
			}
		}
		return changed;
	}

	/**
	 * Строка i-й ячейки линии line, считая от края, к которому идёт сдвиг
	 */
	private static int row(int direction, int line, int i) {
		if (direction == UP) {
			return i;
		}
		return direction == DOWN ? SIZE - 1 - i : line;
	}

	private static int col(int direction, int line, int i) {
		if (direction == LEFT) {
			return i;
		}
		return direction == RIGHT ? SIZE - 1 - i : line;
	}

	/**
	 * Двойка, а изредка четвёрка в случайную пустую ячейку
	 */
	private void addTile() {
		int empty = 0;
		for (int[] row : cells) {
			for (int value : row) {
				empty += value == 0 ? 1 : 0;
			}
		}
		// target indexes the empty cells; the post-decrement reaches 0 at exactly one of them and
		// then stays negative. Random.nextInt(0) throws, so a full board must not get here; swipe
		// calls this only after a change, and a change always leaves an empty cell.
		int target = random.nextInt(empty);
		for (int[] row : cells) {
			for (int col = 0; col < SIZE; col++) {
				if (row[col] == 0 && target-- == 0) {
					// About one new tile in ten is a 4.
					row[col] = random.nextInt(10) == 0 ? 4 : 2;
				}
			}
		}
	}

	/**
	 * Есть ли пустая ячейка или равные соседи
	 */
	private boolean canMove() {
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				// Checking only the right and lower neighbour covers every adjacent pair once.
				if (cells[row][col] == 0
						|| col + 1 < SIZE && cells[row][col] == cells[row][col + 1]
						|| row + 1 < SIZE && cells[row][col] == cells[row + 1][col]) {
					return true;
				}
			}
		}
		return false;
	}

	private void show() {
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				int value = cells[row][col];
				TextView cell = cellViews[row][col];
				cell.setText(value == 0 ? "" : String.valueOf(value));
				// Свой цвет для каждой степени двойки, пустая ячейка - серая
				cell.setBackgroundColor(value == 0 ? Color.LTGRAY : Color.HSVToColor(new float[] {
						Integer.numberOfTrailingZeros(value) * 33 % 360, 0.7f, 0.55f }));
			}
		}
		scoreView.setText(getString(canMove() ? R.string.score_2048 : R.string.game_over_2048,
				score));
	}
}

/*
 * Runs a 15-puzzle on a 4x4 board of fifteen OwnView tiles placed by margins in a RelativeLayout.
 * Each tile keeps its own cell, and emptyCell derives the free cell from them. shuffle and
 * recalculate both go through move, which steps a tile into the empty cell only when the two are
 * adjacent. recalculate counts each successful move and, once the board is solved, replaces the
 * content with BarleyGameOver, passing it the elapsed time and the move count.
 */
package ru.obtavio.barleybreak;

import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import ru.obtavio.barleybreak.view.AbstarctOwnView;
import ru.obtavio.barleybreak.view.OwnView;
import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;

/**
 * Игра Пятнашки 4x4<br>
 * Положение фишек хранится в самих фишках (locationRel), пустая ячейка - та, которую не
 * занимает ни одна фишка
 */
public class GameFragment extends AbstractGameFragment {

	private static final int SIZE = 4;

	/**
	 * Отступ между фишками, как в OwnView.setSize
	 */
	private static final int GAP = 10;

	/**
	 * Number of random legal slides shuffle makes.
	 */
	private static final int SHUFFLE_MOVES = 300;

	private final ArrayList<OwnView> tiles = new ArrayList<OwnView>();

	private final Random random = new Random();

	private long startTime;

	private int moves;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.DISABLE_SLIDING);

		RelativeLayout board = new RelativeLayout(getActivity());
		// Four tiles and five gaps span the width; at 1080 px, (1080-50)/4 = 257.
		int size = (getResources().getDisplayMetrics().widthPixels - (SIZE + 1) * GAP) / SIZE;
		// Cleared so that a recreated view does not keep the previous view's tiles, which would
		// break emptyCell and isSolved.
		tiles.clear();
		for (int i = 0; i < SIZE * SIZE - 1; i++) {
			OwnView tile = new OwnView(getActivity());
			tile.setText(String.valueOf(i + 1), i + 1);
			tile.setGameFragment(this);
			tile.setSize(size);
			// Tile i starts at row i/4, column i%4, so the tile labelled 15 sits at (3,2) and
			// (3,3) is empty; its margins are the same cell times size+GAP.
			tile.setLocationRel(new Point(i / SIZE, i % SIZE));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
			lp.setMargins(i % SIZE * (size + GAP), i / SIZE * (size + GAP), 0, 0);
			board.addView(tile, lp);
			tiles.add(tile);
		}
		shuffle();

		// The clock starts after shuffling, so only the player's time and moves are counted.
		moves = 0;
		startTime = SystemClock.elapsedRealtime();
		return board;
	}

	/**
	 * Перемешивает случайными ходами, поэтому расклад всегда решаем
	 */
	private void shuffle() {
		ArrayList<OwnView> movable = new ArrayList<OwnView>();
		for (int i = 0; i < SHUFFLE_MOVES; i++) {
			movable.clear();
			Point empty = emptyCell();
			for (OwnView tile : tiles) {
				// The empty cell always has two to four neighbours, so movable is never empty and
				// nextInt gets a positive bound.
				if (directionTo(tile.getLocationRel(), empty) >= 0) {
					movable.add(tile);
				}
			}
			move(movable.get(random.nextInt(movable.size())), empty);
		}
	}

	@Override
	public void recalculate(AbstarctOwnView ownView) {
		// A tap on a tile that is not next to the empty cell changes nothing and is not counted.
		if (!move((OwnView) ownView, emptyCell())) {
			return;
		}
		moves++;
		if (isSolved()) {
			BarleyGameOver gameOver = new BarleyGameOver();
			gameOver.time = SystemClock.elapsedRealtime() - startTime;
			gameOver.moves = moves;
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, gameOver).commit();
		}
	}

	/**
	 * Сдвигает фишку в пустую ячейку, если она рядом
	 */
	private boolean move(OwnView tile, Point empty) {
		int direction = directionTo(tile.getLocationRel(), empty);
		if (direction < 0) {
			return false;
		}
		tile.setDirectionToMove(direction);
		tile.draw();
		return true;
	}

	/**
	 * Направление от ячейки from к соседней ячейке to, как его понимает OwnView.draw(): 0 - вниз
	 * (x+1), 1 - влево (y-1), 2 - вверх (x-1), 3 - вправо (y+1); -1, если не соседи
	 */
	private static int directionTo(Point from, Point to) {
		if (from.y == to.y && to.x - from.x == 1) {
			return 0;
		} else if (from.x == to.x && to.y - from.y == -1) {
			return 1;
		} else if (from.y == to.y && to.x - from.x == -1) {
			return 2;
		} else if (from.x == to.x && to.y - from.y == 1) {
			return 3;
		}
		return -1;
	}

	/**
	 * Пустая ячейка: сумма строк (и столбцов) всех 16 ячеек минус занятые фишками
	 */
	private Point emptyCell() {
		// The row indices of all 16 cells sum to 4*(0+1+2+3)=24, and the column indices do too.
		// The starting tiles use 21 of each, which leaves (3,3). This holds only while every tile
		// sits on a cell of its own.
		int total = SIZE * (SIZE - 1) * SIZE / 2;
		Point empty = new Point(total, total);
		for (OwnView tile : tiles) {
			empty.x -= tile.getLocationRel().x;
			empty.y -= tile.getLocationRel().y;
		}
		return empty;
	}

	private boolean isSolved() {
		for (int i = 0; i < tiles.size(); i++) {
			// Tiles are kept in number order, so tile i must be at row i/4, column i%4.
			if (!tiles.get(i).getLocationRel().equals(i / SIZE, i % SIZE)) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Displays the finished game's time as minutes and seconds, compares it with the best time kept in
 * preferences, and stores the new time when it is better. The caller must set the public time
 * field before the view is created. The restart button starts another GameFragment in place of
 * this screen.
 */
package ru.obtavio.barleybreak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.obtavio.putin.R;
import ru.obtavio.putin.utils.Utils;

/**
 * Экран окончания игры<br>
 * Показывает время игры и лучшее время
 */
public class BarleyGameOver extends Fragment {

	/**
	 * Лучший результа
	 */
	public long bestScore = 0l;

	/**
	 * время игры
	 */
	public long time = 0l;

	/**
	 * количество ходов
	 */
	public int moves = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.berly_gameover, container,
				false);

		final TextView scoreTextView = (TextView) rootView
				.findViewById(R.id.text_view_game_over_score);

		final TextView tvBestScore = (TextView) rootView
				.findViewById(R.id.text_view_game_over_record);

		// Worked example: time 125000 ms gives 125 % 60 = 5 seconds and 125000 / 60000 % 60 = 2
		// minutes, shown as "2:05". The hours are dropped, so 3600000 ms shows as "0:00".
		int seconds = (int) (time / 1000) % 60;
		int minutes = (int) ((time / (1000 * 60) % 60));
		scoreTextView.setText(getString(R.string.score_gameover_berlay) + String
				.format("%d:%02d", minutes, seconds));

		// If loading fails, bestScore keeps its field value, which starts at 0, so the current
		// time is taken as the first result.
		try {
			bestScore = Utils.loadLngFromPref(getActivity(), "bestTime");
		} catch (Exception e) {
		}

		// 0 means no best time yet, so the first result is saved too.
		if (bestScore == 0 || time < bestScore) {
			bestScore = time;
			Utils.saveLongToPref(getActivity(), "bestTime", bestScore);
		}

		// The best time is formatted the same way as the game time, after any update above.
		seconds = (int) (bestScore / 1000) % 60;
		minutes = (int) ((bestScore / (1000 * 60) % 60));

		tvBestScore.setText(getString(R.string.best_score_gameover_berlay) + String
				.format("%d:%02d", minutes, seconds));

		Button restartGameButton = (Button) rootView.findViewById(R.id.restart);
		restartGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No back stack entry is added here, so the new game replaces this screen without
				// leaving it to return to.
				Fragment game = new GameFragment();
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, game).commit();
			}
		});

		return rootView;
	}

}

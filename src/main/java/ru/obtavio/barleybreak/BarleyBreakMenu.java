/*
 * Shows the puzzle's menu screen and re-enables side-menu sliding through the activity's static
 * handler. Its new-game button replaces the content frame with a new GameFragment.
 */
package ru.obtavio.barleybreak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;

/**
 * Простая менюшка игры Барлей Брейк<br>
 */
public class BarleyBreakMenu extends Fragment {
	/**
	 * кнопка "Новая игра"
	 */
	Button buttonNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.barley_menu, container, false);

		// This call throws if the hosting BaseActivity has not yet run onCreate, since that is
		// where hTabControl is set.
		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.ENABLE_SLIDING);

		buttonNew = (Button) rootView.findViewById(R.id.button_newgame);
		buttonNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment game = new GameFragment();
				// With the back stack entry in place, Back pops to this menu instead of toggling
				// the side menu.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, game)
						.addToBackStack("GameFragment").commit();
			}
		});

		return rootView;
	}

}

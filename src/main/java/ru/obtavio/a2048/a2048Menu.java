/*
 * Builds the menu screen from the shared menu layout and turns side-menu sliding back on through
 * the activity's static handler. Its new-game button swaps the content frame for a fresh
 * GameFragment.
 */
package ru.obtavio.a2048;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.obtavio.barleybreak.GameFragment;
import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;

/**
 * Простая менюшка игры <br>
 */
public class a2048Menu extends Fragment {
	/**
	 * кнопка "Новая игра"
	 */
	Button buttonNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.barley_menu, container, false);

		// hTabControl is assigned only in BaseActivity.onCreate, so the hosting activity must have
		// been created before this view is inflated.
		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.ENABLE_SLIDING);

		buttonNew = (Button) rootView.findViewById(R.id.button_newgame);
		buttonNew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Fragment game = new GameFragment();
				// Adding the transaction to the back stack makes Back return here, because
				// BaseActivity.onBackPressed pops the stack whenever it is not empty.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, game)
						.addToBackStack("GameFragment").commit();
			}
		});

		return rootView;
	}

}

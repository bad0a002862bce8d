package ru.obtavio.putin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;

/**
 * Стартовая активность: слева меню персон, справа выбранный экран.
 */
public class FragmentChangeActivity extends BaseActivity {

	public FragmentChangeActivity() {
		// The title string is handed to BaseActivity.
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		// The loading screen goes first: the menu reports a failed load to its handler.
		if (savedInstanceState == null) {
			// On recreation the fragment manager restores both fragments, so they are added only
			// on a fresh start.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new LoadingFragment()).commit();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new PersonMenuFragment()).commit();
		}
	}

	/**
	 * Показать фрагмент и закрыть меню
	 */
	public void switchContent(Fragment fragment) {
		switchContentHidden(fragment);
		// Closes the menu at once. The replace runs later, since commit() is asynchronous.
		getSlidingMenu().showContent();
	}

	/**
	 * Показать фрагмент, не трогая меню
	 */
	public void switchContentHidden(Fragment fragment) {
		// No back stack entry is added here.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
	}
}

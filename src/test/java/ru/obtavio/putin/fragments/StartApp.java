/*
 * Starts the app, optionally with a persons URL taken from a system property, and waits until the
 * side menu lists more than seven rows. It then prints the title, whether the menu is open, each
 * row's title and the class of the content fragment. It asserts nothing, so it passes whenever the
 * wait ends.
 */
package ru.obtavio.putin.fragments;

import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.obtavio.putin.R;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows:
 * mvn -B test -Dtest=StartApp [-Dpersons.url=http://127.0.0.1:PORT/persons.json]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		final FragmentChangeActivity activity = AppHarness.start(System.getProperty("persons.url"));
		// The harness wraps the activity started above, so that its menu() and content() helpers
		// can be used here.
		final AppHarness app = new AppHarness();
		app.activity = activity;
		AppHarness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.menu().getListAdapter().getCount() > 7;
			}
		});
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Side menu" + (activity.getSlidingMenu().isMenuShowing() ? " (open):" : ":"));
		ListAdapter rows = app.menu().getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a new row view for each index, and the
			// title is read from that row.
			TextView title = (TextView) rows.getView(i, null, app.menu().getListView())
					.findViewById(R.id.row_title);
			System.out.println("  " + title.getText());
		}
		System.out.println("Content: " + app.content().getClass().getSimpleName());
	}
}

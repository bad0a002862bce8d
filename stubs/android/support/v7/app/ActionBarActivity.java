/*
 * Stand-in for appcompat's ActionBarActivity, which Maven Central does not serve: a
 * FragmentActivity whose getSupportActionBar() hands on the platform's action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	/**
	 * Gives the platform ActionBar, whereas appcompat's returns its own support ActionBar type.
	 */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}

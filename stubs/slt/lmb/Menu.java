/*
 * Stand-in for game 1, whose package is neither in this repository nor served by a registry: a
 * label saying that the game is not in this build.
 */
package slt.lmb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Menu extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView label = new TextView(getActivity());
		label.setGravity(Gravity.CENTER);
		label.setText("Эта игра не входит в эту сборку");
		return label;
	}
}

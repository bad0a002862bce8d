package ru.obtavio.barleybreak.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Общий класс фишек: положение в ячейках, направление сдвига и сам сдвиг
 */
public abstract class AbstarctOwnView extends View implements View.OnClickListener,
		View.OnLongClickListener {

	public AbstarctOwnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstarctOwnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Задать ячейку: x - строка, y - столбец
	 */
	public abstract void setLocationRel(Point pointRel);

	public abstract Point getLocationRel();

	/**
	 * GameFragment sets this before draw(), using the codes 0 to 3 from its directionTo().
	 */
	public abstract int getDirectionToMove();

	/**
	 * Сдвинуть фишку на одну ячейку по направлению
	 */
	public abstract void draw();
}

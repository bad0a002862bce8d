package ru.obtavio.barleybreak.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ru.obtavio.barleybreak.AbstractGameFragment;
import ru.obtavio.putin.R;

/**
 * Класс описывает основные характеристики нашей игры.<br>
 * Касания/нажатия, и прочее со всевозможными параметрами
 */
public class OwnView extends AbstarctOwnView {

	/**
	 * Tile view: a press or swipe reports to the game fragment, and draw() shifts it one cell in
	 * the direction that fragment set.
	 */
	protected static final String TAG = "SlidableFragment";

	/**
	 * Направление смещения элемента: вверху
	 */
	private final static int DIRECTION_OF_TRAVEL_TOP = 0;
	/**
	 * Направление смещения элемента: слева
	 */
	private final static int DIRECTION_OF_TRAVEL_LEFT = 1;
	/**
	 * Направление смещения элемента: справа
	 */
	private final static int DIRECTION_OF_TRAVEL_RIGHT = 2;
	/**
	 * Направление смещения элемента: внизу
	 */
	private final static int DIRECTION_OF_TRAVEL_BOTTOM = 3;

	/**
	 * the actual swipe-like action is up.
	 */
	private final static int ACTION_TYPE_UP = 1;

	/**
	 * the actual swipe-like action is down.
	 */
	private final static int ACTION_TYPE_DOWN = 3;

	/**
	 * the actual swipe-like action is right.
	 */
	private final static int ACTION_TYPE_RIGHT = 2;

	/**
	 * the actual swipe-like action is left.
	 */
	private final static int ACTION_TYPE_LEFT = 4;

	/**
	 * no actual swipe-like action.
	 */
	private final static int ACTION_TYPE_DEFAULT = 0;

	/**
	 * Minimum pointer travel in pixels (up/down/right/left) for a touch to
	 * count as a slide.
	 */
	private final static int SLIDE_RANGE = 100;

	/**
	 * Расстояние для перемещения. По умолчанию - 60,<br>
	 * после setSize - размер элемента<br>
	 * плюс 10 пикселей.
	 */
	private static int distanceToMove = 60;

	/**
	 * A specific action fragment class (i.e. slide up/down/right/left) in order
	 * to process swipe-like actions.
	 */
	private int mActionType = ACTION_TYPE_DEFAULT;

	/**
	 * The coordinates representing the top-left corner of the ANY Fragment.
	 */
	private Point leftTopCorner = new Point(0, 0);

	/**
	 * Положение объекта, является по сути номером ячейки
	 */
	private Point locationRel = new Point();

	/**
	 * the dimensions of ANY Fragment
	 */
	private int size = 50;

	/**
	 * the dimension in z-axis of ANY Fragment
	 */
	private int deep = 4;

	/**
	 * the text value of ANY Fragment
	 */
	private String text = "";

	/**
	 * the direction towards which the element must move
	 */
	private int directionToMove = -1;

	/**
	 * ANY Fragment's paint
	 */
	private Paint paint = new Paint();

	/**
	 * ANY Fragment's drawable
	 */
	private int imageId = 0;

	/**
	 * The game fragment which handles this view's touches.
	 */
	private AbstractGameFragment gameFragment;

	/**
	 * the x position where the touch started
	 */
	private float mTouchStartPointX;

	/**
	 * the y position where the touch started
	 */
	private float mTouchStartPointY;

	/**
	 * A strict constructor.
	 * 
	 * @param context
	 */
	public OwnView(Context context) {
		// Only the three-argument constructor also registers the long-click listener.
		super(context, null);
		this.setOnClickListener(this);

		initSize();

	}

	public OwnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);

		initSize();
	 
	}

	public OwnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);

		initSize();
	}

	/**
	 * Always consumes the event, so the click listeners set in the constructors are not reached
	 * through the default touch handling.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		final int curX = (int) event.getRawX();
		final int curY = (int) event.getRawY();

		// Raw screen coordinates are used so the measured travel is unaffected by the view moving
		// during the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartPointX = event.getRawX();
			mTouchStartPointY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal travel is checked first, so a diagonal past SLIDE_RANGE on both axes
			// counts as left or right.
			if (mTouchStartPointX - curX > SLIDE_RANGE) {
				mActionType = ACTION_TYPE_LEFT;
			} else if (curX - mTouchStartPointX > SLIDE_RANGE) {
				mActionType = ACTION_TYPE_RIGHT;
			} else if (mTouchStartPointY - curY > SLIDE_RANGE) {
				mActionType = ACTION_TYPE_UP;
			} else if (curY - mTouchStartPointY > SLIDE_RANGE) {
				mActionType = ACTION_TYPE_DOWN;
			}
			break;
		case MotionEvent.ACTION_UP:

			// Every branch ends in the same recalculate call; the direction only changes the log
			// line, and the game fragment picks the move.
			if (mActionType == ACTION_TYPE_UP) {
				slideUp();

			} else if (mActionType == ACTION_TYPE_RIGHT) {
				slideToRight();

			} else if (mActionType == ACTION_TYPE_DOWN) {
				slideDown();

			} else if (mActionType == ACTION_TYPE_LEFT) {
				slideToLeft();
			} else {
				// Travel under SLIDE_RANGE is handled as a tap; setGameFragment must have been
				// called or this throws.
				gameFragment.recalculate(this);
			}
			break;
		}
		return true;
	}

	/**
	 * A callback method: called when the view is slid to the left.
	 */
	protected void slideToLeft() {
		Log.d(TAG, "slideToLeft() was called.");

		gameFragment.recalculate(this);
	}

	/**
	 * A callback method: called when the view is slid to the right.
	 */
	protected void slideToRight() {
		Log.d(TAG, "slideToRight() was called.");

		gameFragment.recalculate(this);
	}

	/**
	 * A callback method: called when the view is slid up.
	 */
	protected void slideUp() {
		Log.d(TAG, "slideUp() was called.");

		gameFragment.recalculate(this);

	}

	/**
	 * A callback method: called when the view is slid down.
	 */
	protected void slideDown() {
		Log.d(TAG, "slideDown() was called.");

		gameFragment.recalculate(this);

	}

	/**
	 * Currently does nothing.
	 */
	private void initSize() {
	}

	/**
	 * The draw method.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setDither(true);

		paint.setStrokeWidth(3f);
		paint.setColor(Color.WHITE);
		// Text size and offsets scale with size; for size 80, a one-character label starts at
		// x+28, y+54 (integer division).
		paint.setTextSize(size / 2);

		// Labels of two or more characters start further left so they stay roughly centred.
		if (text.length() < 2) {
			canvas.drawText(text, leftTopCorner.x + size / 2 - size / 10
					- size / 40, leftTopCorner.y + size / 2
					+ size / 4 - size / 12, paint);
		} else {
			canvas.drawText(text, leftTopCorner.x + size / 2 - size / 5
					- size / 20, leftTopCorner.y + size / 2
					+ size / 4 - size / 12, paint);
		}
	}

	/**
	 * Sets the game fragment that handles this view's touches.
	 * 
	 * @param fragment
	 *            the game fragment.
	 */
	public void setGameFragment(AbstractGameFragment fragment) {
		gameFragment = fragment;
	}

	/**
	 * Sets relative surface offset by X,Y.
	 * 
	 * @param point
	 *            offset; ignored unless both coordinates are positive
	 */
	public void setPositionOfLeftTopCorner(Point point) {
		// A corner with x or y at 0 or below is ignored, so a tile can never be placed back at (0,
		// 0) once moved.
		if (point.x > 0 && point.y > 0) {
			leftTopCorner = point;
		}
	}

	/**
	 * Sets the horizontal and vertical relative position.
	 * 
	 * @param pointRel
	 */
	@Override
	public void setLocationRel(Point pointRel) {
		// The point is kept, not copied; draw() changes its x and y in place.
		locationRel = pointRel;
	}

	/**
	 * Sets the size.
	 * 
	 * @param size
	 */
	public void setSize(int size) {
		if (size > 0) {
			this.size = size;
			// distanceToMove is static, so the last setSize call sets the step for every tile;
			// size 80 gives steps of 90 px.
			distanceToMove = size + 10;
		}
	}

	/**
	 * Set the dimension of z-axis.
	 * 
	 * @param deep
	 */
	public void setDeep(int deep) {
		if (deep > 0) {
			this.deep = deep;
		}
	}

	/**
	 * Sets the value on the ANY Fragment
	 * 
	 * @param text
	 *            is the value
	 * @param resourceId
	 *            drawable resource ID.
	 */
	public void setText(String text, int resourceId) {
		this.text = text;

		// Values 1 to 15 pick their own images; any other value, 16 or the empty cell included,
		// gets image1_16.
		switch (resourceId) {
		case 1:
			imageId = R.drawable.image1_01;
			break;
		case 2:
			imageId = R.drawable.image1_02;
			break;
		case 3:
			imageId = R.drawable.image1_03;
			break;
		case 4:
			imageId = R.drawable.image1_04;
			break;
		case 5:
			imageId = R.drawable.image1_05;
			break;
		case 6:
			imageId = R.drawable.image1_06;
			break;
		case 7:
			imageId = R.drawable.image1_07;
			break;
		case 8:
			imageId = R.drawable.image1_08;
			break;
		case 9:
			imageId = R.drawable.image1_09;
			break;
		case 10:
			imageId = R.drawable.image1_10;
			break;
		case 11:
			imageId = R.drawable.image1_11;
			break;
		case 12:
			imageId = R.drawable.image1_12;
			break;
		case 13:
			imageId = R.drawable.image1_13;
			break;
		case 14:
			imageId = R.drawable.image1_14;
			break;
		case 15:
			imageId = R.drawable.image1_15;
			break;
		default:
			imageId = R.drawable.image1_16;
			break;
		}
		setBackgroundResource(imageId);
	}

	/**
	 * Sets the direction to where the element should be moved.
	 * 
	 * @param direction
	 */
	public void setDirectionToMove(int direction) {
		directionToMove = direction;
	}

	/**
	 * Returns the current direction to where the element should be moved.
	 * 
	 * @return directionToMove
	 */
	@Override
	public int getDirectionToMove() {
		return directionToMove;
	}

	/**
	 * Gives an instruction to draw the ANY Fragment on the UI surface.
	 */
	@Override
	public void draw() {
		
		// Requires the view to sit in a RelativeLayout, or the cast fails.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		
		// Cell and margin axes are paired oddly: TOP moves x and the top margin, LEFT moves y and
		// the left margin; the margins move by distanceToMove. Any other direction, -1 included,
		// only re-applies the current params.
		switch (directionToMove) {
		case DIRECTION_OF_TRAVEL_TOP:
			locationRel.x += 1;
			lp.setMargins(lp.leftMargin, lp.topMargin + distanceToMove, 0, 0);
			break;
		case DIRECTION_OF_TRAVEL_LEFT:
			locationRel.y -= 1;
			lp.setMargins(lp.leftMargin - distanceToMove, lp.topMargin, 0, 0);
			break;
		case DIRECTION_OF_TRAVEL_RIGHT:
			locationRel.x -= 1;
			lp.setMargins(lp.leftMargin, lp.topMargin - distanceToMove, 0, 0);
			break;
		case DIRECTION_OF_TRAVEL_BOTTOM:
			locationRel.y += 1;
			lp.setMargins(lp.leftMargin + distanceToMove, lp.topMargin, 0, 0);
			break;
		}
		setLayoutParams(lp);
	}

	/**
	 * Рекалькулирует ячейки
	 */
	@Override
	public void onClick(View v) {
		gameFragment.recalculate(this);
	}

	@Override
	public Point getLocationRel() {
		return locationRel;
	}

	@Override
	public boolean onLongClick(View v) {
		gameFragment.recalculate(this);
		// Returning false lets the click handler run as well after the long press.
		return false;
	}

}

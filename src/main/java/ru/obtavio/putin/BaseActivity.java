package ru.obtavio.putin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import ru.obtavio.putin.utils.Utils;

/**
 * Base activity for screens with a sliding side menu. onCreate publishes a static Handler, and
 * fragments send it message codes to enable or disable sliding, change the title, show or reload
 * the full-screen ad, or open the menu. It also installs the behind-menu ListFragment, sets up the
 * sliding menu and action bar, and starts loading an interstitial ad. Each new instance overwrites
 * the static handler, so messages reach the activity that was created most recently.
 */
public class BaseActivity extends SlidingFragmentActivity {

	/**
	 * Скрыть панель меню
	 */
	public static final int NAV_BAR_HIDE = 11;
	/**
	 * Отобразить панель меню
	 */
	public static final int NAV_BAR_SHOW = 12;
	/**
	 * Отключить выезжающее меню слева
	 */
	public static final int DISABLE_SLIDING = 13;
	/**
	 * Включить выезжающее меню слева
	 */
	public static final int ENABLE_SLIDING = 14;
	/**
	 * Обновление заголовка
	 */
	public static final int UPDATE_TITLE = 15;
	/**
	 * Скрыть правое меню
	 */
	public static final int HIDE_RIGTH_MENU = 16;
	/**
	 * Отобразить полноэкранный баннер адМоб
	 */
	public static final int SHOW_FULLSCREEN = 120;
	/**
	 * Обновление полноэранного баннера
	 */
	public static final int UPDATE_FULLSCREEN = 130;
	/**
	 * Отображение меню
	 */
	public static final int SHOW_MENU = 140;

	/**
	 * Обработка событий меню
	 */
	public static Handler hTabControl;

	/**
	 * Заголовок вкладки.
	 */
	private int mTitleRes;

	/**
	 * Указывает был ли показан банер
	 */
	boolean isShowed = false;

	protected ListFragment mFrag;

	/**
	 * Subclasses pass the title resource here, and onCreate applies it.
	 */
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Handler is created on the thread running onCreate, so its messages are handled on
		// the UI thread. Codes without a case here, such as NAV_BAR_HIDE, are ignored.
		hTabControl = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DISABLE_SLIDING:
					getSlidingMenu().setSlidingEnabled(false);
					break;
				case ENABLE_SLIDING:
					getSlidingMenu().setSlidingEnabled(true);
					break;
				case UPDATE_TITLE:
					// The sender must put a String in msg.obj, or this cast throws.
					String title = (String) msg.obj;
					setTitle(title);
					// без break: после смены заголовка показывается баннер
				case SHOW_FULLSCREEN:
					showFullscreenBanner();
					break;
				case UPDATE_FULLSCREEN:
					loadAdMob();
					break;
				case SHOW_MENU:
					showMenu();
					break;
				}
			}
		};

		setTitle(mTitleRes);

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// After recreation the FragmentManager restores the menu fragment itself. Looking it up
		// here avoids adding a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new ListFragment();

			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (ListFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(.35f);
		// Full-screen touch mode lets a swipe anywhere open the menu. DISABLE_SLIDING and
		// ENABLE_SLIDING messages switch that behaviour off and on.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_navigation_drawer);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_navigation_drawer);
		getSupportActionBar().setHomeButtonEnabled(true);

		loadAdMob();

	}

	/**
	 * Отобразить полноэкранный баннер
	 */
	protected void showFullscreenBanner() {
		// The ad is shown only once it has finished loading. The UPDATE_FULLSCREEN message sent
		// 100 ms later reaches loadAdMob after isShowed is already true, so no new ad is
		// requested.
		if (mInterstitial != null && mInterstitial.isLoaded()) {
			mInterstitial.show();
			hTabControl.sendEmptyMessageDelayed(UPDATE_FULLSCREEN, 100);
			isShowed = true;
		}
	}

	/**
	 * Полноэкранный баннер admob
	 */
	private InterstitialAd mInterstitial;

	/**
	 * Загрузить и занаить что делать с баннером после загрузки
	 */
	private void loadAdMob() {
		// Loading is skipped when the stored "bestScore" is above 30, for example 31, or when an
		// ad has already been shown. If no ad was loaded earlier, mInterstitial stays null and
		// showFullscreenBanner does nothing.
		if (Utils.loadIntFromPref(this, "bestScore") > 30 || isShowed) {
			return;
		}
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getString(R.string.ad_fullscreen));
		// The listener only logs. Display waits for a SHOW_FULLSCREEN or UPDATE_TITLE message.
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("BannerFullScren", "Show Interstitial");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("BannerFullScren", "Ad Failed to Load");
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button opens or closes the sliding menu.
		case android.R.id.home:
			toggle();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack, Back toggles the side menu instead of leaving the activity.
		// Otherwise the top fragment transaction is popped.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			this.toggle();
		} else {
			super.onBackPressed();
		}
	}

}

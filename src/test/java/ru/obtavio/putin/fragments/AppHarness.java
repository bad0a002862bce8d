package ru.obtavio.putin.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.obtavio.putin.R;

/**
 * Starts the app under Robolectric, its person list served by a small HTTP server on 127.0.0.1.
 */
public class AppHarness {

	/** One person: photo 2 links, jaba 1, pa 3. */
	static final String PERSONS = "{'persons':[{'name':'Иван','icon':'%1$s/icon.png',"
			+ "'photo':['%1$s/p1.png','%1$s/p2.png'],'jabo':['%1$s/j1.png'],"
			+ "'pa':['%1$s/a1.png','%1$s/a2.png','%1$s/a3.png']}]}";

	HttpServer server;
	/**
	 * These are volatile because the server thread writes them and the test thread reads them.
	 */
	volatile int listRequests;
	volatile boolean iconServed;
	volatile boolean failing;
	FragmentChangeActivity activity;

	/** Serves the list at /persons.json and a PNG at every other path; gives the list's url. */
	String serve() throws IOException {
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
		// Port 0 lets the system pick a free port, and base reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = png;
				if (path.equals("/persons.json")) {
					listRequests++;
					// Single quotes become double quotes to form JSON. %1$s becomes the base url,
					// so every link points back to this server.
					body = String.format(PERSONS, base).replace('\'', '"').getBytes("UTF-8");
				}
				iconServed |= path.equals("/icon.png");
				// A failing server still sends the body, but with status 500.
				exchange.sendResponseHeaders(failing ? 500 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return base + "/persons.json";
	}

	/** Starts the app; a given url replaces the menu's own before its first load. */
	public static FragmentChangeActivity start(String url) {
		ActivityController<FragmentChangeActivity> controller = Robolectric
				.buildActivity(FragmentChangeActivity.class).create();
		if (url != null) {
			// create() only queues the menu's transaction. Running it here makes the fragment
			// findable, so url is set before start() triggers the load.
			controller.get().getSupportFragmentManager().executePendingTransactions();
			((PersonMenuFragment) controller.get().getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame)).url = url;
		}
		controller.start().postCreate(null).resume().visible();
		idle();
		return controller.get();
	}

	FragmentChangeActivity startServed() throws IOException {
		activity = start(serve());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than 7 rows means the served person has joined the 7 fixed rows.
				return menu().getListAdapter().getCount() > 7;
			}
		});
		return activity;
	}

	void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	PersonMenuFragment menu() {
		return (PersonMenuFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame);
	}

	Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Taps a side menu row. */
	void tapRow(int position) {
		menu().getListView().performItemClick(null, position, position);
		idle();
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(
				online ? android.net.NetworkInfo.State.CONNECTED
						: android.net.NetworkInfo.State.DISCONNECTED);
	}

	/** Whether a swipe to the right over the content opens the side menu. */
	public static boolean swipeOpensMenu(FragmentChangeActivity activity) {
		// Closing the menu first makes the result depend on this swipe alone.
		activity.getSlidingMenu().showContent();
		swipe(activity.getSlidingMenu(), 20, 400, 300, 300);
		return activity.getSlidingMenu().isMenuShowing();
	}

	/** Touches a view down at one point, moves to another and lifts. */
	public static void swipe(View view, float fromX, float toX, float fromY, float toY) {
		// The arguments are down time, event time, action, x, y and meta state. All three events
		// share down time 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
		idle();
	}

	public static void idle() {
		// Runs everything queued on the main looper, including committed fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			// 500 polls of 20 ms make the 10 s. On timeout it returns quietly and the caller's
			// next assertion reports the failure. An exception from the condition becomes an
			// AssertionError.
			for (int i = 0; i < 500 && !condition.call(); i++) {
				Thread.sleep(20);
				idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

package com.sellanex.gladiolus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.SplashScreen;
import com.sellanex.gladiolus.server.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The host's part, as Android would play it under Robolectric: starts activities, runs the looper, reads the screen. */
public final class Host {
	private Host() {
	}

	public static final File SAMPLE_SCHOOL = new File("stubs/server/school.json");

	/** The path of the school directory's school-code lookup, as the app builds it. */
	public static String schoolCodePath() {
		Context app = RuntimeEnvironment.getApplication();
		return URI.create(app.getString(R.string.api_main_url) + app.getString(R.string.api_school_url)
				+ app.getString(R.string.school_code_url)).getPath();
	}

	/** The school stand-in with the given data files loaded, and its FTP server up. */
	public static SchoolServer school(File... data) throws Exception {
		SchoolServer server = SchoolServer.start(null);
		for (File file : data) {
			server.load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		server.startFtp(schoolCodePath());
		return server;
	}

	/** From the launcher: SplashScreen, waited out; returns the screen it opens (Login, or the home when logged in). */
	public static Activity launch() throws Exception {
		Activity splash = start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
		pass(Duration.ofSeconds(4));
		return follow(splash);
	}

	/** Types the school code and credentials into Login, taps Log in; returns the home that opens. */
	public static Activity logIn(Activity login, String school, String user, String password) throws Exception {
		((TextView) login.findViewById(R.id.school_code)).setText(school);
		((TextView) login.findViewById(R.id.username)).setText(user);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Activity[] home = new Activity[1];
		until(() -> (home[0] = follow(login)) != null);
		settle();
		return home[0];
	}

	/** A user of the sample school logged in from the launcher; returns the role's home. */
	public static Activity login(String user) throws Exception {
		return logIn(launch(), "GLAD01", user, "secret");
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that `from` asked to start last, as the system would; null when it asked for none. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (next == null) return null;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return start(type, next);
	}

	/** Runs the main looper (and waits for background tasks) until the condition holds, at most ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
			Thread.sleep(25);
		}
	}

	/** Lets time pass on the main looper (delayed posts, such as the splash's). */
	public static void pass(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Lets background tasks end: runs the looper for a while. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a frame pass, so that the screen lays out what changed. */
	public static void frame() {
		pass(Duration.ofMillis(20));
	}

	/**
	 * Taps the view as a finger would: it must be shown on the screen, with a width and a height, or the user could not
	 * tap it. A row of a list without its own listener is tapped through its list.
	 */
	public static void tap(View view) {
		frame();
		if (view == null) throw new AssertionError("no view to tap");
		if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
			throw new AssertionError("a user can't tap " + name + (view.isShown() ? ", " + view.getWidth() + "x" + view.getHeight() + " px," : ", not shown,")
					+ " on\n" + screen(view.getRootView()));
		}
		if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/** Waits until the screen under root shows the text, then taps the row or control that holds it. */
	public static void tap(View root, String text) throws Exception {
		View[] found = new View[1];
		try {
			until(() -> {
				frame();
				return (found[0] = find(root, text, true)) != null || (found[0] = find(root, text, false)) != null;
			});
		} catch (AssertionError e) {
			throw new AssertionError("nothing shows \"" + text + "\" in\n" + screen(root));
		}
		View view = found[0];
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)
				&& view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	public static void tap(Activity activity, String text) throws Exception {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** The shown text view under root whose text is the text (exact) or holds it. */
	static View find(View view, String text, boolean exact) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView) {
			String shown = ((TextView) view).getText().toString().trim();
			if (exact ? shown.equals(text) : shown.contains(text)) return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View hit = find(group.getChildAt(i), text, exact);
				if (hit != null) return hit;
			}
		}
		return null;
	}

	/** The row at the position of a list (RecyclerView, ListView, GridView), scrolled into view as a finger would. */
	public static View row(View list, int position) throws Exception {
		until(() -> {
			frame();
			if (list instanceof RecyclerView) {
				RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
				return adapter != null && adapter.getItemCount() > position;
			}
			return ((AdapterView<?>) list).getAdapter() != null && ((AdapterView<?>) list).getAdapter().getCount() > position;
		});
		if (list instanceof RecyclerView) {
			((RecyclerView) list).scrollToPosition(position);
			frame();
			RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
			if (holder == null) throw new AssertionError("row " + position + " is not laid out in\n" + screen(list));
			return holder.itemView;
		}
		AbsListView rows = (AbsListView) list;
		if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) {
			rows.setSelection(position);
			frame();
		}
		View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
		if (row == null) throw new AssertionError("row " + position + " is not laid out in\n" + screen(list));
		return row;
	}

	/** Opens the home's drawer (as a swipe from the edge would); returns its navigation view. */
	public static NavigationView openDrawer(Activity home) {
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		frame();
		return home.findViewById(R.id.nav_view);
	}

	/** Opens the home's drawer and taps its entry, scrolling the drawer to it; then lets the app's loaders run. */
	public static void drawer(Activity home, int item) throws Exception {
		RecyclerView entries = (RecyclerView) openDrawer(home).getChildAt(0);
		while (true) {
			frame();
			for (int i = 0; i < entries.getChildCount(); i++) {
				View entry = entries.getChildAt(i);
				if (entry instanceof NavigationMenuItemView && ((NavigationMenuItemView) entry).getItemData().getItemId() == item) {
					tap(entry);
					settle();
					return;
				}
			}
			if (!entries.canScrollVertically(1)) {
				throw new AssertionError("the drawer shows no entry " + home.getResources().getResourceEntryName(item) + ":\n" + screen(entries));
			}
			entries.scrollBy(0, entries.getHeight() / 2);
		}
	}

	/** The visible texts of a view tree, one a line, indented by depth. */
	public static String screen(View root) {
		StringBuilder out = new StringBuilder();
		texts(root, 0, out);
		return out.toString();
	}

	public static String screen(Activity activity) {
		return activity.getClass().getSimpleName() + "\n" + screen(activity.getWindow().getDecorView());
	}

	private static void texts(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				for (int i = 0; i < depth; i++) out.append(' ');
				out.append(text.toString().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	/**
	 * Turns the screen while the requests that `open` starts wait for their answers: they answer after the turn, as a slow
	 * server would. Returns the turned screen once its own loads are done.
	 */
	public static Activity turnWhileLoading(Activity screen, Callable<?> open) throws Exception {
		PausedExecutorService waiting = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(waiting);
		open.call();
		frame();
		screen.recreate();
		ShadowPausedAsyncTask.overrideExecutor(null);
		waiting.runAll();
		settle();
		return ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(screen), "controller")).get();
	}

	/** Saves a picture of the activity's window as a PNG. */
	public static File picture(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

package com.sellanex.gladiolus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.SplashScreen;
import com.sellanex.gladiolus.server.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

package com.sellanex.gladiolus;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.SplashScreen;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start (`mvn -q test -Pstart`): the host's part only. Starts the school stand-in with the sample school, launches
 * SplashScreen, waits out the splash and prints the screen; given -Dschool, -Duser and -Dpassword it types them into
 * Login, taps Log in, and prints the role's home. Each screen is also saved as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		SchoolServer school = Host.school(Host.SAMPLE_SCHOOL);
		try {
			Activity splash = Host.start(SplashScreen.class, new Intent());
			Host.pass(Duration.ofSeconds(4));
			Activity screen = Host.follow(splash);
			show(screen, "login");
			String user = System.getProperty("user");
			if (user == null || user.isEmpty()) return;
			((TextView) screen.findViewById(R.id.school_code)).setText(System.getProperty("school", ""));
			((TextView) screen.findViewById(R.id.username)).setText(user);
			((TextView) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
			screen.findViewById(R.id.login_btn).performClick();
			final Activity login = screen;
			Activity[] home = new Activity[1];
			Host.until(() -> (home[0] = Host.follow(login)) != null);
			Host.settle();
			show(home[0], "home");
			System.out.println("unanswered: " + school.unanswered());
		} finally {
			school.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("==== " + Host.screen(activity));
		File png = Host.picture(activity, new File("target/start-" + name + ".png"));
		System.out.println("(picture: " + png + ")");
	}
}

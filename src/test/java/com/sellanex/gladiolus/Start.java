package com.sellanex.gladiolus;

import android.app.Activity;

import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
		// The finally block stops the school server even when launch or login throws.
		SchoolServer school = Host.school(Host.SAMPLE_SCHOOL);
		try {
			Activity login = Host.launch();
			show(login, "login");
			String user = System.getProperty("user");
			// Without -Duser only the first screen is printed and saved.
			if (user == null || user.isEmpty()) return;
			// A missing school or password is typed as an empty string.
			Activity home = Host.logIn(login, System.getProperty("school", ""), user, System.getProperty("password", ""));
			show(home, "home");
		} finally {
			school.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("==== " + Host.screen(activity));
		// The file name carries the screen's name, so the login and home pictures do not overwrite
		// each other.
		File png = Host.picture(activity, new File("target/start-" + name + ".png"));
		System.out.println("(picture: " + png + ")");
	}
}

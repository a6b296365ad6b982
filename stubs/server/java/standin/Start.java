/*
 * The start: runs the stand-in web service and launches the app's launcher, SplashActivity, under
 * Robolectric (the app's host here), follows it to the screen it opens and prints that screen.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gardadex.R;
import com.gardadex.main.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInServer server = StandInServer.start(app.getString(R.string.BASE_URL), app.getString(R.string.LOGIN_URL));
		System.out.println("Stand-in web service at " + server.root);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity reached = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println("SplashActivity opened " + reached.getClass().getSimpleName()
				+ (reached.isFinishing() ? " (finishing)" : ""));
	}
}

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The start, doing the Corona host's part: Robolectric creates the real CoronaApplication, and the
 * stand-in CoronaActivity loads the runtime (the application registers its modules), runs the Lua
 * file named on the command line and starts it. The main looper's tasks (SDK results, runtime
 * tasks) then run until none are left, each activity the code starts is created as the Android
 * system would, and the activity is paused, resumed and destroyed.
 *
 * mvn -q test-compile exec:java -Dexec.args=examples/main.lua
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// With no argument, examples/main.lua relative to the working directory is run.
		String main = args.length > 0 ? args[0] : "examples/main.lua";
		// A system property, since Robolectric runs the test in a class loader of its own.
		System.setProperty("corona.main", new File(main).getAbsolutePath());
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures())
			failure.getException().printStackTrace();
		// Robolectric leaves threads running that would keep exec:java waiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws ClassNotFoundException {
		// The absolute path that main put in the system property before JUnit started.
		Intent intent = new Intent().putExtra(CoronaActivity.EXTRA_MAIN, System.getProperty("corona.main"));
		ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
		runMainLooper(controller.get());
		// Pause then resume runs the code's resume handling; the tasks it queues are drained by
		// the next runMainLooper.
		controller.pause().resume();
		runMainLooper(controller.get());
		controller.pause().stop().destroy();
	}

	/** Runs the main looper's tasks, creating each started activity, until nothing is left. */
	private static void runMainLooper(Activity activity) throws ClassNotFoundException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Each call takes the next recorded start off the queue, and idling after a setup can
		// record more, so the loop ends only once an idle starts nothing.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			// The started activity is built from the intent's component class and taken through
			// create, start and resume.
			Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

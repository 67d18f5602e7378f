/*
 * Resolves the activity class and switches the device to landscape when the manifest asks for it.
 * It then builds the activity and runs two seconds of the main looper. Finally it draws the decor
 * view into a bitmap and walks the view tree into text.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start under Robolectric, the program's host here: builds the activity named by the
 * property "activity" (default: the manifest's launcher activity) through the real manifest,
 * then writes target/<activity>.png and target/<activity>.txt (the view tree). Nothing more.
 *
 *     mvn -B test -Dtest=Launcher [-Dactivity=com.welvaRen.test.Start]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// An empty or missing property both fall back to the launcher activity of this package.
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
			if (info == null) {
				throw new IllegalStateException("the manifest names no launcher activity");
			}
			name = info.activityInfo.name;
		}
		// forName throws when the class is missing, and asSubclass throws ClassCastException when
		// the class is not an Activity.
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		// the device turns to the orientation the manifest asks for
		if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(
				RuntimeEnvironment.getApplication(), type), 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Set before buildActivity, so the activity is created in the landscape configuration.
			RuntimeEnvironment.setQualifiers("+land");
		}
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Runs the main-looper tasks due within two seconds, letting delayed work finish before
		// the snapshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View root = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so a view not yet laid out still gives a
		// 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String base = "target/" + type.getSimpleName();
		// Paths are relative to the working directory, and FileOutputStream fails if target does
		// not exist there.
		FileOutputStream png = new FileOutputStream(base + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		PrintWriter tree = new PrintWriter(base + ".txt", "UTF-8");
		dump(root, "", tree);
		tree.close();
		System.out.println("started " + name + ": " + base + ".png, " + base + ".txt");
	}

	/**
	 * Prints one line per view, indented two spaces per level, with its class, id, visibility when
	 * not visible, and any text, then recurses into the children in order.
	 */
	private static void dump(View view, String indent, PrintWriter out) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
				// an id with no resource name, such as one set in code; the raw number is printed
				// instead.
				line.append(" id=").append(view.getId());
			}
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}

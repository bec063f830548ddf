package com.zalrorix.biztwitter_package251;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine: the company server stand-in, then the launcher activity under
 * Robolectric (the Android host). Taps the texts given in -Dtap=A,B,… one after the other, then
 * writes the screen to target/start.png and prints the texts on it.
 * Run: mvn -q test -Dtest=StartApp [-Dtap=News,Kitchen]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		BizTwitter_package251 activity = launch();
		for (String text : System.getProperty("tap", "").split(",")) {
			if (text.length() > 0) {
				tap(activity.getWindow().getDecorView(), text);
				settle();
			}
		}
		settle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 480);
		Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("On screen: " + texts(activity));
	}

	/** A second for the replies and pictures to arrive and show. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}

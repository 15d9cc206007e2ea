/*
 * Builds the output in a fixed order: keys are pressed first, then text is printed, then the whole
 * decor view is drawn at the screen size and density set by the qualifiers.
 */
package com.torlatro.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.keyboard.KeyPad;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host: runs Main, presses the keys named in -Dkeys (labels separated
 * by spaces), prints what the screen shows and writes target/main.png. Not a test: surefire runs
 * it only when named (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void run() throws Exception {
		Main main = KeyPad.start();
		String keys = System.getProperty("keys", "").trim();
		if (keys.length() > 0) {
			// Splitting on runs of whitespace lets keys be separated by any number of spaces. With
			// no -Dkeys, the default empty string presses nothing.
			KeyPad.press(keys.split("\\s+"));
		}
		System.out.println("top bar:  " + String.join(" | ", KeyPad.topBar()));
		System.out.println("input:    " + KeyPad.text());
		// KeyPad.labels takes a page index 2 below GlobalConstants.pageNum.
		System.out.println("page " + GlobalConstants.pageNum + ":   " + String.join(" ", KeyPad.labels(GlobalConstants.pageNum - 2)));
		View window = main.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view. ARGB_8888 keeps transparency, and PNG
		// ignores the quality argument of 100.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen:   target/main.png");
		KeyPad.finish();
	}
}

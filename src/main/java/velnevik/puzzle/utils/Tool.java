package velnevik.puzzle.utils;

import android.graphics.Bitmap;

import java.util.Random;

public class Tool {

	private static Random random = new Random();

	/**
	 * Seconds as "mm:ss", so 75 gives "01:15".
	 */
	public static String convertTime(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Cuts the picture into count = n*n tiles of equal size, row by row: tile row*n+col is at that
	 * index.
	 */
	public static Bitmap[] splitImage(Bitmap bitmap, int count) {
		int n = (int) Math.round(Math.sqrt(count));
		int width = bitmap.getWidth() / n;
		int height = bitmap.getHeight() / n;
		Bitmap[] arrBitmap = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			arrBitmap[i] = Bitmap.createBitmap(bitmap, (i % n) * width, (i / n) * height, width, height);
		}
		return arrBitmap;
	}

	/**
	 * A random whole number from min to max, both included.
	 */
	public static int ranDom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}

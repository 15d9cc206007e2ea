package com.torlatro.calculator.library.storage;

import android.content.Context;

public class FileManagement {
	public static void setup(Context context) {
	}

	public static int getStateOfSD() {
		return 0;
	}

	public static long getAvaliableBytesOnSD() {
		return 0;
	}

	public static long getAvaliableBytesOnInternal() {
		return 0;
	}
}

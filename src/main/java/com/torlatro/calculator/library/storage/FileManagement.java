/*
 * Reports whether external storage is mounted and how many bytes are free on it or in the app's
 * files directory. The state check needs nothing. getAvaliableBytesOnInternal uses the context
 * stored by setup, so setup must run first or that call throws NullPointerException.
 */
package com.torlatro.calculator.library.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * State and free space of the external storage (the SD card) and of the app's internal storage.
 */
public class FileManagement {
	
	public static final int SD_UNAVAILABLE = 0;
	public static final int SD_READ_ONLY = 1;
	public static final int SD_AVAILABLE = 2;
	
	/**
	 * Static and shared by the whole process; only setup assigns it.
	 */
	private static Context context = null;
	
	public static void setup(Context context) {
		FileManagement.context = context;
	}
	
	/**
	 * 2 when the external storage is mounted for reading and writing, 1 when it is mounted read
	 * only, otherwise 0.
	 */
	public static int getStateOfSD() {
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
			return SD_AVAILABLE;
		else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			return SD_READ_ONLY;
		return SD_UNAVAILABLE;
	}
	
	public static long getAvaliableBytesOnSD() {
		return getAvaliableBytes(Environment.getExternalStorageDirectory().getPath());
	}
	
	public static long getAvaliableBytesOnInternal() {
		return getAvaliableBytes(context.getFilesDir().getPath());
	}
	
	@SuppressWarnings("deprecation")
	private static long getAvaliableBytes(String path) {
		StatFs stat = new StatFs(path);
		// The cast makes the multiplication long: 2,000,000 blocks of 4096 bytes are 8,192,000,000
		// bytes, beyond the int range.
		return (long)stat.getAvailableBlocks() * stat.getBlockSize();
	}
}

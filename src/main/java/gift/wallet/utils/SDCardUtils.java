/*
 * Reports whether external storage is currently mounted by comparing its state string to
 * MEDIA_MOUNTED.
 */
package gift.wallet.utils;

import android.os.Environment;

/**
 * 存储卡工具类
 *
 */
public class SDCardUtils {
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}

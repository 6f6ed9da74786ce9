/*
 * Lets an activity's content draw under the status bar and reads the status bar height. From API
 * 19 applyStatusBar makes the bar translucent, and from API 21 it also paints the bar background
 * with a color. On API 19 and 20 it only undoes an earlier marked adjustment of the decor view.
 */
package gift.wallet.modules.specialoffer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarHelper {

	private final static int transparentColor = Color.parseColor("#00000000");
	private final static int translucentColor = Color.parseColor("#20000000");

	/**
	 * 让内容延伸到状态栏下方
	 *
	 * @param activity 需要设置的 activity
	 */
	public static void setStatusBarTransparent(Activity activity) {
		applyStatusBar(activity, false);
	}

	/**
	 * 让内容延伸到状态栏下方；isDark 为 true 时状态栏全透明
	 *
	 * @param activity 需要设置的 activity
	 */
	public static void applyStatusBar(Activity activity, boolean isDark) {
		Window window = activity.getWindow();
		ViewGroup systemContent = (ViewGroup) activity.findViewById(android.R.id.content);
		View rootView = systemContent.getChildAt(0);

		if (rootView != null) {
			ViewCompat.setFitsSystemWindows(rootView, false);
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = getStatusBarHeight(activity);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// The dark variant clears the translucent flag that was just added and uses a
				// fully transparent color; otherwise the color comes from blendColor.
				if (isDark) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(transparentColor);
				} else {
					window.setStatusBarColor(blendColor(transparentColor, 0x70));
				}

				if (rootView != null) {
					ViewCompat.requestApplyInsets(rootView);
				}
			} else {
				//如果当前已经计算过了，那就不再计算
				ViewGroup mDecorView = (ViewGroup) window.getDecorView();
				// A true Boolean tag on the decor view marks an earlier adjustment. When it is
				// set, the decor's first child is removed from the content frame, and the new
				// first child's top margin is reduced by the status bar height if it is at least
				// that large. The tag is then reset to false.
				if (mDecorView.getTag() != null
						&& mDecorView.getTag() instanceof Boolean
						&& (boolean) mDecorView.getTag() == true) {
					systemContent.removeView(mDecorView.getChildAt(0));
					rootView = systemContent.getChildAt(0);
					if (rootView != null) {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
						if (lp != null && lp.topMargin >= statusBarHeight) {
							lp.topMargin -= statusBarHeight;
							rootView.setLayoutParams(lp);
						}
					}
					mDecorView.setTag(false);
				}
			}
		}
	}

	/**
	 * 获取状态栏高度
	 *
	 * @param context context
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {

		int result = 0;
		int resourceId =
				context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system dimension is not found.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelOffset(resourceId);
		}
		return result;
	}

	/**
	 * 按透明度把颜色变暗，返回不透明的颜色
	 *
	 * @param color 原色
	 * @param alpha 透明度
	 * @return 最终色
	 */
	private static int blendColor(int color, int alpha) {
		// Scales each channel by 1 - alpha/255 and rounds to the nearest value. For alpha 0x70 the
		// factor is about 0.561, so a channel of 200 becomes 112. The transparent black passed in
		// here yields opaque black, 0xFF000000.
		float a = 1 - alpha / 255f;
		int red = color >> 16 & 0xff;
		int green = color >> 8 & 0xff;
		int blue = color & 0xff;
		red = (int) (red * a + 0.5);
		green = (int) (green * a + 0.5);
		blue = (int) (blue * a + 0.5);
		return 0xff << 24 | red << 16 | green << 8 | blue;
	}
}

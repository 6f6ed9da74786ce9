package gift.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gift.wallet.activities.LoadingActivity;
import gift.wallet.activities.WalletActivity;

/**
 * The start command (README): runs the app under Robolectric against the replacement servers, from the
 * launcher (LoadingActivity) through login to WalletActivity, prints what the screen shows and saves a
 * screenshot as target/app-start.png. Not part of the test run: `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServers.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        System.out.println("LoadingActivity started " + next.getComponent().getClassName());
        if (!WalletActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("did not reach WalletActivity");
        }
        Activity wallet = Robolectric.buildActivity(WalletActivity.class, next).setup().get();
        // The Task tab's banner slider gets its slides' images through Picasso, off the main thread: draw once
        // the current slide (the pager's page at its scroll position) shows its image.
        ViewGroup slides = wallet.findViewById(R.id.daimajia_slider_viewpager);
        TestServers.await(() -> showsImage(slides));
        View root = wallet.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("WalletActivity shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/app-start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    static boolean showsImage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                ImageView image = page.findViewById(R.id.daimajia_slider_image);
                return image != null && image.getDrawable() != null;
            }
        }
        return false;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

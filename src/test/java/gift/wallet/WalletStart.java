package gift.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.parse.ParseAnalytics;
import com.prilanor.thirdparty.ParseTransferLayer;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The older program's start command (README): launches gift.wallet.Wallet (the Cocos2d-x activity) under
 * Robolectric, plays the part of the game's scripts for their first calls (Parse start-up) and delivers one
 * balance push, prints every call the helpers handed to the engine bridge and saves a screenshot as
 * target/wallet-start.png. Not part of the test run: `mvn -B test -Dtest=WalletStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletStart {
    @Test
    public void start() throws Exception {
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        System.out.println("Wallet started; the game library asks for "
                + (wallet.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ? "landscape" : "portrait"));

        // the scripts' start-up: Java asks them to start Parse, and they call back with the keys
        ParseTransferLayer.entrustLuaCallInitParse();
        ParseTransferLayer.initParseWithOptions("app-id", "client-key", 1);
        // a balance push arrives while the program is in front
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .setPackage(wallet.getPackageName())
                .putExtra("com.parse.Data", "{\"balance\":{\"timestamp\":1500000000,\"reason\":\"Tapjoy offer\",\"balance\":120,\"change\":20}}"));
        // one frame: the new window's traversal holds plain posts until it runs
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());

        System.out.println("Engine bridge calls:");
        for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.getCalls()) {
            System.out.println("  " + call);
        }
        System.out.println("Released script functions: " + Cocos2dxLuaJavaBridge.getReleasedFunctions());
        System.out.println("Parse events: " + ParseAnalytics.getTrackedEvents());
        System.out.println("AppsFlyer events: " + AppsFlyerLib.getTrackedEvents());

        View root = wallet.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/wallet-start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}

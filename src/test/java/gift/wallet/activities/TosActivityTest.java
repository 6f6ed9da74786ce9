package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;

@RunWith(RobolectricTestRunner.class)
public class TosActivityTest {
    @Test
    public void theTermsLinkOpensTheTermsPageLoadedFromItsAddress() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.tos_tv).performClick();
        Intent open = shadowOf(auth).getNextStartedActivity();
        assertEquals(TosActivity.class.getName(), open.getComponent().getClassName());

        TosActivity tos = Robolectric.buildActivity(TosActivity.class, open).setup().get();
        WebView page = tos.findViewById(R.id.tos_webview);
        assertEquals(tos.getString(R.string.tos_url), shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
    }
}

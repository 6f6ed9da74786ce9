// Stand-in for the Persona.ly SDK's entry point under its obfuscated name: a(...) = init,
// h() = showOfferWall.
package ly.persona.sdk;

import android.content.Context;

public class a_2 {
    public static void a(Context context, String appHash, String userId) {
        Personaly.init(context, appHash, userId);
    }

    public static void h() {
        Personaly.showOfferWall();
    }
}

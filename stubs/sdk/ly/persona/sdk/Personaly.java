// Stand-in for the Persona.ly SDK's entry point: init with an app hash makes an instance;
// showOfferWall shows no offers (the SDK reports nothing back).
package ly.persona.sdk;

import android.content.Context;

public class Personaly {
    private static Personaly instance;
    private final String appHash;
    private final String userId;
    private int offerWallShows;

    private Personaly(String appHash, String userId) {
        this.appHash = appHash;
        this.userId = userId;
    }

    public static void init(Context context, String appHash, String userId) {
        if (appHash != null && appHash.length() > 0) {
            instance = new Personaly(appHash, userId);
        }
    }

    public static Personaly getInstance() {
        return instance;
    }

    public static void showOfferWall() {
        if (instance != null) {
            instance.offerWallShows++;
        }
    }

    public int getOfferWallShows() {
        return offerWallShows;
    }
}

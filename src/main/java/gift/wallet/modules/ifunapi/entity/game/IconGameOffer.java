/*
 * A GameOffer whose constructor presets gameWallType to BAR_GAME (2); Gson keeps that value unless
 * the JSON sets gameWallType.
 */
package gift.wallet.modules.ifunapi.entity.game;

public class IconGameOffer extends GameOffer {

    public IconGameOffer() {
        super();
        gameWallType = BAR_GAME;
    }
}

/*
 * A GameOffer whose constructor presets gameWallType to RECT_GAME (0); Gson keeps that value
 * unless the JSON sets gameWallType.
 */
package gift.wallet.modules.ifunapi.entity.game;

public class PicGameOffer extends GameOffer {

    public PicGameOffer() {
        super();
        gameWallType = RECT_GAME;
    }
}

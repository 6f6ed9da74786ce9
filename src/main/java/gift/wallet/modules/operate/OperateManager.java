/*
 * Builds the home screen's operation cards and decides which ones exist from app, lock screen and
 * PinAd state at construction. Each card gets its OperationConfig from buildConfig before it joins
 * the list. This order matters because sorting compares config.order, and a card with no config
 * counts as equal to any other. The list does not change after construction. showAll, hideAll and
 * releaseAll pass one lifecycle call to every card in sorted order: a screen starts animations
 * with showAll, pauses them with hideAll and tears down with releaseAll.
 */
package gift.wallet.modules.operate;

import android.content.Context;

import com.belsania.LockScreenManager;
import com.brivenor.yuxiaoqing.pinad.PinAd;

import gift.wallet.modules.operate.card.EditorChoiceCard;
import gift.wallet.modules.operate.card.FreeChestCard;
import gift.wallet.modules.operate.card.LockScreenCard;
import gift.wallet.modules.operate.card.LuckySpinCard;
import gift.wallet.modules.operate.card.OperateCard;
import gift.wallet.modules.operate.card.RedeemCard;
import gift.wallet.modules.operate.card.SpecialOfferCard;
import gift.wallet.modules.user.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OperateManager {
    public enum CardType {
        REDEEM,
        FREE_CHEST_FOR_TIME,
        LUCKY_SPIN,
        EDITOR_CHOICE,
        LOCKSCREEN,
        SPECIAL_OFFER
    }
    /**
     * Holds only the cards that passed their conditions; it is filled and sorted once, in the
     * constructor.
     */
    List<OperateCard> cards = new ArrayList<>();

    public OperateManager(Context context) {
        if(AppPreferences.getInstance().isShowRedeem()) {
            RedeemCard redeemCard = new RedeemCard(context);
            redeemCard.buildConfig();
            cards.add(redeemCard);
        }

        FreeChestCard freeChestCard = new FreeChestCard(context);
        freeChestCard.buildConfig();
        cards.add(freeChestCard);

        LuckySpinCard luckySpinCard = new LuckySpinCard(context);
        luckySpinCard.buildConfig();
        cards.add(luckySpinCard);

        // The lock screen card is offered only while the lock screen is not on.
        if (!LockScreenManager.getInstance().isLocked()) {
            LockScreenCard lockScreenCard = new LockScreenCard(context);
            lockScreenCard.buildConfig();
            cards.add(lockScreenCard);
        }

        EditorChoiceCard editorChoiceCard = new EditorChoiceCard(context);
        editorChoiceCard.buildConfig();
        cards.add(editorChoiceCard);

        // The special offer card is added only when PinAd.getInstance(context).isEmpty() returns false.
        if(!PinAd.getInstance(context).isEmpty()) {
            SpecialOfferCard specialOfferCard = new SpecialOfferCard(context);
            specialOfferCard.buildConfig();
            cards.add(specialOfferCard);
        }

        // Sorts ascending by config.order. With every card present this gives redeem 1, free chest
        // 2, lock screen 3, editor choice 4, lucky spin 5, then special offer 6.
        Collections.sort(cards);
    }

    /**
     * Returns the list itself, so any change a caller makes also changes the manager's own list
     * and what later showAll, hideAll and releaseAll reach.
     */
    public List<OperateCard> getCards() {
        return cards;
    }

    /**
     * show2 restarts a card's animation; the free chest card restarts its animation only while its
     * chest is ready.
     */
    public void showAll() {
        for(OperateCard card: cards) {
            card.show2();
        }
    }

    public void hideAll() {
        for(OperateCard card: cards) {
            card.hide();
        }
    }

    public void releaseAll(){
        for(OperateCard card: cards){
            card.release();
        }
    }
}

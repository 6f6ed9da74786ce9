/*
 * Wraps one list read from card_list, which is null if the key is missing; toString labels it
 * cardListList.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.card.CardList;

import java.util.List;

public class FetchCardsResponse {

    @SerializedName("card_list")
    public List<CardList> cardList;

    @Override
    public String toString() {
        return "FetchCardsResponse{" +
                "cardListList=" + cardList +
                '}';
    }
}

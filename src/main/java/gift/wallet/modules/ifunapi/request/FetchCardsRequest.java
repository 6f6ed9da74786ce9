/*
 * Carries an action plus a card query sent as query_info; the query starts as a fresh instance, so
 * callers set its fields in place.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.card.CardQueryInfo;

public class FetchCardsRequest extends BaseRequest {

    @SerializedName("query_info")
    public CardQueryInfo queryInfo = new CardQueryInfo();

    @Override
    public String toString() {
        return "FetchCardsRequest{" +
                "cardQueryInfo=" + queryInfo +
                '}';
    }
}

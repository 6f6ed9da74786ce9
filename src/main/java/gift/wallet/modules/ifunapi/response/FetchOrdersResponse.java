/*
 * Holds the user object and the list under the orders key, each null when its key is absent;
 * toString labels the list orderList rather than orders.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.order.Order;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class FetchOrdersResponse {
    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;

    @SerializedName("orders")
    public List<Order> orders;

    @Override
    public String toString() {
        return "FetchOrdersResponse{" +
                "fullyUserInfo=" + fullyUserInfo +
                ", orderList=" + orders +
                '}';
    }
}

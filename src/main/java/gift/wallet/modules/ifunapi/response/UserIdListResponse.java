/*
 * Holds a list of string IDs from user_id_list, which is null when the key is absent.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserIdListResponse {

    @SerializedName("user_id_list")
    public List<String> userIdList;
}

package gift.wallet.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One device build record (user id, build fingerprint and product) saved to Parse by
 * ParseTransferLayer.addBuildData.
 */
@ParseClassName("Build")
public class Build extends ParseObject {

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setFingerPrint(String fingerPrint) {
        put("fingerPrint", fingerPrint);
    }

    public void setProduct(String product) {
        put("product", product);
    }
}

/*
 * Has no fields, so a body parsed into it keeps no data.
 */
package gift.wallet.modules.ifunapi.response;

public class EmptyResponse {
}

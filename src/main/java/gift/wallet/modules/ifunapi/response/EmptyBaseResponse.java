/*
 * Declares no fields, so Gson ignores every key when it parses a body into this class.
 */
package gift.wallet.modules.ifunapi.response;

public class EmptyBaseResponse {
}

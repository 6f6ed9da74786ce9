/*
 * Wraps one String value supplied to the constructor, in a public writable field.
 */
package gift.wallet.modules.result;

public class Token {

    public String value;

    public Token(String value) {
        this.value = value;
    }
}

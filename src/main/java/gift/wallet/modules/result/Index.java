/*
 * Carries one int position given to the constructor, in a public writable field.
 */
package gift.wallet.modules.result;

public class Index {

    public int position;

    public Index(int position) {
        this.position = position;
    }
}

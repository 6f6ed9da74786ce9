/*
 * Declares no fields or methods besides its empty public no-argument constructor.
 */
package gift.wallet.modules.result;

public class Spacer {

    public Spacer() {
    }

}

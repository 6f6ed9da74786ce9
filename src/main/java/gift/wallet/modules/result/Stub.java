/*
 * Has no state; its only member is an empty public no-argument constructor.
 */
package gift.wallet.modules.result;

public class Stub {

    public Stub() {
    }
}

/*
 * Has no fields and no behavior; its only member is an empty public constructor.
 */
package gift.wallet.modules.result;

public class Marker {
    public Marker() {
    }
}

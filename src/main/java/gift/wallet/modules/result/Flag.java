/*
 * Boolean holder with a getter only; the no-argument constructor leaves enabled false.
 */
package gift.wallet.modules.result;

public class Flag {

    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public Flag() {
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}

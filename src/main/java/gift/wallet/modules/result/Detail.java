/*
 * Pairs a public label string with a public active flag, defaulting to null and false.
 */
package gift.wallet.modules.result;

public class Detail {
    public String label;
    public boolean active;
}

/*
 * Holds a single public text string, which stays null until assigned.
 */
package gift.wallet.modules.result;

public class Label {

    public String text;

}

/*
 * Holds 15f as text, which String.valueOf renders as "15.0".
 */
package gift.wallet.modules.ifunapi;

public class Constants {

    public static final String DEFAULT_VALUE = String.valueOf(15f);

}

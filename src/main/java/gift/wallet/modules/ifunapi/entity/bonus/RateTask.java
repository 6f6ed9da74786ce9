/*
 * Bonus task with no fields of its own; toString always prints RateTask{}.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

public class RateTask extends BasicTask {

    @Override
    public String toString() {
        return "RateTask{}";
    }
}

/*
 * Empty Gson target with no fields; toString always prints ClassicChestForTimeConfig{}.
 */
package gift.wallet.modules.ifunapi.entity.game;

public class ClassicChestForTimeConfig {
    @Override
    public String toString() {
        return "ClassicChestForTimeConfig{}";
    }
}

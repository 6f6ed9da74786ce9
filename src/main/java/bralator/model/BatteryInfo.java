package bralator.model;

/**
 * One battery reading: the percent, the power source, the charge stage and the remaining charge
 * time in seconds (0 until a speed calculation fills it).
 */
public class BatteryInfo {

    /**
     * SPEED below 80 percent, CONTINUE below 100, TRICKLE when full.
     */
    public enum ChargeStage {
        SPEED,
        CONTINUE,
        TRICKLE
    }

    public int percent = 0;
    public int remaining = 0;
    public ChargeStage stage = ChargeStage.SPEED;
    public PowerSource powerSource = PowerSource.NOKNOW;
    public long timestamp = 0;

    /**
     * @param source "AC", "USB" or "NOKNOW"
     * @param level  EXTRA_LEVEL
     * @param scale  EXTRA_SCALE
     */
    public BatteryInfo(String source, int level, int scale) {
        this.timestamp = System.currentTimeMillis();
        this.percent = scale > 0 ? level * 100 / scale : level;
        if ("USB".equals(source)) {
            this.powerSource = PowerSource.USB;
        } else if ("AC".equals(source)) {
            this.powerSource = PowerSource.AC;
        } else {
            this.powerSource = PowerSource.NOKNOW;
        }
        if (percent < 80) {
            this.stage = ChargeStage.SPEED;
        } else if (percent < 100) {
            this.stage = ChargeStage.CONTINUE;
        } else {
            this.stage = ChargeStage.TRICKLE;
        }
    }
}

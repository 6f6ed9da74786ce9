package bralator.c.calc;

public class ScoreCalculator {


    /**
     * Estimate remaining charge time in seconds
     *
     * @param power      the percentage of the battery
     * @param speedPerMs seconds needed per percent
     * @return remaining charge time, never below the three-hour full-charge baseline
     */
    public static int estimateChargeTime(int power, int speedPerMs) {
        // Clamped so that power above 100 gives zero time instead of a negative one.
        power = power >= 100 ? 100 : power;
        int remainingChargeTimeByEstimate = (5 + speedPerMs) * (100 - power);// 根据充电速度，估计剩余充电时间
        // 108 seconds per missing percent. At 40% with speed 0 the result is max(300, 6480) =
        // 6480.
        int remainingChargeTimeBySlowestSpeed = (100 - power) * 3 * 60 * 60 / 100;// 按三小时充满计算的充电时间，作为最短充电时间
        return remainingChargeTimeByEstimate > remainingChargeTimeBySlowestSpeed ? remainingChargeTimeByEstimate : remainingChargeTimeBySlowestSpeed;
    }

    /**
     * compute remaining charge time from power and the recorded per-percent speed
     *
     * @param power      the percentage of the battery
     * @param scoreTotal seconds needed per percent
     * @return remaining charge time
     */
    public static int computeChargeProgress(int power, int scoreTotal) {
        power = power >= 100 ? 100 : power;
        // At 70% with 90 seconds per percent: 30 * 90 = 2700.
        int remainingChargeProgress = (100 - power) * scoreTotal;// missing percent times per-percent speed
        return remainingChargeProgress;
    }
}

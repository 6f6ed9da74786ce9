/*
 * Learns a seconds-per-percent charging speed from battery samples and turns it into a remaining
 * charge time. recordSample queues each sample on a cached thread pool and keeps separate
 * histories of rising percentages for USB and for other sources, at most five each. Each task
 * stores the speed measured from the oldest kept sample to the newest in the config preference.
 * calculateSpeed reads that stored speed back and uses ScoreCalculator.computeChargeProgress when
 * one exists, or the estimate with the three-hour floor otherwise.
 */
package bralator.c.calc;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bralator.manager.LockScreenManager;
import bralator.model.BatteryInfo;
import bralator.model.PowerSource;

public class SpeedCalculator {

    private static SpeedCalculator instance = null;
    private ExecutorService executor;
    private ArrayList<BatteryInfo> usbSamples;
    private ArrayList<BatteryInfo> otherSamples;
    /**
     * Points at whichever list the most recent task chose, and is shared by every pool thread.
     */
    private ArrayList<BatteryInfo> currentSamples;

    private SpeedCalculator() {
        executor = Executors.newCachedThreadPool();
        usbSamples = new ArrayList<>();
        otherSamples = new ArrayList<>();
        currentSamples = null;
    }


    /**
     * Lazily creates the single instance, with a second null check under the class lock.
     */
    public static SpeedCalculator getInstance() {
        if (instance == null) {
            synchronized (SpeedCalculator.class) {
                if (instance == null) {
                    instance = new SpeedCalculator();
                }
            }
        }
        return instance;
    }


    /**
     * Record the speed of recharge
     *
     * @param info battery sample
     */
    public synchronized void recordSample(final BatteryInfo info) {
        // The work runs asynchronously, so the stored speed can change after recordSample returns,
        // and tasks from a cached pool may run at the same time.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (info == null) {
                        return;
                    }
                    if (info.powerSource == PowerSource.USB) {
                        currentSamples = usbSamples;
                    } else {
                        currentSamples = otherSamples;
                    }

                    // The first sample for a source only seeds its list; no speed is stored until
                    // a later sample with a higher percentage arrives.
                    if (currentSamples.size() == 0) {
                        currentSamples.add(info);
                        return;
                    }

                    BatteryInfo tempPowerInfo = currentSamples.get(currentSamples.size() - 1);
                    // Samples that do not raise the percentage are dropped, so each list rises
                    // strictly in percent.
                    if (info.percent <= tempPowerInfo.percent) {
                        return;
                    }

                    currentSamples.add(info);
                    // Trimming runs after the add, so with five samples kept the new one makes six
                    // and the oldest is removed.
                    trimSamples(currentSamples);

                    // Example: oldest kept sample at 40% and the new one at 45%, taken 600000 ms
                    // apart, gives 600000 / 5 / 1000 = 120 seconds per percent.
                    if (currentSamples.get(0) != null && info.percent
                            - currentSamples.get(0).percent != 0) {
                        // seconds per percent since the oldest kept sample
                        int usedTime = (int) (info.timestamp - currentSamples
                                .get(0).timestamp)
                                / (info.percent - currentSamples.get(0).percent)
                                / 1000;
                        if (info.powerSource == PowerSource.USB) {
                            LockScreenManager.getInstance().getConfigPreference().setUsbChargeSpeed(usedTime);
                        } else {
                            LockScreenManager.getInstance().getConfigPreference().setOtherChargeSpeed(usedTime);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Calculate the remaining charge time for the BatteryInfo
     *
     * @param info BatteryInfo
     * @return remaining charge time, 0 without info
     */
    public int calculateSpeed(BatteryInfo info) {
        int speedPerM = 0;
        if (info != null) {
            if (info.powerSource == PowerSource.USB) {
                speedPerM = LockScreenManager.getInstance().getConfigPreference().getUsbChargeSpeed();
            } else {
                speedPerM = LockScreenManager.getInstance().getConfigPreference().getOtherChargeSpeed();
            }

            // A value of -1 means no speed has been recorded for this source. Example: at 60% with
            // a stored 120 the result is 40 * 120 = 4800 s; without one, estimateChargeTime(60, 0)
            // = max(5 * 40, 40 * 10800 / 100) = 4320 s.
            if (speedPerM != -1) {
                return ScoreCalculator.computeChargeProgress(info.percent, speedPerM);
            } else if (info.powerSource == PowerSource.USB) {
                return ScoreCalculator.estimateChargeTime(info.percent, 0);
            } else {
                return ScoreCalculator.estimateChargeTime(info.percent, 0);
            }
        }
        // A null sample yields 0.
        return 0;
    }

    /**
     * 控制样本数量
     *
     * @param samples 数据集合
     */
    public void trimSamples(ArrayList<BatteryInfo> samples) {
        // Removes only one element per call, so the size stays at five only because it is called
        // after every add.
        if (samples.size() > 5) {
            // 维持5条记录
            samples.remove(0);
        }
    }


}

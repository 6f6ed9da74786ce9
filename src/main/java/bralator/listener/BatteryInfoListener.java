/*
 * Callback that receives a BatteryInfo snapshot whenever battery data is updated.
 */
package bralator.listener;

import bralator.model.BatteryInfo;

public interface BatteryInfoListener {
    /**
     * 电池电量更新的回调
     */
    void onBatteryInfoUpdated(BatteryInfo info);

}

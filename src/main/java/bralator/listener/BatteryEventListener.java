/*
 * Callback contract for battery broadcasts: each method receives the raw Intent for one
 * charging-state change or battery-level update to react to.
 */
package bralator.listener;

import android.content.Intent;

public interface BatteryEventListener {
    /**
     * 充电时的通知事件
     */
    void onCharging(Intent intent);

    /**
     * 假如放电的情况下
     */
    void onDischarging(Intent intent);

    /**
     * 没有充电的情况下
     */
    void onNoCharge(Intent intent);

    /**
     * 接通电源时的通知事件
     */
    void onPowerConnected(Intent intent);

    /**
     * 监听电量的回调
     */
    void onBatteryChanged(Intent intent);
}

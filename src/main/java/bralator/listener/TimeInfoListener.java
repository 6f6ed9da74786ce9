package bralator.listener;

import bralator.model.BatteryMessage;

/**
 * 日期时间更新的回调
 */
public interface TimeInfoListener {
    /** 日期时间显示
     */
    void onTimeChanged(BatteryMessage msg);

}

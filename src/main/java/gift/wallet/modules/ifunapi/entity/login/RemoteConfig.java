/*
 * Gson-mapped server configuration: lists of blocked tasks, task and video settings, nested
 * survey, card and first-day configs, a video order string and a VIP flag. The two lists of
 * configs are parsed element by element into their rconfig classes, and toString delegates to
 * their own toString methods.
 */
package gift.wallet.modules.ifunapi.entity.login;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.rconfig.CardsConfig;
import gift.wallet.modules.ifunapi.entity.rconfig.FirstDayOrNotConfig;
import gift.wallet.modules.ifunapi.entity.rconfig.SurveyConfig;
import gift.wallet.modules.ifunapi.entity.rconfig.TaskConfig;
import gift.wallet.modules.ifunapi.entity.rconfig.VideoConfig;

import java.util.List;

public class RemoteConfig {

    /**
     * Holds raw task names; null when the key is missing, an empty list when the server sends [].
     */
    @SerializedName("blocked_tasks")
    public List<String> blockedTasks;

    /**
     * Primitive boolean, so an absent key gives false.
     */
    @SerializedName("is_special_vip")
    public boolean isSpecialVip;

    @SerializedName("survey_config")
    public SurveyConfig surveyConfig;

    @SerializedName("video_order")
    public String videoOrder;

    /**
     * Both config lists are null when their key is absent, so callers must check before iterating.
     */
    @SerializedName("task_config")
    public List<TaskConfig> taskConfigs;

    @SerializedName("cards")
    public CardsConfig cardsConfig;

    /**
     * The key "gentleman_config" is what ties this field to the payload; only the annotation, not
     * the field or class name, must match it.
     */
    @SerializedName("gentleman_config")
    public FirstDayOrNotConfig firstDayOrNotConfig;

    @SerializedName("video_config")
    public List<VideoConfig> videoConfigs;

    /**
     * Nested objects print through their own toString methods.
     */
    @Override
    public String toString() {
        return "RemoteConfig{" +
                "blockedTasks=" + blockedTasks +
                ", isSpecialVip=" + isSpecialVip +
                ", surveyConfig=" + surveyConfig +
                ", videoOrder='" + videoOrder + '\'' +
                ", taskConfigs=" + taskConfigs +
                ", cardsConfig=" + cardsConfig +
                ", firstDayOrNotConfig=" + firstDayOrNotConfig +
                ", videoConfigs=" + videoConfigs +
                '}';
    }
}

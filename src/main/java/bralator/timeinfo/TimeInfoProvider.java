/*
 * Builds a TimeInfo holding a month name, a two-digit day, an HH:mm time and a weekday name, using
 * name arrays supplied by the caller. update runs the inner updater on the calling thread: it
 * formats the current time, splits the text into fields, then pushes a new BatteryMessage wrapping
 * the result to each listener. getTimeInfo computes the same fields without notifying anyone. The
 * updater reaches the names and listeners through its owner reference, which the constructor sets.
 */
package bralator.timeinfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import bralator.listener.TimeInfoListener;
import bralator.log.Logger;
import bralator.model.BatteryMessage;
import bralator.model.TimeInfo;

public class TimeInfoProvider {

    /**
     * Index 0 is Monday and index 6 is Sunday; getWeekName converts Calendar's Sunday-first
     * numbering to this order.
     */
    private String[] weekNames;
    /**
     * Index is month number minus one, for example "03" maps to index 2.
     */
    private String[] monthNames;
    private TimeInfoUpdater updater;

    private List<TimeInfoListener> listeners; // visiable to inner-call class

    /**
     * @param weekNames  seven weekday names, Monday first
     * @param monthNames twelve month names, January first
     */
    public TimeInfoProvider(String[] weekNames, String[] monthNames) {
        this.weekNames = weekNames;
        this.monthNames = monthNames;
        this.listeners = new ArrayList<>();
        this.updater = new TimeInfoUpdater();
        // run and refresh dereference owner, so it has to be set before either is called; the
        // constructor sets it right after creating the updater.
        this.updater.owner = this;
    }

    /**
     * One tick: sends a fresh snapshot to every listener.
     */
    public void update() {
        // Runs synchronously on the caller's thread; nothing here schedules repeated ticks.
        updater.run();
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void addListener(TimeInfoListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(TimeInfoListener listener) {
        this.listeners.remove(listener);
    }

    public TimeInfo getTimeInfo() {
        // Each call builds a new TimeInfo, so an object returned earlier is not changed by later
        // calls.
        return updater.refresh();
    }

    private class TimeInfoUpdater implements Runnable {
        TimeInfoProvider owner; // outside class instance
        private TimeInfo info;
        private Calendar calendar;

        @Override
        public void run() {
            long millis = System.currentTimeMillis();
            Date curTime = new Date(millis);
            // The pattern yields date, time and weekday parts separated by "@"; the weekday text
            // is ignored, and the name comes from Calendar below.
            String timeString = new SimpleDateFormat("yyyy:MM:dd@HH:mm:ss@EEEE").format(curTime);
            parseTimeString(timeString);

            calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week - 1 is 0 to 6; for example
            // Wednesday (4) becomes 3 and then weekNames[2].
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            info.week = getWeekName(week - 1);

            for (int i = 0; i < owner.listeners.size(); i++) {
                // Each listener gets its own BatteryMessage, but all of them wrap the same
                // TimeInfo.
                owner.listeners.get(i).onTimeChanged(new BatteryMessage(info));
            }
        }

        private void parseTimeString(String timeString) {
            // Example: for a time part of "09:05:30", the month comes from field 1 of the date
            // part, the day keeps its leading zero such as "07", and the time becomes "09:05".
            String[] tmpString = timeString.split("@");
            info = new TimeInfo();
            String sDate = tmpString[0].split(":")[1];
            info.month = getMonthName(sDate);
            sDate = tmpString[0].split(":")[2];
            info.day = sDate;
            sDate = tmpString[1].split(":")[0] + ":" + tmpString[1].split(":")[1];
            info.time = sDate;
        }

        /**
         * Same steps as run, without notifying listeners; the result is also stored in info.
         */
        public TimeInfo refresh() {
            long millis = System.currentTimeMillis();
            Date curTime = new Date(millis);
            String timeString = new SimpleDateFormat("yyyy:MM:dd@HH:mm:ss@EEEE").format(curTime);
            parseTimeString(timeString);

            calendar = Calendar.getInstance();
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            info.week = getWeekName(week - 1);
            return info;
        }

        /**
         * 根据星期数返回星期名称
         *
         * @return String
         */
        private String getWeekName(int week) {
            String weekName = "null";
            // Unreachable from run and refresh, which pass 0 to 6, but any value of 7 or more
            // returns the literal text "null".
            if (week >= 7) {
                Logger.getInstance().log("DateAndTimeConstruct", "week >= 7");
                return weekName;
            }

            // Calendar's Sunday (0 after the minus one) is stored last in the Monday-first array;
            // the other days shift down by one.
            if (week == 0) {
                weekName = owner.weekNames[6];
                return weekName;
            } else {
                weekName = owner.weekNames[week - 1];
                return weekName;
            }
        }

        /**
         * 根据月数返回月数的英文名称
         *
         * @return String
         */
        private String getMonthName(String month) {
            int monthTag;
            String monthName = "null";
            // Only the two-digit strings "01" to "12" map to 1 to 12; any other text becomes 13
            // and yields the literal "null", for example "10" gives monthNames[9].
            switch (month) {
                case "01":
                    monthTag = 1;
                    break;
                case "02":
                    monthTag = 2;
                    break;
                case "03":
                    monthTag = 3;
                    break;
                case "04":
                    monthTag = 4;
                    break;
                case "05":
                    monthTag = 5;
                    break;
                case "06":
                    monthTag = 6;
                    break;
                case "07":
                    monthTag = 7;
                    break;
                case "08":
                    monthTag = 8;
                    break;
                case "09":
                    monthTag = 9;
                    break;
                case "10":
                    monthTag = 10;
                    break;
                case "11":
                    monthTag = 11;
                    break;
                case "12":
                    monthTag = 12;
                    break;
                default:
                    monthTag = 13;
            }

            if (monthTag > 12){
                Logger.getInstance().log("DateAndTimeConstruct", "month >= 12");
                return monthName;
            } else
                monthName = owner.monthNames[monthTag - 1];
            return monthName;
        }
    }

}

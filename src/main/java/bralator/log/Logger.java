/*
 * Single shared Logger: getInstance caches the instance built by the nested holder class, which
 * the JVM initializes on first use; callers pass a tag and a message.
 */
package bralator.log;

public class Logger {
    private StringBuffer buffer = null;
    private static Logger instance = null;

    private Logger() {

    }

    public static Logger getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    public void log(String tag, String message) {

    }

    public void trace(String tag, String message) {

    }

    private static class InstanceHolder {
        private static Logger instance = new Logger();
    }
}

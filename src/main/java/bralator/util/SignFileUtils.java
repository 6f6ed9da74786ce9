package bralator.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bralator.log.Logger;

/**
 * A sign file on external storage, shared by every app that carries this lock screen: a lock
 * activity writes "ALEARDY_SHOW" while it is resumed and "" when it pauses, so the others can see
 * that a lock screen is already showing.
 */
public class SignFileUtils {

    private static final String tag = "SignFileUtils";
    private static final String SIGN_FILE = ".lockscreen_sign";
    private static final String SHOWN = "ALEARDY_SHOW";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static File getSignFile() {
        return new File(Environment.getExternalStorageDirectory(), SIGN_FILE);
    }

    /**
     * Writes the flag on a background thread. Failures (no storage, no permission) are logged.
     */
    public static void saveSignAsync(final String flag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(getSignFile(), false);
                    writer.write(flag == null ? "" : flag);
                } catch (Exception e) {
                    Logger.getInstance().log(tag, "saveSignAsync " + e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * @return true when the sign file says a lock screen is showing
     */
    public static boolean isAlreadyShown() {
        File file = getSignFile();
        if (!file.exists()) {
            return false;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return SHOWN.equals(line);
        } catch (Exception e) {
            Logger.getInstance().log(tag, "isAlreadyShown " + e);
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}

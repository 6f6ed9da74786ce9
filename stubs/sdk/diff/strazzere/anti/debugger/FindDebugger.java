// Replacement for the anti-emulator library's debugger checks: a tracer in /proc/self/status, or a connected debugger.
package diff.strazzere.anti.debugger;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FindDebugger {

    public static boolean hasTracerPid() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("TracerPid:")) {
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim()) != 0;
                }
            }
            return false;
        } finally {
            reader.close();
        }
    }

    public static boolean isBeingDebugged() {
        return Debug.isDebuggerConnected();
    }
}

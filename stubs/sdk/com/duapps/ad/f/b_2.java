// Stand-in for the DuApps SDK's ad list loader (obfuscated): a(listener), a() = load. With a
// placement id and a count above 0 it gives that many ads built from them; otherwise it fails.
package com.duapps.ad.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final int pid;
    private final int count;
    private a_2 listener;

    public b_2(Context context, int pid, int count) {
        this.pid = pid;
        this.count = count;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (pid <= 0 || count <= 0) {
                    listener.a(new com.duapps.ad.a_2(1001, "No fill"));
                    return;
                }
                List<com.duapps.ad.b.a.a_2> ads = new ArrayList<com.duapps.ad.b.a.a_2>();
                for (int i = 0; i < count; i++) {
                    ads.add(new com.duapps.ad.b.a.a_2(pid, i));
                }
                listener.a(ads);
            }
        });
    }
}

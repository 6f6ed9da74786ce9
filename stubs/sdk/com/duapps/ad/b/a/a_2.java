// Stand-in for the DuApps SDK's ad data (obfuscated): c() = id, d() = image, e() = icon, h() = name,
// i() = package, j() = source, k() = rank (-1: none); a(view) registers a view whose clicks reach
// the listener set with a(callback). Every value is built from the placement id and the ad's index.
package com.duapps.ad.b.a;

import android.view.View;

public class a_2 {
    private final int pid;
    private final int index;
    private com.duapps.ad.b_2 listener;

    public a_2(int pid, int index) {
        this.pid = pid;
        this.index = index;
    }

    public String c() {
        return pid + "-" + index;
    }

    public String d() {
        return "http://ads.example/duapps/" + pid + "/" + index + "/cover.png";
    }

    public String e() {
        return "http://ads.example/duapps/" + pid + "/" + index + "/icon.png";
    }

    public String h() {
        return "DuApps app " + pid + "-" + index;
    }

    public String i() {
        return "com.example.duapps.p" + pid + ".app" + index;
    }

    public String j() {
        return "duapps";
    }

    public int k() {
        return -1;
    }

    public void a(com.duapps.ad.b_2 listener) {
        this.listener = listener;
    }

    public void a(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }
}

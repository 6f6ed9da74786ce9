// Stand-in for the DuApps SDK's native ad (obfuscated DuNativeAd): a(listener), c() = load,
// a(view[, views]) = register, b() = unregister, d()/e()/f()/g()/h() = title/description/icon/
// image/call to action. A load with a placement id above 0 gives an ad built from it; otherwise it
// fails. Registered views report their clicks.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e_2 {
    private final int pid;
    private c_2 listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<View>();

    public e_2(Context context, int pid) {
        this.pid = pid;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = pid > 0;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.a(e_2.this);
                } else {
                    listener.a(e_2.this, new a_2(1001, "No fill"));
                }
            }
        });
    }

    public void a(View view) {
        a(view, Collections.singletonList(view));
    }

    public void a(View view, List<View> views) {
        b();
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) listener.b(e_2.this);
                }
            });
            registered.add(v);
        }
    }

    public void b() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }

    public String d() {
        return loaded ? "DuApps ad " + pid : null;
    }

    public String e() {
        return loaded ? "Sponsored app for placement " + pid : null;
    }

    public String f() {
        return loaded ? "http://ads.example/duapps/" + pid + "/icon.png" : null;
    }

    public String g() {
        return loaded ? "http://ads.example/duapps/" + pid + "/cover.png" : null;
    }

    public String h() {
        return loaded ? "Install" : null;
    }
}

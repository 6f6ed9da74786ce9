// Stand-in for the MobVista SDK's preload listener.
package com.mobvista.msdk.out;

public interface PreloadListener {
    void onPreloadSucceed();

    void onPreloadFaild(String message);
}

// Stand-in for the MobVista SDK's app wall screen: it shows no apps and closes at once.
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;

public class MVActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

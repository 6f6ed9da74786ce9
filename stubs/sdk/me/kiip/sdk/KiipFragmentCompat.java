// Stand-in for the Kiip SDK's headless fragment: keeps the poptarts it is asked to show (no UI).
package me.kiip.sdk;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class KiipFragmentCompat extends Fragment {
    private final List<Poptart> shown = new ArrayList<Poptart>();

    public void showPoptart(Poptart poptart) {
        if (poptart != null) {
            shown.add(poptart);
        }
    }

    public List<Poptart> getShownPoptarts() {
        return shown;
    }
}

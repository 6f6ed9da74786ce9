// Small working replacement for the ViewAnimator library's listener types (not served by any registry).
package com.github.florent37.viewanimator;

public class AnimationListener {

    public interface Stop {
        void onStop();
    }
}

// Stand-in for the Fyber SDK's request error under its obfuscated name.
package com.fyber.h;

public class d_2 extends com.fyber.requesters.RequestError {
    public d_2(String description) {
        super(description);
    }
}

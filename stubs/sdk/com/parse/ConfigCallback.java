// Stand-in for the Parse SDK's ConfigCallback.
package com.parse;

public interface ConfigCallback {
    void done(ParseConfig config, ParseException e);
}

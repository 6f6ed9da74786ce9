// Stand-in for the Parse SDK's LogInCallback.
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}

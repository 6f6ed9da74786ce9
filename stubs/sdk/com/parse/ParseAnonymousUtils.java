// Stand-in for the Parse SDK's anonymous log-in: creates and logs in a new user with a random name.
package com.parse;

import java.util.UUID;

public class ParseAnonymousUtils {

    public static void logIn(final LogInCallback callback) {
        final ParseUser user = new ParseUser();
        user.setUsername(UUID.randomUUID().toString());
        user.save();
        ParseUser.setCurrentUser(user);
        if (callback != null) {
            Parse.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.done(user, null);
                }
            });
        }
    }
}

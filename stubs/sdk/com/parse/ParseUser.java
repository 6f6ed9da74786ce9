// Stand-in for the Parse SDK's ParseUser: sign-up, log-in and the current user against the in-memory store.
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseUser extends ParseObject {
    static final String CLASS_NAME = "_User";
    private static ParseUser sCurrentUser;

    private String password;

    public ParseUser() {
        super(CLASS_NAME);
    }

    public static synchronized ParseUser getCurrentUser() {
        return sCurrentUser;
    }

    static synchronized void setCurrentUser(ParseUser user) {
        sCurrentUser = user;
    }

    public static ParseQuery<ParseUser> getQuery() {
        return new ParseQuery<ParseUser>(CLASS_NAME);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        return getString("email");
    }

    public void signUpInBackground(final SignUpCallback callback) {
        final ParseException error = signUp();
        if (callback != null) {
            Parse.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    private ParseException signUp() {
        String username = getUsername();
        if (username == null || username.isEmpty()) {
            return new ParseException(ParseException.USERNAME_MISSING, "Username cannot be missing or blank");
        }
        if (password == null || password.isEmpty()) {
            return new ParseException(ParseException.PASSWORD_MISSING, "Password cannot be missing or blank");
        }
        synchronized (ParseUser.class) {
            if (!findBy("username", username).isEmpty()) {
                return new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            String email = getEmail();
            if (email != null && !email.isEmpty() && !findBy("email", email).isEmpty()) {
                return new ParseException(ParseException.EMAIL_TAKEN, "Account already exists for this email address.");
            }
            save();
            setCurrentUser(this);
        }
        return null;
    }

    public static void logInInBackground(String username, String password, final LogInCallback callback) {
        ParseUser found = null;
        for (ParseObject object : findBy("username", username)) {
            ParseUser user = (ParseUser) object;
            if (user.password != null && user.password.equals(password)) {
                found = user;
                break;
            }
        }
        final ParseUser user = found;
        final ParseException error = user == null
                ? new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.") : null;
        if (user != null) {
            setCurrentUser(user);
        }
        if (callback != null) {
            Parse.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.done(user, error);
                }
            });
        }
    }

    private static List<ParseObject> findBy(String key, Object value) {
        Map<String, Object> equalTo = new HashMap<String, Object>();
        equalTo.put(key, value);
        return find(CLASS_NAME, equalTo);
    }
}

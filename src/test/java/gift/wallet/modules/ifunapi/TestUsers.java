package gift.wallet.modules.ifunapi;

import java.lang.reflect.Field;
import java.util.UUID;

import gift.wallet.modules.ifunapi.request.LoginRequest;
import gift.wallet.modules.ifunapi.response.AppInitResponse;
import gift.wallet.modules.user.UserPreferences;

/** A new user signed up through UserApiClient and saved as LoadingActivity saves it. */
public final class TestUsers {
    private TestUsers() {
    }

    /** Signs up a new device (the server finds users again by device) and makes it the app's user. */
    public static AppInitResponse signUp() {
        final LoginRequest request = LoginRequest.create();
        String device = "test-" + UUID.randomUUID();
        request.loginInfo.deviceId = device;
        request.deviceInfo.deviceId = device;
        AppInitResponse response = Answer.ok(cb -> UserApiClient.getInstance().signUpAndLogin(request, cb));
        forgetCachedUser();
        UserPreferences.getInstance().saveLoginResponse(response);
        return response;
    }

    /**
     * UserPreferences keeps the parsed user for the life of the process; Robolectric keeps that singleton from
     * one test to the next, so a new login in the same JVM drops it as a new process would.
     */
    public static void forgetCachedUser() {
        try {
            for (String name : new String[]{"userInfo", "gameInfo"}) {
                Field field = UserPreferences.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(UserPreferences.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

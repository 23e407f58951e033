/*
 * Checks where the splash screen sends the user. With nothing stored it starts login. With a
 * stored session for a seeded user, it signs that phone in to IM, starts the main screen, caches
 * the profile in SPUtils and finishes.
 */
package com.dalnerio.xiding.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.login.LoginActivity;
import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.utils.SPUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends ServerTest {

    @Override
    protected String seed() {
        // The first user follows the second, so the cached following count for 13800000001 is "1".
        // The second user is listed with only a phone.
        return "{\"users\":[{\"phone\":\"13800000001\",\"nickname\":\"小丁\",\"avatar\":\"http://localhost/a.png\"},{\"phone\":\"13800000002\"}],"
                + "\"follows\":[[\"13800000001\",\"13800000002\"]]}";
    }

    @Test
    public void withNothingStoredOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitStarted(splash, LoginActivity.class);
    }

    @Test
    public void withStoredSessionLogsInToImOpensMainAndCachesProfile() throws Exception {
        storeSession("13800000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitStarted(splash, MainActivity.class);
        assertEquals("13800000001", TIMManager.getInstance().getLoginUser());
        // The nickname may be cached after MainActivity has started, so the test polls until it is
        // non-empty before checking the profile values.
        await(() -> !SPUtils.getInstance().getString("user-nickname").isEmpty());
        assertEquals("小丁", SPUtils.getInstance().getString("user-nickname"));
        assertEquals("http://localhost/a.png", SPUtils.getInstance().getString("user-avatar"));
        assertEquals("1", SPUtils.getInstance().getString("user-followingsCount"));
        assertTrue(splash.isFinishing());
    }
}

/*
 * Checks where the splash screen leads: to login when no user is stored, and to the main screen
 * once logIn has stored one.
 */
package com.torroria.eagle;

import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.login.LoginActivity;
import com.torroria.eagle.ui.splash.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherOpensLoginWhenNoUserIsStored() {
        next(launch(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void launcherOpensMainScreenForStoredUser() {
        logIn("zhangsan", "123456");
        next(launch(SplashActivity.class), MainActivity.class);
    }
}

/*
 * Logs in through the server, checking that a good password stores the user and opens the main
 * screen, while a wrong one leaves the login screen open and stores nothing.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;

import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.login.LoginActivity;
import com.torroria.eagle.ui.splash.SplashActivity;
import com.torroria.eagle.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void seededUserReachesMainScreenAndIsStored() {
        next(logIn("13800000001", "123456"), MainActivity.class);
        assertEquals("张三", UserUtils.Companion.getUser().getRealname());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // The phone-state permission is granted before the splash screen starts; the login form is
        // then filled by hand instead of through logIn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = next(launch(SplashActivity.class), LoginActivity.class);
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // The server's wrong-password message must appear as a toast.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserUtils.Companion.getUser());
    }
}

/*
 * Drives the account screens as a user would: splash, then login, register, password reset and the
 * terms pages, against the API server that the base class starts for each test. Tests type into
 * fields, tap buttons, then wait for toasts, finishing screens or loaded pages. The verification
 * code is not taken from a text message; receivedCode reads the one the screen's presenter
 * received, through reflection.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.torroria.eagle.base.mvp.AppBaseActivity;
import com.torroria.eagle.beans.CodeBean;
import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.login.LoginActivity;
import com.torroria.eagle.ui.login.protocol.ProtocolActivity;
import com.torroria.eagle.ui.login.register.RegisterActivity;
import com.torroria.eagle.ui.login.resetpwd.RestPwdActivity;
import com.torroria.eagle.ui.splash.SplashActivity;
import com.torroria.eagle.utils.UserUtils;
import com.torroria.uires.widget.TitleBar;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering, resetting the password, the agreement and privacy terms. */
public class AccountTest extends AppTestCase {

    /**
     * The phone number that the registration tests sign up with and then log in with.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void registeredUserCanLogIn() {
        RegisterActivity register = registerScreen();
        type(register, R.id.et_nickname, "赵六");
        type(register, R.id.et_phone, NEW_PHONE);
        tap(register, R.id.btn_send_code);
        TextView send = register.findViewById(R.id.btn_send_code);
        // Asking for a code starts a 60-second countdown on the button, which stays disabled
        // meanwhile. Idling the main looper for 60 seconds runs the countdown to its end.
        assertEquals("60 s", send.getText().toString());
        assertFalse(send.isEnabled());
        String code = receivedCode(register);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(register, R.id.et_code, code);
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.cb_check);
        tap(register, R.id.btn_register);
        waitForToast("注册成功，请登录");
        assertTrue(register.isFinishing());

        // logIn returns the login screen once it finishes. next starts the main screen it opened,
        // and the stored user must carry the nickname typed at registration.
        next(logIn(NEW_PHONE, "abc123"), MainActivity.class);
        assertEquals("赵六", UserUtils.Companion.getUser().getRealname());
    }

    @Test
    public void registerChecksTheCodeBeforeSending() {
        RegisterActivity register = registerScreen();
        type(register, R.id.et_nickname, "赵六");
        type(register, R.id.et_phone, NEW_PHONE);
        type(register, R.id.et_code, "000000");
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.cb_check);
        tap(register, R.id.btn_register); // no code asked for yet
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        tap(register, R.id.btn_send_code);
        // Types a code certain to differ from the one received: 111111 if the received code is
        // 000000, otherwise 000000.
        type(register, R.id.et_code, receivedCode(register).equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_register);
        // Two toasts in all means each wrong code was rejected exactly once, before and after a
        // code was requested.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue("no request was sent", ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerNeedsEveryFieldAndTheAgreement() {
        RegisterActivity register = registerScreen();
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_nickname, "赵六");
        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.cb_check);
        // Code, nickname, phone and agreement are set first, so the password is the only field
        // missing when the button is checked.
        assertFalse("empty password", register.findViewById(R.id.btn_register).isEnabled());
        type(register, R.id.et_pwd, "abc123");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        type(register, R.id.et_code, "");
        assertFalse("empty code", register.findViewById(R.id.btn_register).isEnabled());
        type(register, R.id.et_code, "123456");
        // This click unticks the agreement. The password is then changed, so the last check sees
        // every field filled but the box off.
        click(register, R.id.cb_check);
        type(register, R.id.et_pwd, "abc1234");
        assertFalse("agreement not accepted", register.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        RestPwdActivity reset = next(login, RestPwdActivity.class);
        type(reset, R.id.et_phone, "13800000001");
        tap(reset, R.id.btn_send_code);
        String code = receivedCode(reset);
        // Sending the code must not finish the reset screen, because the same screen then takes
        // the code and new password.
        assertFalse("sending the code keeps the screen", reset.isFinishing());
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_code, code);
        tap(reset, R.id.btn_reset);
        waitForToast("重置密码成功！");
        assertTrue(reset.isFinishing());
        // After a reset the screen only finishes back to login and starts nothing else.
        assertNull(shadowOf(reset).getNextStartedActivity());

        // On the same login screen the old password must now fail and the new one succeed.
        submit(login, "13800000001", "123456");
        waitForToast("用户名或密码错误");
        submit(login, "13800000001", "654321");
        waitFor("login", login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void loginNeedsBothFieldsAndThePhonePermission() {
        // Unlike loginScreen, this test grants no phone permission, so tapping login asks for it.
        LoginActivity login = next(launch(SplashActivity.class), LoginActivity.class);
        type(login, R.id.et_account, "zhangsan");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_pwd, "123456");
        tap(login, R.id.btn_login);
        // Answers the last permission request by hand with a denial. The app must then toast, stay
        // on the login screen and store no user.
        ShadowActivity.PermissionsRequest r = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("请授予必要权限！");
        assertFalse(login.isFinishing());
        assertNull(UserUtils.Companion.getUser());
    }

    @Test
    public void registerScreenShowsTheServersTerms() {
        RegisterActivity register = registerScreen();
        assertTerms(register, R.id.tv_deal, "用户使用协议", "<h3>用户协议</h3>");
        assertTerms(register, R.id.tv_deal1, "隐私条款", "<h3>隐私条款</h3>");
    }

    /** Opens the terms from the screen's entry and checks the title and the server's text in the page. */
    static void assertTerms(Activity from, int entry, String title, String text) {
        // Opens the terms screen from the given entry. The title is read from the TitleBar and the
        // text from the page loaded into the WebView.
        click(from, entry);
        ProtocolActivity terms = next(from, ProtocolActivity.class);
        assertEquals(title, ((TitleBar) terms.findViewById(R.id.title_bar)).getTitle().toString());
        WebView web = terms.findViewById(R.id.fl_content);
        // Waits until the page has been loaded with a base URL. The data must be a full HTML
        // document that contains the server's fragment.
        waitFor("the terms", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<!DOCTYPE html>") && page.contains(text));
    }

    /**
     * The code the screen's presenter received from get_code (what the SMS tells the user), once
     * it arrived; the app checks the typed code against it.
     */
    private static String receivedCode(Activity screen) {
        // mPresenter is declared on AppBaseActivity, so it is read through that class. The
        // presenter's code field is read through its runtime class and stays null until get_code
        // answers.
        Object presenter = read(AppBaseActivity.class, "mPresenter", screen);
        waitFor("the code", () -> read(presenter.getClass(), "code", presenter) != null);
        return ((CodeBean) read(presenter.getClass(), "code", presenter)).getCode();
    }

    private static Object read(Class<?> owner, String field, Object from) {
        try {
            // getDeclaredField sees only fields declared on owner itself, not inherited ones, so
            // callers pass the class that declares the field.
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(from);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a user can: only when it is enabled. */
    static void tap(Activity activity, int id) {
        // performClick alone runs the listener even on a disabled view, so the enabled state is
        // asserted first.
        assertTrue("enabled", activity.findViewById(id).isEnabled());
        click(activity, id);
    }

    private static LoginActivity loginScreen() {
        // Granting the phone permission up front lets tapping login go ahead with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return next(launch(SplashActivity.class), LoginActivity.class);
    }

    private static RegisterActivity registerScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_resister);
        return next(login, RegisterActivity.class);
    }

    /**
     * Uses tap, so both fields must already have enabled the login button.
     */
    private static void submit(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.btn_login);
    }
}

/*
 * Checks the main screen after a login through logIn. The two bottom tabs swap the index and user
 * fragments, and back asks before finishing. The user tab shows the user's fields and opens five
 * screens, and settings shows the version and terms and logs out. Helpers find a tab by its text,
 * report a fragment's visibility, answer the latest alert dialog after checking its question, and
 * check which screen a click starts.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.index.IndexFragment;
import com.torroria.eagle.ui.login.LoginActivity;
import com.torroria.eagle.ui.user.UserFragment;
import com.torroria.eagle.ui.user.message.MessageActivity;
import com.torroria.eagle.ui.user.myapproval.MyAppliesActivity;
import com.torroria.eagle.ui.user.myreport.TravelReportsActivity;
import com.torroria.eagle.ui.user.mysigns.SignRecordsActivity;
import com.torroria.eagle.ui.user.setting.SettingActivity;
import com.torroria.eagle.utils.UserUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs and back, the user tab, and settings. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void tabsSwitchBetweenIndexAndUser() {
        MainActivity main = next(logIn("zhangsan", "123456"), MainActivity.class);
        // Only one of the two fragments is visible at a time; shown also gives false for a
        // fragment not yet added.
        assertTrue(shown(main, IndexFragment.class));
        assertFalse(shown(main, UserFragment.class));
        tab(main, "个人");
        assertTrue(shown(main, UserFragment.class));
        assertFalse(shown(main, IndexFragment.class));
        tab(main, "首页");
        assertTrue(shown(main, IndexFragment.class));
        assertFalse(shown(main, UserFragment.class));
    }

    @Test
    public void backEndsTheAppOnlyWhenConfirmed() {
        MainActivity main = next(logIn("zhangsan", "123456"), MainActivity.class);
        main.onBackPressed();
        // The negative button must leave the activity running; a second back press is answered
        // positively and finishes it.
        answer("是否结束应用？", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        answer("是否结束应用？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void userTabShowsTheUserAndOpensItsScreens() {
        MainActivity main = next(logIn("zhangsan", "123456"), MainActivity.class);
        tab(main, "个人");
        // These values come from the seeded user on the server, read from the user fragment's
        // views once its tab shows.
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("托罗利亚科技有限公司", text(main, R.id.tv_company));
        assertEquals("(上班中)", text(main, R.id.tv_status));
        assertEquals("销售专员", text(main, R.id.tv_position));
        // assertOpens checks only the next started intent's class, so none of these screens is
        // created.
        assertOpens(main, R.id.stv_current_message, MessageActivity.class);
        assertOpens(main, R.id.stv_sign, SignRecordsActivity.class);
        assertOpens(main, R.id.stv_daily_report, TravelReportsActivity.class);
        assertOpens(main, R.id.stv_apply, MyAppliesActivity.class);
        assertOpens(main, R.id.stv_setting, SettingActivity.class);
    }

    @Test
    public void settingsShowTermsVersionAndLogOut() {
        MainActivity main = next(logIn("zhangsan", "123456"), MainActivity.class);
        tab(main, "个人");
        click(main, R.id.stv_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("1.0.0", text(settings, R.id.tv_version));
        AccountTest.assertTerms(settings, R.id.tv_deal, "用户使用协议", "<h3>用户协议</h3>");
        AccountTest.assertTerms(settings, R.id.tv_deal1, "隐私条款", "<h3>隐私条款</h3>");

        // Confirming logout clears the stored user, starts login, and finishes both the settings
        // screen and the main screen below it.
        click(settings, R.id.tv_exit);
        answer("是否要退出登录？", DialogInterface.BUTTON_POSITIVE);
        assertNull(UserUtils.Companion.getUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    private static void tab(MainActivity main, String title) {
        // The tab views are the children of cl_tab's first child; each is searched by its visible
        // text, so a renamed tab title breaks this lookup.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cl_tab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            tabs.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tabs.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no tab carries the title, rather than silently clicking nothing.
        throw new AssertionError("no tab " + title);
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // Returns the visibility of the first fragment of that type; a fragment kept in the
        // manager but hidden gives false.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    private static void answer(String question, int button) {
        // The latest alert dialog must be showing and ask exactly this question before the button
        // is pressed; after the looper idles it must be dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private static void assertOpens(Activity main, int row, Class<? extends Activity> screen) {
        click(main, row);
        // The started screen is taken off the queue and only its class name is checked.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

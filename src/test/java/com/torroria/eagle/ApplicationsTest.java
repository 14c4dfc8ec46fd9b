/*
 * Runs the leave and travel flows end to end: picking leaders from colleagues, filling and
 * submitting each form, a leader deciding on the approval screen, and the applicant reading the
 * result. Helpers act as a user would. Pickers are driven by finding their NumberPicker,
 * DatePicker and TimePicker in the dialog's views and tapping the view tagged "submit". Leader
 * picking runs the member screen and hands its result back to the form. List rows are read from
 * the adapter and from view holders after idling the main looper. Each wait for server data polls
 * through waitFor, and switching users goes through a fresh login.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torroria.eagle.base.mvp.AppBaseFragment;
import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.index.approval.holiday.HolidayApplyActivity;
import com.torroria.eagle.ui.index.approval.leaderapproval.ApprovalActivity;
import com.torroria.eagle.ui.index.approval.leaderapproval.holiday.HolidayAppliesFragment;
import com.torroria.eagle.ui.index.approval.leaderapproval.travel.TravelAppliesFragment;
import com.torroria.eagle.ui.index.approval.member.MemberListActivity;
import com.torroria.eagle.ui.index.approval.travel.TravelApplyActivity;
import com.torroria.eagle.ui.user.myapproval.MyAppliesActivity;
import com.torroria.eagle.ui.user.myapproval.holiday.MyHolidayApplyActivity;
import com.torroria.eagle.ui.user.myapproval.holiday.detail.HolidayApplyDetailActivity;
import com.torroria.eagle.ui.user.myapproval.travel.MyTravelApplyActivity;
import com.torroria.eagle.ui.user.myapproval.travel.detail.TravelApplyDetailActivity;
import com.torroria.eagle.utils.UserUtils;
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Leaders picked, travel and leave applied for, decided by a leader, read back. */
public class ApplicationsTest extends AppTestCase {
    /**
     * Kept in a field so closeApproval can take the screen through its lifecycle even when a test
     * fails partway through.
     */
    private ActivityController<ApprovalActivity> approval;

    /** Its fragments stay on the process-wide event bus until destroyed. */
    @After
    public void closeApproval() {
        // Pause, stop and destroy run in lifecycle order. Tests that never open the approval
        // screen leave this null and skip it.
        if (approval != null) approval.pause().stop().destroy();
    }

    @Test
    public void leadersPickedFromColleaguesWithChosenOnesTicked() {
        // The first pick ticks one colleague, whose name must then show on the form.
        HolidayApplyActivity form = open(mainAs("zhangsan"), R.id.tv_holiday_apply, HolidayApplyActivity.class);
        pickLeaders(form, "王五");
        assertEquals("王五", text(form, R.id.tv_leaders));
        click(form, R.id.iv_add);
        MemberListActivity members = next(form, MemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_data);
        // Reopening the picker must show both colleagues, with the earlier choice already ticked.
        // Ticking the other row then returns both.
        waitFor("colleagues", () -> rows(list) == 2);
        assertEquals("李四 false, 王五 true", text(row(list, 0), R.id.tv_name) + " " + ticked(row(list, 0))
                + ", " + text(row(list, 1), R.id.tv_name) + " " + ticked(row(list, 1)));
        row(list, 0).findViewById(R.id.cb_check).performClick();
        finishPicking(form, members);
        assertEquals("李四,王五", text(form, R.id.tv_leaders));
        // getLeaders gives the chosen ids in list order, the same order as the names shown joined
        // by a comma.
        assertEquals(List.of("2", "3"), form.getLeaders());
    }

    @Test
    public void leaveApplicationIsSentAndOpensMyLeaveList() {
        HolidayApplyActivity form = open(mainAs("zhangsan"), R.id.tv_holiday_apply, HolidayApplyActivity.class);
        // Leave runs from 9:00 to 10:30 tomorrow, and the first type option is picked.
        fillLeave(form, day(1, 9, 0), day(1, 10, 30));
        assertEquals("事假", text(form, R.id.et_qjlx));
        assertEquals("1.50", text(form, R.id.tv_days));
        click(form, R.id.tv_submit);
        waitForToast("提交报备成功");
        assertTrue(form.isFinishing());
        // Submitting finishes the form and starts the applicant's leave list. Its one row shows
        // both ends to the minute, joined by a tilde.
        RecyclerView list = list(next(form, MyHolidayApplyActivity.class));
        waitFor("my leave", () -> rows(list) == 1);
        assertEquals("进行中", text(row(list, 0), R.id.tv_title));
        assertEquals(stamp(day(1, 9, 0), true) + "~" + stamp(day(1, 10, 30), true), text(row(list, 0), R.id.tv_time));
        assertEquals("家中有事", text(row(list, 0), R.id.tv_sm));
    }

    @Test
    public void travelApplicationIsSentAndOpensMyTravelList() {
        TravelApplyActivity form = open(mainAs("zhangsan"), R.id.tv_travel_apply, TravelApplyActivity.class);
        fillTravel(form, day(1, 0, 0), day(3, 0, 0));
        // Travel from the first day to the third day ahead must show a count of 2.00.
        assertEquals("2.00", text(form, R.id.tv_days));
        click(form, R.id.tv_submit);
        waitForToast("提交报备成功");
        assertTrue(form.isFinishing());
        RecyclerView list = list(next(form, MyTravelApplyActivity.class));
        waitFor("my travel", () -> rows(list) == 1);
        View row = row(list, 0);
        // Status, reason, transport, destination and start date are joined into one string, so a
        // single assert reports every column on failure. The start shows as a date without time.
        assertEquals("进行中 客户拜访 高铁 上海 " + stamp(day(1, 0, 0), false), text(row, R.id.tv_title) + " "
                + text(row, R.id.tv_reason) + " " + text(row, R.id.tv_jtgj) + " " + text(row, R.id.tv_target)
                + " " + text(row, R.id.tv_start_time));
    }

    @Test
    public void leaderAgreesToTravelAndRefusesLeaveAndTheApplicantSeesIt() {
        Activity main = mainAs("zhangsan");
        // The applicant files one travel and one leave, both to the same leader, then the test
        // logs in as that leader.
        submit(fillTravel(open(main, R.id.tv_travel_apply, TravelApplyActivity.class), day(1, 0, 0), day(2, 0, 0)));
        submit(fillLeave(open(main, R.id.tv_holiday_apply, HolidayApplyActivity.class), day(1, 9, 0), day(1, 18, 0)));

        main = mainAs("lisi");
        click(main, R.id.tv_approval);
        // The approval screen is built through a controller kept in the field, so its fragments
        // can be destroyed after the test.
        approval = Robolectric.buildActivity(ApprovalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ApprovalActivity screen = approval.get();
        RecyclerView travels = fragmentList(screen, TravelAppliesFragment.class);
        waitFor("travel to decide", () -> rows(travels) == 1);
        assertEquals("客户拜访", text(row(travels, 0), R.id.tv_reason));
        // Opening the pending travel shows a detail where the leader sees the refuse button, and
        // the agree button is used here.
        TravelApplyDetailActivity travel = openRow(screen, travels, TravelApplyDetailActivity.class);
        waitFor("travel detail", () -> "张三".equals(text(travel, R.id.tv_name)));
        assertEquals(View.VISIBLE, travel.findViewById(R.id.refuse).getVisibility());
        click(travel, R.id.agree);
        // Agreeing asks for confirmation; the dialog's positive button sends the decision, after
        // which the detail finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("agreed", travel::isFinishing);
        // Back on the approval screen, the travel list reloads and no longer holds the decided
        // entry.
        waitFor("travel list reloaded", () -> rows(travels) == 0);

        // Switches to the leave tab; its fragment and list are looked up fresh after idling.
        click(screen, R.id.rb_holiday);
        RecyclerView leaves = fragmentList(screen, HolidayAppliesFragment.class);
        waitFor("leave to decide", () -> rows(leaves) == 1);
        assertEquals("张三 提交的请假报备", text(row(leaves, 0), R.id.tv_content));
        HolidayApplyDetailActivity leave = openRow(screen, leaves, HolidayApplyDetailActivity.class);
        waitFor("leave detail", () -> "张三".equals(text(leave, R.id.tv_name)));
        assertEquals(View.VISIBLE, leave.findViewById(R.id.agree).getVisibility());
        click(leave, R.id.refuse);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing asks for a reason, typed into the dialog's only EditText found by the
        // depth-first search.
        find(reason.getWindow().getDecorView(), EditText.class).setText("时间冲突");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("refused", leave::isFinishing);
        waitFor("leave list reloaded", () -> rows(leaves) == 0);

        // Back as the applicant, each first approval step must show its status, type text, the
        // leader, and the outcome with the reason or agreement text.
        main = mainAs("zhangsan");
        assertEquals("已同意 客户拜访 李四 同意申请(已同意)", firstStep(main, R.id.stv_travel, MyTravelApplyActivity.class,
                TravelApplyDetailActivity.class, R.id.tv_reason));
        assertEquals("已拒绝 请假类型：事假 李四 时间冲突(已拒绝)", firstStep(main, R.id.stv_holiday, MyHolidayApplyActivity.class,
                HolidayApplyDetailActivity.class, R.id.tv_holiday_type));
    }

    @Test
    public void myApplicationsListBothKindsWithTheirStepsAndNoDecisionButtons() {
        Activity main = mainAs("zhangsan");
        submit(fillTravel(open(main, R.id.tv_travel_apply, TravelApplyActivity.class), day(1, 0, 0), day(2, 0, 0)));
        submit(fillLeave(open(main, R.id.tv_holiday_apply, HolidayApplyActivity.class), day(1, 9, 0), day(1, 18, 0)));
        // Before any decision, each list shows the entry as in progress, and the first step waits
        // on the leader.
        assertEquals("进行中 客户拜访 李四 待审核", firstStep(main, R.id.stv_travel, MyTravelApplyActivity.class,
                TravelApplyDetailActivity.class, R.id.tv_reason));
        assertEquals("进行中 请假类型：事假 李四 待审核", firstStep(main, R.id.stv_holiday, MyHolidayApplyActivity.class,
                HolidayApplyDetailActivity.class, R.id.tv_holiday_type));
    }

    @Test
    public void leaveRefusesAnEndNotAfterTheStartAndAStartInThePast() {
        logIn("zhangsan", "123456");
        HolidayApplyActivity form = launch(HolidayApplyActivity.class);
        // An end equal to the start, or one minute before it, is refused with a toast and the end
        // field is left empty.
        pickTime(form, R.id.tv_start_time, day(1, 10, 0));
        for (Calendar end : List.of(day(1, 10, 0), day(1, 9, 59))) {
            // The toasts are reset on each pass, so each assert sees the toast from its own pick.
            ShadowToast.reset();
            pickTime(form, R.id.tv_end_time, end);
            assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(form, R.id.tv_end_time));
        }
        // A start in the past passes the time pickers and enables submit; it is refused only when
        // submit is tapped.
        fillLeave(form, day(-1, 9, 0), day(-1, 10, 0));
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        click(form, R.id.tv_submit);
        assertEquals("开始时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void travelChecksDatesByCalendarDay() {
        logIn("zhangsan", "123456");
        TravelApplyActivity form = launch(TravelApplyActivity.class);
        // The form is filled from yesterday to today. Picking yesterday as the end is then
        // refused, and today's date stays in the field.
        fillTravel(form, day(-1, 0, 0), day(0, 0, 0));
        pickTime(form, R.id.tv_end_time, day(-1, 0, 0));
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(stamp(day(0, 0, 0), false), text(form, R.id.tv_end_time));
        click(form, R.id.tv_submit);
        assertEquals("开始日期不能早于今日", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // today's midnight has passed, yet today is a valid start
        pickTime(form, R.id.tv_start_time, day(0, 0, 0));
        // Today to tomorrow is accepted, because the start is compared by calendar day, not by the
        // current time.
        pickTime(form, R.id.tv_end_time, day(1, 0, 0));
        click(form, R.id.tv_submit);
        waitForToast("提交报备成功");
        next(form, MyTravelApplyActivity.class);
    }

    @Test
    public void leaveSubmitWaitsForAllSixFields() {
        logIn("zhangsan", "123456");
        HolidayApplyActivity form = launch(HolidayApplyActivity.class);
        View submit = form.findViewById(R.id.tv_submit);
        // Leaders, type, start and end are set, but the explanation is left empty, so submit stays
        // disabled until it is typed.
        pickLeaders(form, "李四");
        pickOption(form, 0);
        pickTime(form, R.id.tv_start_time, day(1, 9, 0));
        pickTime(form, R.id.tv_end_time, day(1, 12, 0));
        assertFalse(submit.isEnabled());
        type(form, R.id.et_qjsm, "看病");
        assertTrue(submit.isEnabled());
        type(form, R.id.et_qjsm, "");
        assertFalse(submit.isEnabled());
        type(form, R.id.et_qjsm, "看病");
        // Moving the start clears the end it had, which disables submit again.
        pickTime(form, R.id.tv_start_time, day(2, 9, 0));
        assertEquals("", text(form, R.id.tv_end_time));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void travelSubmitWaitsForEveryFieldButFellows() {
        logIn("zhangsan", "123456");
        TravelApplyActivity form = launch(TravelApplyActivity.class);
        View submit = form.findViewById(R.id.tv_submit);
        fillTravel(form, day(1, 0, 0), day(2, 0, 0)); // no fellows
        assertTrue(submit.isEnabled());
        // Emptying the destination disables submit, and retyping it enables submit again; fellows
        // are never filled in.
        type(form, R.id.et_mdcs, "");
        assertFalse(submit.isEnabled());
        type(form, R.id.et_mdcs, "上海");
        assertTrue(submit.isEnabled());
        pickTime(form, R.id.tv_start_time, day(2, 0, 0));
        assertEquals("", text(form, R.id.tv_end_time));
        assertFalse(submit.isEnabled());
    }

    // ------------------------------------------------------------------ steps a user takes

    private static Activity mainAs(String user) {
        // The stored user is cleared before logging in, so switching users does not carry the
        // previous one over.
        UserUtils.Companion.clearUser();
        return next(logIn(user, "123456"), MainActivity.class);
    }

    /**
     * Fills the leave fields in a fixed order: type, start, end, explanation, leaders. The end
     * comes after the start because a new start clears the end. The form is returned so calls can
     * chain into submit.
     */
    private static <T extends HolidayApplyActivity> T fillLeave(T form, Calendar start, Calendar end) {
        pickOption(form, 0);
        pickTime(form, R.id.tv_start_time, start);
        pickTime(form, R.id.tv_end_time, end);
        type(form, R.id.et_qjsm, "家中有事");
        pickLeaders(form, "李四");
        return form;
    }

    /**
     * Fills type, transport, both cities, both times in start-then-end order, the explanation and
     * the leaders. The form is returned for chaining.
     */
    private static <T extends TravelApplyActivity> T fillTravel(T form, Calendar start, Calendar end) {
        pickOption(form, 0);
        type(form, R.id.et_jtgj, "高铁");
        type(form, R.id.et_cfcs, "北京");
        type(form, R.id.et_mdcs, "上海");
        pickTime(form, R.id.tv_start_time, start);
        pickTime(form, R.id.tv_end_time, end);
        type(form, R.id.et_ccsm, "拜访客户");
        pickLeaders(form, "李四");
        return form;
    }

    /**
     * Waits until the form finishes, which a successful submit does.
     */
    private static void submit(Activity form) {
        click(form, R.id.tv_submit);
        waitFor("submitted", form::isFinishing);
    }

    /** The type picker, once the types have loaded. */
    private static void pickOption(Activity form, int index) {
        // Any dialog still showing while the types load is waited out first, so the picker opened
        // next is the latest dialog.
        waitFor("types", () -> !showing());
        click(form, R.id.et_qjlx);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The options column is found as a NumberPicker in the dialog's views and set by index, so
        // 0 picks the first type.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(index);
        confirm(picker);
    }

    private static void pickTime(Activity form, int id, Calendar at) {
        click(form, id);
        // A date-only picker has no TimePicker, so hour and minute are set only when one is found.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        find(root, DatePicker.class).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH),
                at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(root, TimePicker.class);
        if (time != null) {
            time.setHour(at.get(Calendar.HOUR_OF_DAY));
            time.setMinute(at.get(Calendar.MINUTE));
        }
        confirm(picker);
    }

    private static void confirm(Dialog picker) {
        // Taps the view tagged "submit", the tag PickerUtils wires up. Idling then runs the posted
        // selection callbacks.
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Ticks (or unticks) the named colleagues and taps 完成. */
    private static void pickLeaders(Activity form, String... names) {
        // Each named row is toggled with performClick, so a name that is already ticked gets
        // unticked.
        click(form, R.id.iv_add);
        MemberListActivity members = next(form, MemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_data);
        waitFor("colleagues", () -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            if (List.of(names).contains(text(row(list, i), R.id.tv_name))) {
                row(list, i).findViewById(R.id.cb_check).performClick();
            }
        }
        finishPicking(form, members);
    }

    private static void finishPicking(Activity form, MemberListActivity members) {
        ArrayList<View> menu = new ArrayList<>();
        // Finds the title bar's menu by its text, taps it, and checks that the member screen
        // finished.
        members.findViewById(R.id.title_bar).findViewsWithText(menu, "完成", View.FIND_VIEWS_WITH_TEXT);
        menu.get(0).performClick();
        assertTrue(members.isFinishing());
        // Hands the member screen's result code and data to the form, as the system would when the
        // member screen returns.
        shadowOf(form).receiveResult(members.getIntent(), shadowOf(members).getResultCode(),
                shadowOf(members).getResultIntent());
    }

    /** Opens 个人 → 我的报备 → the list, then its first entry: "status type leader step". */
    private static String firstStep(Activity main, int entry, Class<? extends Activity> listScreen,
                                    Class<? extends Activity> detailScreen, int typeId) {
        userTab(main);
        // Opens the personal tab, then the applications screen, then the given list screen.
        Activity applies = open(open(main, R.id.stv_apply, MyAppliesActivity.class), entry, listScreen);
        RecyclerView list = list(applies);
        waitFor("my applications", () -> rows(list) == 1);
        String status = text(row(list, 0), R.id.tv_title);
        Activity detail = openRow(applies, list, detailScreen);
        // On the applicant's own detail, both agree and refuse are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.agree).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.refuse).getVisibility());
        RecyclerView flow = detail.findViewById(R.id.rv_flow);
        waitFor("approval steps", () -> rows(flow) == 1);
        View step = row(flow, 0);
        // Status, type text, the step's reviewer and title, then the step status with no space
        // before it. For example, the result can read "已同意 客户拜访 李四 同意申请(已同意)".
        return status + " " + text(detail, typeId) + " " + text(step, R.id.tv_step_shr) + " " + text(step, R.id.tv_step_title)
                + text(step, R.id.tv_step_status);
    }

    private static <T extends Activity> T openRow(Activity host, RecyclerView list, Class<T> screen) {
        // Taps the content view of the first row, then starts the screen the host launched from
        // it.
        row(list, 0).findViewById(R.id.cl_content).performClick();
        return next(host, screen);
    }

    // ------------------------------------------------------------------ reading the screens

    private static RecyclerView list(Activity screen) {
        // The list screens keep their RecyclerView inside a RefreshRecyclerView, and the inner
        // list is returned.
        return ((RefreshRecyclerView) screen.findViewById(R.id.rrv_sins)).getRecyclerView();
    }

    private static RecyclerView fragmentList(ApprovalActivity screen, Class<? extends Fragment> kind) {
        // Idling first lets pending fragment transactions commit before the manager's fragments
        // are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                View content = ((AppBaseFragment<?>) f).getContentView();
                return ((RefreshRecyclerView) content.findViewById(R.id.rrv_sins)).getRecyclerView();
            }
        }
        // Fails the test when no fragment of the kind is attached.
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    private static int rows(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can poll before any data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Idling lays out the list so the holder exists. A position that has no holder returns
        // null, and itemView then throws.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean ticked(View row) {
        return ((CheckBox) row.findViewById(R.id.cb_check)).isChecked();
    }

    /**
     * True while the most recent dialog, such as a loading dialog, is still on screen.
     */
    private static boolean showing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    /**
     * A depth-first search that includes root and returns the first view of the kind, or null when
     * there is none.
     */
    private static <V extends View> V find(View root, Class<V> kind) {
        if (kind.isInstance(root)) return kind.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Today plus the given days, at the given time. */
    private static Calendar day(int days, int hour, int minute) {
        // For example, days 1, hour 9, minute 0 gives tomorrow at 09:00:00.000. Negative days go
        // back, and Calendar rolls over month and year ends.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private static String stamp(Calendar at, boolean withTime) {
        // Locale.ROOT keeps the digits ASCII. The date-only form matches the travel start column
        // and the minute form matches the leave span.
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.ROOT).format(at.getTime());
    }
}

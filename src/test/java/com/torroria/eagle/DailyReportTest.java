/*
 * Drives the daily report form from the main screen through to the server at 127.0.0.1. Each test
 * fills the form, picks a leader on the member list and pictures through the device picker, then
 * submits. Each submission is checked twice: by the toast and the screen's state, and by the row
 * and upload bytes the server keeps, read back through stored and uploaded. The later tests read
 * reports back through the user tab's list, detail and member screens, and check that pictures
 * fetched from the server are decoded and shown.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.index.approval.member.MemberListActivity;
import com.torroria.eagle.ui.index.product.ProductsActivity;
import com.torroria.eagle.ui.index.report.TravelReportActivity;
import com.torroria.eagle.ui.user.myreport.TravelReportsActivity;
import com.torroria.eagle.ui.user.myreport.detail.TravelReportDetailActivity;
import com.torroria.eagle.ui.user.myreport.other.MemberReportsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * The tests take the first row of the server's reports list as the report just sent, so each
 * relies on that list starting empty.
 */
public class DailyReportTest extends FieldWorkTestCase {

    /** Picks 李四 on the member screen and hands its result back to the form. */
    static void pickLeader(TravelReportActivity form) {
        click(form, R.id.iv_add_leader);
        // The member screen is built from the exact intent the form started, so it sees the same
        // extras; Robolectric does not run started activities by itself.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, started.intent)
                .setup().get();
        // Waits until both member rows are laid out before the first row's checkbox is tapped.
        RecyclerView list = rows(members, R.id.rv_data, 2);
        tapRow(list, 0, R.id.cb_check);
        // The title bar's menu text confirms the choice and sets the member screen's result.
        menu(members);
        ShadowActivity screen = shadowOf(members);
        // Robolectric does not link the two activities, so the result code and intent are handed
        // back to the form by hand.
        shadowOf(form).receiveResult(started.intent, screen.getResultCode(), screen.getResultIntent());
    }

    @Test
    public void reportWithLeaderAndPicturesIsSent() throws Exception {
        TravelReportActivity form = open(mainScreen(), R.id.tv_daily, TravelReportActivity.class);
        type(form, R.id.et_work_done, "拜访三家客户");
        type(form, R.id.et_work_coordinate, "需要样品");
        // Submit stays disabled until a leader is picked, even with both text fields filled.
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        pickLeader(form);
        assertEquals("李四", ((TextView) form.findViewById(R.id.tv_leaders)).getText().toString());
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        // The big file is a noisy 600-pixel PNG, about 600 × 600 × 3 ≈ 1 MB, far over the 200 KB
        // checked below; the other two are small flat PNGs.
        File big = picture("big.png", 600, true), small = picture("small.png", 40, false), gone = picture("gone.png", 50, false);
        pick(form, big, small);
        // After two pictures the second picker may return only one item, so of gone and big just
        // gone is added, giving rows big, small, gone.
        Intent second = pick(form, gone, big);
        assertFalse(second.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE)); // one more allowed, so one taken
        RecyclerView grid = rows(form, R.id.rv_pictures, 3);
        // Deleting row 2 removes gone, so only big and small are uploaded, in that order.
        tapRow(grid, 2, R.id.iv_delete);
        rows(form, R.id.rv_pictures, 2);

        click(form, R.id.tv_submit);
        waitForToast("日报提交成功");
        assertTrue(form.isFinishing());

        Map<String, String> report = stored("reports").get(0);
        // The unfinished-work field was left empty and goes as 无; touids holds "2", the id of the
        // leader picked on the member screen.
        assertEquals("拜访三家客户|无|需要样品|[\"2\"]", report.get("dc_ywc") + "|" + report.get("dc_wwc") + "|"
                + report.get("dc_xxt") + "|" + report.get("touids"));
        JsonArray srcs = JsonParser.parseString(report.get("dimgs")).getAsJsonArray();
        assertEquals(2, srcs.size());
        // The first src is big's upload and must be smaller than the original, while small is
        // expected to arrive byte for byte.
        byte[] first = uploaded(srcs.get(0).getAsString());
        assertTrue(big.length() > 200 * 1024 && first.length < big.length());
        assertEquals((byte) 0xFF, first[0]); // compressed to a JPEG
        assertArrayEquals(Files.readAllBytes(small.toPath()), uploaded(srcs.get(1).getAsString()));
    }

    @Test
    public void emptyFieldsGoAsNoneAndNoPicturesAsEmptyList() throws Exception {
        TravelReportActivity form = open(mainScreen(), R.id.tv_daily, TravelReportActivity.class);
        // Only a leader is given, since it is needed to enable submit; text and pictures stay
        // empty.
        pickLeader(form);
        click(form, R.id.tv_submit);
        waitForToast("日报提交成功");
        Map<String, String> report = stored("reports").get(0);
        // Every empty text field is sent as 无, and dimgs is an empty JSON array rather than
        // missing.
        assertEquals("无|无|无|[]", report.get("dc_ywc") + "|" + report.get("dc_wwc") + "|" + report.get("dc_xxt")
                + "|" + report.get("dimgs"));
    }

    @Test
    public void failedUploadSendsNoReport() throws Exception {
        TravelReportActivity form = open(mainScreen(), R.id.tv_daily, TravelReportActivity.class);
        type(form, R.id.et_work_done, "拜访三家客户");
        pickLeader(form);
        File empty = new File(form.getFilesDir(), "empty.jpg"); // a picture of no bytes: the server refuses it
        assertTrue(empty.createNewFile());
        // The valid picture comes first, so the refusal happens partway through the uploads.
        pick(form, picture("small.png", 40, false), empty);
        click(form, R.id.tv_submit);
        waitForToast("缺少参数 base64_image_content");
        // After the refusal the loading dialog must close and the form stay open, with no report
        // stored.
        waitFor("loading hidden", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertTrue(stored("reports").isEmpty());
    }

    @Test
    public void productAndReportPicturesLoadFromTheServer() throws Exception {
        MainActivity main = mainScreen();
        ProductsActivity products = open(main, R.id.tv_product, ProductsActivity.class);
        // The first product row's image must be fetched from the server and decoded; assertShows
        // compares its centre per channel.
        assertShows(rows(products, R.id.rrv_sins, 5).getChildAt(0).findViewById(R.id.iv_image), 0x795548); // G1

        TravelReportActivity form = open(main, R.id.tv_daily, TravelReportActivity.class);
        pickLeader(form);
        // The flat small picture is 0x3366CC throughout, so that colour is expected at the centre
        // of the detail's picture.
        pick(form, picture("small.png", 40, false));
        click(form, R.id.tv_submit);
        waitForToast("日报提交成功");
        userTab(main);
        TravelReportsActivity reports = open(main, R.id.stv_daily_report, TravelReportsActivity.class);
        tapRow(rows(reports, R.id.rrv_sins, 1), 0, R.id.cl_content);
        TravelReportDetailActivity detail = next(reports, TravelReportDetailActivity.class);
        assertShows(rows(detail, R.id.rv_data, 1).getChildAt(0).findViewById(R.id.iv_picture), 0x3366CC);
    }

    /** Waits for the image view to show a picture whose centre has the colour (within JPEG's error). */
    static void assertShows(ImageView image, int rgb) {
        waitFor("the picture", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red, each within 8; alpha is ignored. For
        // 0x3366CC a centre of 0x3268C9 passes, with differences of 1, 2 and 3.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(rgb >> shift & 0xFF, shown >> shift & 0xFF, 8);
        }
    }

    @Test
    public void myReportsListAndDetailShowTheReportWithItsPictures() throws Exception {
        // Posted straight to the server, so the app only learns of it through its own list;
        // daddtime is not sent, so the server sets it.
        post("ribao_add", "duid", "1", "duname", "张三", "dc_ywc", "拜访三家客户", "dc_wwc", "整理报价", "dc_xxt", "无",
                "touids", "[\"2\"]", "dimgs", "[\"uploadfiles/a.jpg\",\"uploadfiles/b.jpg\"]");
        MainActivity main = mainScreen();
        userTab(main);
        TravelReportsActivity reports = open(main, R.id.stv_daily_report, TravelReportsActivity.class);
        RecyclerView list = rows(reports, R.id.rrv_sins, 1);
        assertEquals("拜访三家客户", ((TextView) list.getChildAt(0).findViewById(R.id.tv_done)).getText().toString());
        tapRow(list, 0, R.id.cl_content);
        TravelReportDetailActivity detail = next(reports, TravelReportDetailActivity.class);
        TextView time = detail.findViewById(R.id.tv_time);
        // The expected time is read from the stored row, since the server chose it.
        String expected = "日报时间：" + stored("reports").get(0).get("daddtime");
        waitFor("detail", () -> expected.equals(time.getText().toString()));
        RecyclerView grid = rows(detail, R.id.rv_data, 2);
        // The detail grid's adapter holds the src paths as posted, in order.
        assertEquals(Arrays.asList("uploadfiles/a.jpg", "uploadfiles/b.jpg"),
                ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData());

        // The list's title-bar menu opens the members' reports screen, which also lists one
        // report.
        menu(reports);
        rows(next(reports, MemberReportsActivity.class), R.id.rrv_sins, 1);
    }
}

/*
 * Drives the app's reading screens under Robolectric against the local API server. Each test opens
 * a screen from the main screen, waits until its list or page has been filled from the server's
 * seed data, checks the shown text, and taps through to the detail screen. The paging test
 * restarts the server on a smaller seed file and then on the full one in the middle of the test.
 * The failure test stops the server before a refresh. The private helpers read rows off a
 * RefreshRecyclerView and build drag gestures that start a refresh or a load more.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torroria.eagle.beans.Product;
import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.index.company.CompanyInfoActivity;
import com.torroria.eagle.ui.index.orders.OrderListActivity;
import com.torroria.eagle.ui.index.orders.detail.OrderDetailActivity;
import com.torroria.eagle.ui.index.product.ProductsActivity;
import com.torroria.eagle.ui.index.product.detail.ProductDetailActivity;
import com.torroria.eagle.ui.user.message.MessageActivity;
import com.torroria.eagle.ui.user.message.detail.MessageDetailActivity;
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Products, orders, the company introduction and messages. */
public class ReadingTest extends AppTestCase {

    @Test
    public void productsGridOpensDetail() {
        ProductsActivity products = open(mainScreen(), R.id.tv_product, ProductsActivity.class);
        RefreshRecyclerView list = products.findViewById(R.id.rrv_sins);
        // With the full seed the first page holds five products; the paging test below shows the
        // seed has seven, so a page is five items long.
        waitFor("page 1", () -> count(list) == 5);
        assertEquals("无线采集网关 G1", text(row(list, 0), R.id.tv_name));
        // The click goes to the row's cl_content child, not to the row itself, because that is the
        // view the row's click is bound to.
        row(list, 0).findViewById(R.id.cl_content).performClick();
        ProductDetailActivity detail = next(products, ProductDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_name).equals("无线采集网关 G1"));
        assertEquals("1台/箱", text(detail, R.id.tv_bzgg));
        assertEquals("多点数据远程采集", text(detail, R.id.tv_cpyy));
        assertEquals("G1", text(detail, R.id.tv_xh));
        // getLatestDialog gives null when no dialog was ever shown, so this line also fails unless
        // the screen showed a dialog while loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ordersListOpensDetail() {
        // The orders list is reached through the main screen's tv_contact entry.
        OrderListActivity orders = open(mainScreen(), R.id.tv_contact, OrderListActivity.class);
        RefreshRecyclerView list = orders.findViewById(R.id.rrv_sins);
        waitFor("orders", () -> count(list) == 3);
        View first = row(list, 0);
        assertEquals("订单号：DD20240318003", text(first, R.id.tv_order_sn));
        assertEquals("已发货", text(first, R.id.tv_order_status));
        assertEquals("收货人：赵经理", text(first, R.id.tv_receiver));
        assertEquals("收货人电话：13900000013", text(first, R.id.tv_receiver_phone));
        assertEquals("收货人地址：江苏省南京市江宁区胜太路30号", text(first, R.id.tv_receiver_address));
        assertEquals("发货日期：2024-03-19", text(first, R.id.tv_send_date));
        // The second row is opened, so the detail screen should show order DD20240310002 rather
        // than the first row's order.
        row(list, 1).findViewById(R.id.cl_content).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_order_sn).equals("订单号：DD20240310002"));
        // Each pair is a view id name and the text it must show; the names are turned into ids at
        // run time.
        String[][] shown = {{"tv_company", "杭州市第二水厂"}, {"tv_receiver", "收货人：刘工"},
                {"tv_receiver_phone", "收货人电话：13900000012"}, {"tv_receiver_address", "收货地址：浙江省杭州市西湖区文三路20号"},
                {"tv_out_lib_sn", "出库号：CK20240311002"}, {"tv_out_lib_date", "出库日期：2024-03-11"},
                {"tv_receive_sn", "提货号：TH20240311002"}, {"tv_due", "负责人：张三"},
                {"tv_due_phone", "负责人电话：13800000001"}, {"tv_send_detail", "发货单详情：压力变送器 P10 × 5"},
                {"tv_sign_receiver", "签收人：刘工"}, {"tv_poster", "快递名称：中通快递"},
                {"tv_poster_sn", "快递单号：ZT2000000002"}};
        for (String[] field : shown) {
            // getIdentifier returns 0 for a name that has no id, so a misspelt entry fails in the
            // text lookup rather than at compile time.
            int id = detail.getResources().getIdentifier(field[0], "id", detail.getPackageName());
            // The id name is the assertion message, so a failure names the view that was wrong.
            assertEquals(field[0], field[1], text(detail, id));
        }
    }

    @Test
    public void companyIntroShowsBannerAndPage() throws Exception {
        CompanyInfoActivity info = open(mainScreen(), R.id.tv_company_info, CompanyInfoActivity.class);
        WebView web = findWeb(info.findViewById(R.id.fl_container));
        // The intro is sent to the WebView through loadDataWithBaseURL, which the shadow records,
        // so a non-null record means the HTML has arrived.
        waitFor("intro", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("托罗利亚科技有限公司成立于2010年"));
        // Glide keeps its request on the ImageView under this tag; the request's private model
        // field holds the URL it was asked to load.
        Object request = ((ImageView) info.findViewById(R.id.iv_banner))
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://127.0.0.1:8765/uploadfiles/company/banner.jpg", model.get(request));
    }

    @Test
    public void messagesListOpensMessage() {
        MainActivity main = mainScreen();
        // Messages are reached from the user tab, so that tab is selected before its entry is
        // clicked.
        userTab(main);
        MessageActivity messages = open(main, R.id.stv_current_message, MessageActivity.class);
        RefreshRecyclerView list = messages.findViewById(R.id.rrv_sins);
        waitFor("messages", () -> count(list) == 3);
        assertEquals("新品培训安排", text(row(list, 0), R.id.tv_title));
        row(list, 0).findViewById(R.id.cl_content).performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        waitFor("message", () -> text(detail, R.id.tv_message_title).equals("新品培训安排"));
        assertEquals("2024-03-15 11:00:00", text(detail, R.id.tv_time));
        assertEquals("无线采集网关 G1 的产品培训定于3月20日下午2点举行，请准时参加。", text(detail, R.id.tv_message));
    }

    /** The rules the list presenters share, seen on the products list. */
    @Test
    public void pagingReplacesAppendsAndRetriesEmptyPage() throws Exception {
        // the server first knows only the five newest products, so page 2 comes back empty
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        // Index 1 is removed before index 0, so that the first two products of the seed are the
        // ones dropped.
        seed.getAsJsonArray("products").remove(1);
        seed.getAsJsonArray("products").remove(0);
        Path fewer = Files.createTempFile("seed", ".json");
        Files.writeString(fewer, seed.toString());
        // The temporary seed file is removed only when the JVM exits.
        fewer.toFile().deleteOnExit();
        restartServer(fewer.toString());
        // The screen is launched directly, because the server was restarted and the main screen is
        // not needed.
        ProductsActivity products = launch(ProductsActivity.class);
        RefreshRecyclerView list = products.findViewById(R.id.rrv_sins);
        waitFor("page 1", () -> count(list) == 5);
        pull(list, -1);
        // A load more that returns nothing must still finish, leaving the state None and the five
        // rows unchanged.
        waitFor("empty page 2", () -> list.getState() == RefreshState.None);
        assertEquals(5, count(list));
        // two older products appear; the next load more asks for page 2 again and appends them
        restartServer("stubs/server/seed.json");
        // The page counter did not advance on the empty result, so this load more asks for page 2
        // again and gets the two products restored by the full seed: 5 + 2 = 7.
        pull(list, -1);
        waitFor("page 2 again", () -> count(list) == 7 && list.getState() == RefreshState.None);
        // Position 6 is the last appended item, read from the adapter because it may not be laid
        // out on screen.
        assertEquals("温度传感器 T100", ((Product) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(6)).getCpname());
        pull(list, 1);
        // A refresh replaces the list with page 1 again, so the count drops from 7 back to 5.
        waitFor("refresh", () -> count(list) == 5 && list.getState() == RefreshState.None);
        assertEquals("无线采集网关 G1", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void failedRefreshShowsMessageAndEnds() {
        ProductsActivity products = launch(ProductsActivity.class);
        RefreshRecyclerView list = products.findViewById(R.id.rrv_sins);
        waitFor("page 1", () -> count(list) == 5);
        // Stopping the server makes the refresh request fail. The toast and the None state show
        // that the list does not stay stuck in Refreshing.
        server.stop();
        pull(list, 1);
        waitForToast("网络连接失败");
        waitFor("refresh ended", () -> list.getState() == RefreshState.None);
    }

    // ---------------------------------------------------------------- helpers

    private void restartServer(String seedFile) {
        // The old server is stopped first, because the new one binds the same port.
        server.stop();
        // The seed path is set only for the start call. The finally block clears it, so later
        // starts use the default seed even if this start throws.
        System.setProperty("api.seed", seedFile);
        try {
            // The inherited server field is replaced so that later stop calls reach the new
            // instance.
            server = ApiServer.start(ApiServer.DEFAULT_PORT);
        } finally {
            System.clearProperty("api.seed");
        }
    }

    /**
     * Depth-first search for the first WebView under the view, or null when there is none.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(RefreshRecyclerView list) {
        // This is the adapter's item count, which can be larger than the number of rows laid out
        // on screen.
        return list.getAdapter().getItemCount();
    }

    private static View row(RefreshRecyclerView list, int position) {
        // The main looper is idled first so that pending adapter updates and layout are applied
        // before children are read.
        ShadowLooper.idleMainLooper();
        // getChildAt indexes laid-out children, so position counts from the first visible row and
        // gives null past the last one laid out.
        return list.getRecyclerView().getChildAt(position);
    }

    /** Drags the list by 100dp: down (1) at its top to refresh, up (-1) at its end to load more. */
    private static void pull(RefreshRecyclerView list, int direction) {
        // The drag starts at the top for a refresh and at the last item for a load more, since the
        // layout only reacts at those edges.
        list.getRecyclerView().scrollToPosition(direction > 0 ? 0 : count(list) - 1);
        ShadowLooper.idleMainLooper();
        // Four moves of 25dp make the 100dp drag. At density 1 and direction -1 the finger goes
        // from y to y - 100px, which is upward.
        float step = 25 * list.getResources().getDisplayMetrics().density * direction;
        float y = list.getHeight() / 2f;
        // All events share one timestamp, so no fling velocity comes from the gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + step * 4, 0));
        // The gesture must start the refresh or load at once; callers then wait for the state to
        // go back to None.
        assertEquals(direction > 0 ? RefreshState.Refreshing : RefreshState.Loading, list.getState());
    }
}

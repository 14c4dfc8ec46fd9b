/*
 * Tests the travel sign-in form under Robolectric, with the device's location and address lookup
 * faked. The at helper grants location permissions, sets a last known network location and sets
 * the address that GeoShadow's Geocoder returns. The form's lookup therefore yields that address,
 * or none when it is empty. The tests check that the submit button follows the address and
 * required fields, submit with a picked picture and read back what the server stored, then open a
 * stored record to see its detail.
 */
package com.torroria.eagle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torroria.eagle.ui.MainActivity;
import com.torroria.eagle.ui.index.sign.TravelSignActivity;
import com.torroria.eagle.ui.user.mysigns.SignRecordsActivity;
import com.torroria.eagle.ui.user.mysigns.detail.SignRecordDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shadow applies to every test in this class, so each Geocoder here answers from
 * GeoShadow.address.
 */
@Config(shadows = TravelSignTest.GeoShadow.class)
public class TravelSignTest extends FieldWorkTestCase {

    /** The device's Geocoder: the address of any place is the one the test set ("" for none). */
    @Implements(Geocoder.class)
    public static class GeoShadow {
        /**
         * The field is volatile because the lookup reads it from a background thread, while the
         * test writes it on the test thread.
         */
        static volatile String address = "";

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets address lookups run at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // An empty address gives no results, which the location client turns into an empty
            // address and a non-zero error code.
            if (address.isEmpty()) return Collections.emptyList();
            Address found = new Address(Locale.CHINA);
            // Latitude, longitude and max are ignored: every place gets the same single-line
            // address.
            found.setAddressLine(0, address);
            return Collections.singletonList(found);
        }
    }

    /** Puts the device at a place whose address is the one given. */
    static void at(double latitude, String address) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        // The longitude is fixed, so only the latitude tells two places apart, for example 31.23
        // against 31.22.
        location.setLongitude(121.5);
        // Only the network provider gets a location. The client tries GPS first, finds nothing
        // there, and falls back to the network provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // The address is set last, after the location, so that the next lookup sees both.
        GeoShadow.address = address;
    }

    static void waitForAddress(TravelSignActivity form, String address) {
        TextView shown = form.findViewById(R.id.tv_address);
        // Waits until the shown address equals the expected text exactly.
        waitFor("address " + address, () -> address.equals(shown.getText().toString()));
    }

    @Test
    public void signWithLocationAndPictureIsSent() throws Exception {
        at(31.23, "上海市浦东新区世纪大道100号");
        TravelSignActivity form = open(mainScreen(), R.id.tv_travel_sign, TravelSignActivity.class);
        waitForAddress(form, "上海市浦东新区世纪大道100号");
        type(form, R.id.et_visit_person, "王经理");
        type(form, R.id.et_visit_reason, "回访");
        type(form, R.id.et_note, "带了样品");
        // With an address, visited person, reason and note filled in, submit stays disabled until
        // the visit result is typed.
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        type(form, R.id.et_visit_result, "有签约意向");
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        at(31.22, "上海市静安区南京西路1号");
        // Moving the device alone changes nothing; the form only looks the address up again when
        // the refresh icon is tapped.
        click(form, R.id.iv_refresh);
        waitForAddress(form, "上海市静安区南京西路1号");
        File shop = picture("shop.png", 40, false);
        pick(form, shop);
        rows(form, R.id.rv_pictures, 1);

        click(form, R.id.tv_submit);
        waitForToast("打卡成功");
        assertTrue(form.isFinishing());
        Map<String, String> sign = stored("signs").get(0);
        // The stored record joins the address and the four text fields in form order under the
        // keys daddress, dbfdx, dbfsy, dbfjg and dbz.
        assertEquals("上海市静安区南京西路1号|王经理|回访|有签约意向|带了样品", sign.get("daddress") + "|" + sign.get("dbfdx")
                + "|" + sign.get("dbfsy") + "|" + sign.get("dbfjg") + "|" + sign.get("dbz"));
        JsonArray srcs = JsonParser.parseString(sign.get("dimgs")).getAsJsonArray();
        assertEquals(1, srcs.size());
        // dimgs holds one uploaded path, and the file behind it must have the same bytes as the
        // picked picture.
        assertArrayEquals(Files.readAllBytes(shop.toPath()), uploaded(srcs.get(0).getAsString()));
    }

    @Test
    public void submitWaitsForAddressVisitedPersonAndResult() {
        at(31.23, "");
        TravelSignActivity form = open(mainScreen(), R.id.tv_travel_sign, TravelSignActivity.class);
        type(form, R.id.et_visit_person, "王经理");
        type(form, R.id.et_visit_result, "有签约意向");
        // Only the address is missing here, because the person and the result are already filled
        // in.
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled()); // no address found
        at(31.23, "上海市浦东新区世纪大道100号");
        click(form, R.id.iv_refresh);
        waitForAddress(form, "上海市浦东新区世纪大道100号");
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        // Clearing the visited person disables submit again, so the state is rechecked on each
        // edit.
        type(form, R.id.et_visit_person, "");
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void mySignRecordsAndDetailShowTheRecordWithItsPictures() throws Exception {
        // The record is created directly through the API, so the list screen has exactly one row
        // to show.
        post("daka_add", "duid", "1", "duname", "张三", "daddress", "上海市浦东新区世纪大道100号", "dbfdx", "王经理",
                "dbfsy", "回访", "dbjg", "有签约意向", "dbz", "带了样品", "dimgs", "[\"uploadfiles/s.jpg\"]");
        MainActivity main = mainScreen();
        userTab(main);
        SignRecordsActivity records = open(main, R.id.stv_sign, SignRecordsActivity.class);
        tapRow(rows(records, R.id.rrv_sins, 1), 0, R.id.cl_content);
        SignRecordDetailActivity detail = next(records, SignRecordDetailActivity.class);
        // Only the address is shown with a label prefix; the other detail fields show the bare
        // stored text.
        assertEquals("打卡地点：上海市浦东新区世纪大道100号|王经理|回访|有签约意向|带了样品", text(detail, R.id.tv_address) + "|"
                + text(detail, R.id.tv_person) + "|" + text(detail, R.id.tv_reason) + "|" + text(detail, R.id.tv_result)
                + "|" + text(detail, R.id.tv_note));
        RecyclerView grid = rows(detail, R.id.rv_data, 1);
        // The picture grid holds the relative paths from dimgs unchanged.
        assertEquals(Collections.singletonList("uploadfiles/s.jpg"), ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData());
    }
}

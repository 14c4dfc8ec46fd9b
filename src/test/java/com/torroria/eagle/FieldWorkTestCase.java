package com.torroria.eagle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Steps shared by the daily report and travel sign-in tests: pictures, rows, the server's records. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class FieldWorkTestCase extends AppTestCase {

    /** Logs 张三 in and returns the main screen. */
    /** Taps the menu text of the screen's title bar. */
    static void menu(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A PNG picture of the given side; a noisy one is large (about 3 bytes a pixel). */
    static File picture(String name, int side, boolean noisy) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                bitmap.setPixel(x, y, noisy ? 0xFF000000 | random.nextInt(0xFFFFFF) : 0xFF3366CC);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps iv_add with storage granted and answers the device's picker with the files. */
    static Intent pick(Activity form, File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.iv_add);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    /** The list, laid out, with the given number of rows. */
    static RecyclerView rows(Activity screen, int id, int count) {
        View found = screen.findViewById(id);
        RecyclerView list = found instanceof RecyclerView ? (RecyclerView) found
                : ((RefreshRecyclerView) found).getRecyclerView();
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Taps a child view of a list row. */
    static void tapRow(RecyclerView list, int position, int childId) {
        list.getChildAt(position).findViewById(childId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sends a form straight to the stand-in server (authcode included), as another device would. */
    void post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder("authcode=test");
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("1", JsonParser.parseString(body).getAsJsonObject().get("code").getAsString());
    }

    /** The rows the stand-in server holds in its list of that name ("reports", "signs"). */
    @SuppressWarnings("unchecked")
    List<Map<String, String>> stored(String list) throws ReflectiveOperationException {
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Field rows = store.getType().getDeclaredField(list);
        rows.setAccessible(true);
        return (List<Map<String, String>>) rows.get(store.get(server));
    }

    /** The bytes the server stored for an uploaded picture's src. */
    static byte[] uploaded(String src) throws IOException {
        return Files.readAllBytes(new File("target/stub-uploads", new File(src).getName()).toPath());
    }
}

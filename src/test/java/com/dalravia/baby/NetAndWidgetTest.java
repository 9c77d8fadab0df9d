/*
 * Tests three separate areas with shared fixtures: the push receiver declared in the manifest, the
 * IDao request methods against a local HttpServer, and custom widgets measured and drawn off
 * screen. Requests go through the Dao subclass, which keeps the data it is handed or throws when
 * asked to. The shared Recorder collects the codes and error messages that IDao reports. The
 * server logs each request's start line, content type and body into hits, which hit() searches by
 * prefix. Each network test starts its own server through serve(), and stopHttp stops it after the
 * test.
 */
package com.dalravia.baby;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalravia.baby.vu.CalendarVu;
import com.dalravia.liabary.widget.CenterRadioButton;
import com.dalravia.liabary.widget.NoScrollGridView;
import com.dalravia.liabary.widget.NoScrollListView;
import com.dalravia.net.IDao;
import com.dalravia.net.OkHttpUtils;
import com.dalravia.net.RunerParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver, IDao's calls against a tiny local server, the widgets. */
public class NetAndWidgetTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Widgets are built on a themed wrapper because the bare application context has no app theme.
     */
    private final Context ctx = new ContextThemeWrapper(app, R.style.AppTheme);
    private final Recorder r = new Recorder();
    /**
     * The server's handler thread appends and the test thread reads, so every access locks the
     * list itself.
     */
    private final List<String> hits = new ArrayList<>();
    private HttpServer http;

    /** An IDao that keeps what it is handed, or throws when asked to. */
    class Dao extends IDao {
        /**
         * Last data passed to onRequestSuccess; stays null while only errors have arrived.
         */
        JSONObject got;
        boolean fail;

        Dao() {
            super(app, r);
        }

        @Override
        public void onRequestSuccess(JSONObject result, int requestCode) throws IOException {
            // Throwing here shows that a failure inside the success handler ends up among the
            // recorder's messages.
            if (fail) {
                throw new IOException("parse failed");
            }
            got = result;
        }
    }

    /** Answers /rc, /none and anything else with canned JSON, recording each request. */
    private String serve() throws IOException {
        // Port 0 lets the system pick a free port; the port actually bound is read back once the
        // server has started.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            // With the "\\A" delimiter, next() returns the whole body as one token; an empty body
            // has no token, hence the hasNext check.
            java.util.Scanner in = new java.util.Scanner(x.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String path = x.getRequestURI().getPath();
            synchronized (hits) {
                // Each entry is "METHOD URI CONTENT-TYPE", a newline, then the body, so a prefix
                // like "GET /g?a=1 " matches the start line and endsWith checks the body.
                hits.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Content-Type")
                        + "\n" + (in.hasNext() ? in.next() : ""));
            }
            // "/rc" carries a resultCode beside msgCode 100, "/none" has no code at all, and every
            // other path gets a msgCode 100 success with data {"v":1}.
            String reply = path.equals("/rc") ? "{\"msgCode\":100,\"resultCode\":7,\"msg\":\"m\"}"
                    : path.equals("/none") ? "{\"data\":{\"v\":2}}" : "{\"msgCode\":100,\"msg\":\"ok\",\"data\":{\"v\":1}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After
    public void stopHttp() {
        if (http != null) {
            http.stop(0);
        }
    }

    private static RunerParams params() {
        RunerParams p = new RunerParams();
        // A single pair, so the query string and the form body are both exactly "a=1".
        p.put("a", "1");
        return p;
    }

    private ArrayMap<String, File> file() throws IOException {
        File f = File.createTempFile("pic", ".jpg");
        f.deleteOnExit();
        // Known bytes that the multipart tests can find in the request body.
        Files.write(f.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        ArrayMap<String, File> m = new ArrayMap<>();
        m.put("1", f);
        return m;
    }

    private String hit(String prefix) {
        synchronized (hits) {
            for (String h : hits) {
                if (h.startsWith(prefix)) {
                    return h;
                }
            }
        }
        throw new AssertionError("no request " + prefix + " in " + hits);
    }

    @Test
    public void pushReceiverIsDeclaredAndTakesBroadcastsQuietly() throws Exception {
        // The receiver must be guarded by the app's own JPUSH_MESSAGE permission.
        assertEquals(Manifest.permission.JPUSH_MESSAGE,
                app.getPackageManager().getReceiverInfo(new ComponentName(app, MyReceiver.class), 0).permission);
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("msg", "hi");
        assertTrue(shadowOf((Application) app).hasReceiverForIntent(push));
        // Sent with that permission; after the looper runs, neither an activity nor a service may
        // have been started.
        app.sendBroadcast(push, Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf((Application) app).getNextStartedActivity());
        assertEquals(null, shadowOf((Application) app).getNextStartedService());
    }

    @Test
    public void everyCallReachesTheServerAndReports() throws Exception {
        String base = serve();
        Dao d = new Dao();
        d.get(base + "g", params(), 1);
        d.post(base + "p", params(), 2);
        d.postWithJSON(base + "j", "{\"k\":2}", 3);
        d.postString(base + "s", params(), 4, "own");
        d.post(base + "m", params(), file(), 5, "own");
        ArrayMap<String, File> f = file();
        d.post(base + "d", params(), f, 6);
        // Six calls, each with its own code from 1 to 6.
        waitFor(() -> r.codes.size() == 6);
        // The TreeSet drops duplicates, so six recorded codes that sort to exactly 1 to 6 mean
        // each call reported once.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), new ArrayList<>(new java.util.TreeSet<>(r.codes)));
        // hit throws an AssertionError when no request starts with the prefix, so this bare call
        // is itself a check.
        hit("GET /g?a=1 ");
        assertTrue(hit("POST /p application/x-www-form").endsWith("\na=1"));
        assertTrue(hit("POST /j application/json").endsWith("\n{\"k\":2}"));
        assertTrue(hit("POST /s application/x-www-form").endsWith("\na=1"));
        String m = hit("POST /m multipart/form-data");
        // The tagged multipart post sends the part with filename "file1" for key "1", while the
        // untagged one keeps the temp file's own name.
        assertTrue(m, m.contains("name=\"1\"; filename=\"file1\"") && m.contains("JPEGDATA") && m.contains("name=\"a\""));
        assertTrue(hit("POST /d multipart/form-data").contains("name=\"1\"; filename=\"" + f.get("1").getName() + "\""));
    }

    @Test
    public void multipartPostChecksTheCodeAndHandsOnData() throws Exception {
        String base = serve();
        Dao d = new Dao();
        // A null file map still goes out, and the "ok" reply's data {"v":1} reaches got.
        d.post(base + "ok", params(), null, 1);
        waitFor(() -> r.codes.contains(1));
        assertEquals(1, (int) d.got.getInteger("v"));
        // resultCode wins over msgCode; a missing code counts as 0 with an empty msg
        d.post(base + "rc", params(), null, 2);
        waitFor(() -> r.messages.size() == 1);
        d.post(base + "none", params(), null, 3);
        waitFor(() -> r.messages.size() == 2);
        // From here the "ok" reply, despite its valid code, is routed to the error path by the Dao
        // throwing.
        d.fail = true;
        d.post(base + "ok", params(), null, 4);
        waitFor(() -> r.messages.size() == 3);
        // Each message is "code:msg": /rc yields "7:m" from resultCode 7 although msgCode is 100,
        // /none yields "0:", and the thrown exception's text comes through. Only request 1 ever
        // reported success.
        assertEquals(Arrays.asList("7:m", "0:", "parse failed"), r.messages);
        assertEquals(Arrays.asList(1), r.codes);
    }

    @Test
    public void transportErrorsGiveTheirMessages() throws Exception {
        // Binding and then closing frees a port that nothing listens on, so connecting there is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/x";
        closed.close();
        Dao d = new Dao();
        d.post(refused, params(), 1);
        waitFor(() -> r.messages.size() == 1);
        // accepts nothing: the connection waits in the backlog and no answer ever comes
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            d.postString("http://127.0.0.1:" + silent.getLocalPort() + "/x", params(), 2, "own");
            // While the call hangs it is listed among the dispatcher's running calls, and the tag
            // given to postString is the request's tag.
            waitFor(() -> !OkHttpUtils.getOkHttpClient().dispatcher().runningCalls().isEmpty());
            assertEquals("own", OkHttpUtils.getOkHttpClient().dispatcher().runningCalls().get(0).request().tag());
            // The second message arrives only when the client gives up waiting for an answer.
            waitFor(() -> r.messages.size() == 2);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network shown as disconnected, the same refused URL is reported as "no network"
        // rather than as a refused connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        d.post(refused, params(), 3);
        waitFor(() -> r.messages.size() == 3);
        assertEquals(Arrays.asList("无法链接到服务器", "链接服务器超时", "no network"), r.messages);
    }

    private static ArrayAdapter<Integer> rows(Context c, int n) {
        // n empty items, each drawn as a blank View at least 50 pixels tall, so the full height is
        // easy to predict.
        return new ArrayAdapter<Integer>(c, 0, new Integer[n]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(c);
                v.setMinimumHeight(50);
                return v;
            }
        };
    }

    @Test
    public void widgetsMeasureCentreAndListTheMonth() throws Exception {
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int bound = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        NoScrollListView list = new NoScrollListView(ctx);
        list.setAdapter(rows(ctx, 10));
        list.measure(width, bound);
        // The spec allows at most 100, yet ten 50-pixel rows need 500: the list must measure all
        // its rows instead of obeying the bound.
        assertTrue("list " + list.getMeasuredHeight(), list.getMeasuredHeight() >= 500);
        NoScrollGridView grid = new NoScrollGridView(ctx);
        grid.setNumColumns(2);
        grid.setAdapter(rows(ctx, 10));
        grid.measure(width, bound);
        // Ten items in two columns make five rows, 5 × 50 = 250.
        assertTrue("grid " + grid.getMeasuredHeight(), grid.getMeasuredHeight() >= 250);

        CenterRadioButton button = new CenterRadioButton(ctx);
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(30, 30);
        button.setText("abc");
        button.setCompoundDrawablePadding(10);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 60);
        // Text width plus the 30-pixel icon plus the 10-pixel drawable padding; for text 20 wide
        // that is 60.
        float body = button.getPaint().measureText("abc") + 30 + 10;
        List<Float> shifts = new ArrayList<>();
        // The Canvas subclass records each translate's dx, so the centring shift can be read after
        // drawing.
        button.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                shifts.add(dx);
                super.translate(dx, dy);
            }
        });
        assertEquals((int) (200 - body), button.getPaddingRight());
        // Continuing the example: right padding 200 − 60 = 140, and the first shift is 70, which
        // centres text and icon together.
        assertEquals((200 - body) / 2, shifts.get(0), 0.01);

        CalendarVu vu = new CalendarVu(ctx);
        // relativeBottom is private and read by reflection; it must start hidden.
        assertEquals(View.GONE, ((View) field(vu, "relativeBottom")).getVisibility());
        RecyclerView rv = (RecyclerView) field(vu, "calendarRecyclerView");
        assertSame(rv, vu.findViewById(R.id.calendar_recyclerView)); // the layout shows in the view
        View root = (View) rv.getParent();
        // An exact height of 4000 is tall enough for every day's row to be laid out and attached,
        // so the child count can equal the days.
        root.measure(width, View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 4000);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(days, data.size());
        // In a 30-day month, data runs "item0" to "item29" while the cells show 1 to 30.
        assertEquals("item" + (days - 1), data.get(days - 1));
        assertEquals(days, rv.getChildCount());
        for (int i = 0; i < days; i++) {
            assertEquals("" + (i + 1), ((TextView) rv.getChildAt(i).findViewById(R.id.day_text)).getText().toString());
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

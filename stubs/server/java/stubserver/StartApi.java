package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Auth;

/** Start-up endpoints: the app version check and the splash advertisements. */
public class StartApi implements StubServer.Api {

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("version/info", Auth.OPTIONAL, false, this::versionInfo);
        s.newApi("advertisement/list", Auth.NONE, false, r -> advertisements());
    }

    /**
     * The newest version of the caller's system; it is a forced update when any version newer
     * than the caller's own is marked forced.
     */
    private Reply versionInfo(Request r) {
        String system = r.param("system").isEmpty() ? "android" : r.param("system");
        String mine = r.param("version");
        List<JSONObject> rows = store.select("versions", v -> system.equals(v.getString("system")),
                (a, b) -> compare(b.getString("version"), a.getString("version")));
        if (rows.isEmpty()) return Reply.fail("暂无版本信息");
        JSONObject newest = new JSONObject(rows.get(0));
        boolean forced = false;
        for (JSONObject v : rows) {
            forced |= v.getBooleanValue("forcedUpdate") && (mine.isEmpty() || compare(v.getString("version"), mine) > 0);
        }
        newest.put("forcedUpdate", forced);
        return Reply.ok(newest);
    }

    /** Dotted numbers compared part by part ("1.10" after "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The ads that have not ended yet, in start order, with their dates in milliseconds. */
    private Reply advertisements() throws ParseException {
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : store.select("advertisements", null, Comparator.comparing(a -> a.getString("startDate")))) {
            JSONObject copy = new JSONObject(ad);
            copy.put("startDate", millis(ad.getString("startDate"), false));
            copy.put("endDate", millis(ad.getString("endDate"), true));
            if (copy.getLongValue("endDate") >= now) out.add(copy);
        }
        return Reply.ok(out);
    }

    /** A "yyyy-MM-dd" day as its first (or, for an end, its last) millisecond. */
    private static long millis(String day, boolean end) throws ParseException {
        long start = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        return end ? start + 24L * 3600 * 1000 - 1 : start;
    }
}

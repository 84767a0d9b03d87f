package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Auth;

/**
 * Phone calls: the paid VoIP calls the app books before it dials through the VoIP service (table
 * voipCalls {userId, callType, calleeNumber, calleeDistrict, biz, calleeCsh, maxCallDuration,
 * callerNumber, callerDistrict, createTime}), and the list of the one-to-one call records
 * (voiceCalls, written by InterviewApi).
 * A call's limit is the caller's profile remainingMinutes in seconds; calls to the customer-service
 * numbers (setting voipCustomerService) are free, up to voipCustomerServiceSeconds. The VoIP
 * service's app credentials come from its own settings (voipstub).
 */
public class VoipApi implements StubServer.Api {

    private Store store;
    private Settings settings;
    private voipstub.Settings voip;

    @Override
    public void register(StubServer s) {
        store = s.store;
        settings = s.settings;
        voip = voipstub.Settings.load();
        s.newApi("voipCall/create", Auth.REQUIRED, true, this::createCall);
        s.newApi("voiceCall/list", Auth.REQUIRED, false, this::records);
    }

    private Reply createCall(Request r) {
        String number = r.param("calleeNumber");
        String district = r.param("calleeDistrict");
        if (!number.matches("[0-9]{3,20}")) return Reply.fail("请输入正确的电话号码");
        if (!district.matches("[0-9]{1,4}")) return Reply.fail("请选择正确的区号");
        List<String> csh = Arrays.asList(settings.get("voipCustomerService", "").split(","));
        boolean toCsh = csh.contains(number);
        int seconds = toCsh ? (int) settings.getLong("voipCustomerServiceSeconds", 600)
                : r.user.profile.getIntValue("remainingMinutes") * 60;
        JSONObject c = new JSONObject(true);
        c.put("userId", r.user.id);
        c.put("callType", r.param("callType"));
        c.put("calleeNumber", number);
        c.put("calleeDistrict", district);
        c.put("biz", r.param("biz"));
        c.put("calleeCsh", toCsh ? 1 : 0);
        c.put("maxCallDuration", seconds);
        c.put("callerNumber", r.user.mobile());
        c.put("callerDistrict", r.user.profile.getString("district"));
        c.put("createTime", Store.dateTime(System.currentTimeMillis()));
        store.insert("voipCalls", c);
        JSONObject m = new JSONObject(true);
        m.put("id", c.getLongValue("id"));
        m.put("maxCallDuration", seconds);
        m.put("callerNumber", c.getString("callerNumber"));
        m.put("callerDistrict", c.getString("callerDistrict"));
        m.put("transfer", 0);
        m.put("calleeNumber", number);
        m.put("calleeDistrict", district);
        m.put("calleeCsh", c.getIntValue("calleeCsh"));
        m.put("appId", voip.appId());
        m.put("appToken", voip.appToken());
        m.put("prefix", settings.get("voipPrefix", ""));
        return Reply.ok(m);
    }

    /** The caller's one-to-one calls, either side, newest first; a call not ended yet lasted 0 s. */
    private Reply records(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.select("voiceCalls", o -> o.getLongValue("callerId") == r.user.id
                || o.getLongValue("calleeId") == r.user.id, Comparator.comparingLong(o -> -o.getLongValue("id")))) {
            JSONObject row = new JSONObject(true);
            row.putAll(c);
            row.putIfAbsent("callDuration", 0);
            row.putIfAbsent("callEndTime", "");
            out.add(row);
        }
        return Reply.ok(out);
    }
}

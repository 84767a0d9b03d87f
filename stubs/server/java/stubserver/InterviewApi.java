package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Auth;

/**
 * Video interviews and calls: the interview specials with their users (table interviewSpecials
 * {title, coverImage, startTime, creatorId, roomId}, interviewSpecialUsers {specialId, userId,
 * userRole}), the rooms created for them (interviewRooms {roomId, roomName, specialId, creatorId,
 * members [{userId, userRole, inRoom}]}), and the one-to-one call records (voiceCalls).
 */
public class InterviewApi implements StubServer.Api {

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("videoInterviewSpecial/list", Auth.REQUIRED, false, this::specials);
        s.newApi("videoInterviewUser/list", Auth.REQUIRED, true, this::specialUsers);
        s.newApi("videoInterview/checkBeforeCreate", Auth.REQUIRED, true, this::checkBeforeCreate);
        s.newApi("videoInterview/create", Auth.REQUIRED, true, this::create);
        s.newApi("videoInterview/join", Auth.REQUIRED, true, r -> inRoom(r, true));
        s.newApi("videoInterview/exit", Auth.REQUIRED, true, r -> inRoom(r, false));
        s.newApi("videoInterview/listRoomUsers", Auth.REQUIRED, true, this::roomUsers);
        s.newApi("videoInterview/invite", Auth.REQUIRED, true, this::invite);
        s.newApi("videoInterview/removeUser", Auth.REQUIRED, true, this::removeUser);
        s.newApi("videoInterview/getUserByTcUserId", Auth.REQUIRED, true, this::roomUserByTcUserId);
        s.newApi("voiceCall/create", Auth.REQUIRED, true, this::createCall);
    }

    private String roleIn(JSONObject special, long userId) {
        if (special.getLongValue("creatorId") == userId) return "creator";
        long specialId = special.getLongValue("id");
        for (JSONObject su : store.select("interviewSpecialUsers", o -> o.getLongValue("specialId") == specialId && o.getLongValue("userId") == userId, null)) {
            return su.getString("userRole");
        }
        return null;
    }

    private static boolean arrived(String startTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime() <= System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    /** The specials the caller takes part in, with the caller's role. */
    private Reply specials(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sp : store.table("interviewSpecials")) {
            String role = roleIn(sp, r.user.id);
            if (role == null) continue;
            JSONObject o = new JSONObject(sp);
            o.put("userRole", role);
            o.put("startTimeArrived", arrived(sp.getString("startTime")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private JSONObject userModel(long userId, String role) {
        Store.User u = store.user(userId);
        JSONObject o = new JSONObject();
        o.put("userId", userId);
        o.put("tcUserId", u == null ? "" : u.profile.getString("tcUserId"));
        o.put("nickName", u == null ? "" : u.profile.getString("name"));
        o.put("faceUrl", u == null ? "" : u.profile.getString("avatar"));
        o.put("mobile", u == null ? "" : u.mobile());
        o.put("userRole", role);
        o.put("onlineStatus", "1");
        return o;
    }

    /** The other users of a special, to invite. */
    private Reply specialUsers(Request r) {
        long specialId = r.intParam("specialId", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject su : store.select("interviewSpecialUsers", o -> o.getLongValue("specialId") == specialId, null)) {
            if (su.getLongValue("userId") != r.user.id) out.add(userModel(su.getLongValue("userId"), su.getString("userRole")));
        }
        return Reply.ok(out);
    }

    private Reply checkBeforeCreate(Request r) {
        JSONObject sp = store.find("interviewSpecials", r.intParam("specialId", -1));
        if (sp == null) return Reply.fail("面试专场不存在");
        if (sp.getLongValue("creatorId") != r.user.id) return Reply.fail("只有创建者可以发起面试");
        return Reply.ok(null);
    }

    private JSONObject room(Request r) {
        int roomId = r.intParam("roomId", -1);
        for (JSONObject room : store.table("interviewRooms")) {
            if (room.getIntValue("roomId") == roomId) return room;
        }
        return null;
    }

    private static JSONObject member(JSONObject room, long userId) {
        for (Object m : room.getJSONArray("members")) {
            if (((JSONObject) m).getLongValue("userId") == userId) return (JSONObject) m;
        }
        return null;
    }

    private long userIdByTc(String tcUserId) {
        for (Store.User u : store.users()) {
            if (u.profile.getString("tcUserId").equals(tcUserId)) return u.id;
        }
        return -1;
    }

    private static JSONObject newMember(long userId, String role) {
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("userRole", role);
        m.put("inRoom", false);
        return m;
    }

    /** A room for the special: the caller (creator), the candidate and the interviewers (tc ids). */
    private Reply create(Request r) {
        JSONObject sp = store.find("interviewSpecials", r.intParam("specialId", -1));
        if (sp == null) return Reply.fail("面试专场不存在");
        if (sp.getLongValue("creatorId") != r.user.id) return Reply.fail("只有创建者可以发起面试");
        if (room(r) != null) return Reply.fail("房间已存在");
        JSONArray members = new JSONArray();
        JSONObject creator = newMember(r.user.id, "creator");
        creator.put("inRoom", true);
        members.add(creator);
        if (!r.param("candidate").isEmpty()) members.add(newMember(userIdByTc(r.param("candidate")), "candidate"));
        for (String tc : r.param("interviewers").split(",")) {
            if (!tc.isEmpty()) members.add(newMember(userIdByTc(tc), "interviewer"));
        }
        JSONObject room = new JSONObject();
        room.put("roomId", r.intParam("roomId", -1));
        room.put("roomName", r.param("roomName"));
        room.put("specialId", sp.getLongValue("id"));
        room.put("creatorId", r.user.id);
        room.put("members", members);
        store.insert("interviewRooms", room);
        sp.put("roomId", room.getIntValue("roomId"));
        return Reply.ok(null);
    }

    private Reply inRoom(Request r, boolean in) {
        JSONObject room = room(r);
        if (room == null) return Reply.fail("面试房间不存在");
        JSONObject m = member(room, r.user.id);
        if (m == null) return Reply.fail("您不在此面试中");
        m.put("inRoom", in);
        return Reply.ok(null);
    }

    private Reply roomUsers(Request r) {
        JSONObject room = room(r);
        if (room == null) return Reply.fail("面试房间不存在");
        JSONArray users = new JSONArray();
        for (Object m : room.getJSONArray("members")) {
            JSONObject mo = (JSONObject) m;
            users.add(userModel(mo.getLongValue("userId"), mo.getString("userRole")));
        }
        JSONObject o = new JSONObject();
        o.put("roomId", room.getIntValue("roomId"));
        o.put("roomName", room.getString("roomName"));
        o.put("users", users);
        return Reply.ok(o);
    }

    /** More users of the special (server ids) into the room, by the creator. */
    private Reply invite(Request r) {
        JSONObject room = room(r);
        if (room == null) return Reply.fail("面试房间不存在");
        if (room.getLongValue("creatorId") != r.user.id) return Reply.fail("只有创建者可以邀请");
        JSONObject sp = store.find("interviewSpecials", room.getLongValue("specialId"));
        for (String id : r.param("userIds").split(",")) {
            if (id.isEmpty()) continue;
            long userId = Long.parseLong(id);
            String role = sp == null ? null : roleIn(sp, userId);
            if (role == null) return Reply.fail("用户不在此面试专场");
            if (member(room, userId) == null) room.getJSONArray("members").add(newMember(userId, role));
        }
        return Reply.ok(null);
    }

    private Reply removeUser(Request r) {
        JSONObject room = room(r);
        if (room == null) return Reply.fail("面试房间不存在");
        if (room.getLongValue("creatorId") != r.user.id) return Reply.fail("只有创建者可以移除");
        for (String id : r.param("userIds").split(",")) {
            if (id.isEmpty()) continue;
            // removing a user no longer in the room is done already
            JSONObject m = member(room, Long.parseLong(id));
            if (m != null) room.getJSONArray("members").remove(m);
        }
        return Reply.ok(null);
    }

    private Reply roomUserByTcUserId(Request r) {
        JSONObject room = room(r);
        if (room == null) return Reply.fail("面试房间不存在");
        JSONObject m = member(room, userIdByTc(r.param("tcUserId")));
        if (m == null) return Reply.fail("该用户不在面试房间");
        return Reply.ok(userModel(m.getLongValue("userId"), m.getString("userRole")));
    }

    /** A one-to-one call to a user by mobile. */
    private Reply createCall(Request r) {
        Store.User callee = store.userByMobile(r.param("calleeMobile"));
        if (callee == null) return Reply.fail("对方还不是用户");
        if (callee == r.user) return Reply.fail("不能呼叫自己");
        JSONObject c = new JSONObject();
        c.put("callId", r.intParam("callId", 0));
        c.put("callState", "calling");
        c.put("callerId", r.user.id);
        c.put("callerTcUserId", r.user.profile.getString("tcUserId"));
        c.put("callerMobile", r.user.mobile());
        c.put("callerNickName", r.user.profile.getString("name"));
        c.put("callerFaceUrl", r.user.profile.getString("avatar"));
        c.put("calleeId", callee.id);
        c.put("calleeTcUserId", callee.profile.getString("tcUserId"));
        c.put("calleeMobile", callee.mobile());
        c.put("calleeNickName", callee.profile.getString("name"));
        c.put("calleeFaceUrl", callee.profile.getString("avatar"));
        return Reply.ok(store.insert("voiceCalls", c));
    }
}

/*
 * Drives the question screens under Robolectric against the stub server that the whole class
 * shares. Each test builds the list activity and waits for its adapter to fill from the server. It
 * then lays the RecyclerView out by hand so view holders exist, clicks views, and checks both the
 * UI and the rows the server's store recorded. Intents an activity starts are caught with
 * getNextStartedActivity and passed to the next buildActivity, which chains the list, detail,
 * release and label screens. Tests that need a user call login first, and the paging test removes
 * the questions it inserted in a finally block.
 */
package com.privoza.tlt.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.privoza.tlt.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.AskAndAnswerAdapter;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.ui.activity.AskAnswerActivity;
import com.privoza.tlt.ui.view.KeyMapDailog;
import com.privoza.tlt.ui.activity.CollectionActivity;
import com.privoza.tlt.ui.activity.ChooseTypeActivity;
import com.privoza.tlt.ui.activity.QuestionDetailAcitivity;
import com.privoza.tlt.ui.activity.ReleaseQuestionActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.utils.CommonUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.Settings;
import stubserver.StubServer;
import stubserver.Store;

/** Q&A: the questions list, a question's detail with reply / praise / collect, asking a question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class QuestionJobsTest {

    /**
     * Set once per class in startBackend; tests read and write its store directly, both to seed
     * data and to check what the app sent.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }


    /**
     * Creates a user in the server store under the given mobile number, saves that profile locally
     * through UserHandler and sets the login flag, so the app's later requests carry this user;
     * the returned User gives the id to compare against stored rows.
     */
    private static Store.User login(String mobile) {
        Store.User u = server.store.createUser(mobile);
        UserHandler.saveUser(u.profile.toJSONString());
        CommonUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        return u;
    }

    /**
     * Waits until the questions RecyclerView has an adapter with at least one item, meaning the
     * first page has arrived, and returns that adapter.
     */
    private static RecyclerView.Adapter<?> listOf(AskAnswerActivity list) throws InterruptedException {
        final RecyclerView rv = list.findViewById(R.id.listview_questions);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter();
    }

    @Test
    public void questionsListShowsTheServersQuestionsNewestFirst() throws Exception {
        AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.listview_questions);
        assertTrue(listOf(list).getItemCount() >= 2);
        // Measuring and laying out at 1080x1920 creates the view holders that
        // findViewHolderForAdapterPosition reads; without a layout it finds no holder and the next
        // line would throw.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView title = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_question);
        long newest = 0;
        String expected = null;
        // The expected top title is the one of the question with the largest id, e.g. ids 1, 2 and
        // 3 give the title of id 3.
        for (JSONObject q : server.store.table("questions")) {
            if (q.getLongValue("id") > newest) {
                newest = q.getLongValue("id");
                expected = q.getString("title");
            }
        }
        assertEquals(expected, title.getText().toString());

        // the reply button opens the input sheet
        list.findViewById(R.id.tv_reply).performClick();
        // Running the main looper's pending tasks lets the sheet be shown before the fragment list
        // is searched for it.
        shadowOf(Looper.getMainLooper()).idle();
        KeyMapDailog sheet = com.privoza.tlt.Backend.find(list.getSupportFragmentManager().getFragments(), KeyMapDailog.class);
        assertTrue(sheet != null && sheet.getDialog().isShowing());
    }

    @Test
    public void questionDetailRepliesPraisesAndCollects() throws Exception {
        Store.User u = login("13800000012");
        AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().visible().get();
        listOf(list);
        RecyclerView rv = list.findViewById(R.id.listview_questions);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionDetailAcitivity.class.getName(), open.getComponent().getClassName());
        // a question's like goes out for the logged-in user
        final AtomicReference<String> likedBy = new AtomicReference<>();
        // Registers a handler for the legacy comment_like call that records the user_id it was
        // sent and answers with code 0, so the like can be checked without the real endpoint's
        // effects.
        server.legacyApi("comment_like", r -> {
            likedBy.set(r.param("user_id"));
            return Reply.legacy(0, "", null);
        });
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_count).performClick();
        await(() -> likedBy.get() != null);
        assertEquals(String.valueOf(u.id), likedBy.get());

        QuestionDetailAcitivity detail = Robolectric.buildActivity(QuestionDetailAcitivity.class, open).setup().visible().get();
        final RecyclerView comments = detail.findViewById(R.id.rv_question_comment);
        // Exactly one comment must load before any reply is posted; after the reply the count must
        // reach 2.
        await(() -> comments.getAdapter().getItemCount() == 1);

        // an empty reply is refused with the code's message
        detail.findViewById(R.id.tv_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.reply_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.et_question_reply)).setText("十个工作日左右");
        detail.findViewById(R.id.tv_reply).performClick();
        await(() -> comments.getAdapter().getItemCount() == 2);
        // Only this user's comment rows are selected, so comments by others in the store don't
        // affect the check; q_id must be 1, the question the reply belongs to.
        List<JSONObject> stored = server.store.select("questionComments", c -> c.getLongValue("userid") == u.id, null);
        assertEquals("十个工作日左右", stored.get(0).getString("content"));
        assertEquals(1, stored.get(0).getLongValue("q_id"));

        // praise the new comment (newest first), then collect the question
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 1920);
        // Position 0 is the new comment because comments show newest first; after the click its
        // like count text must become "1" and one like row exist for the user.
        final TextView like = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_count);
        like.performClick();
        await(() -> "1".contentEquals(like.getText()));
        assertEquals(1, server.store.select("questionCommentLikes", l -> l.getLongValue("userid") == u.id, null).size());

        final TextView collect = detail.findViewById(R.id.tv_question_collect);
        // Collect is a toggle: the first click must add one questionCollections row and show
        // collected, the second must remove it and show collect again, so both directions are
        // checked against the store.
        collect.performClick();
        await(() -> detail.getString(R.string.collected).contentEquals(collect.getText()));
        assertEquals(1, server.store.select("questionCollections", c -> c.getLongValue("userid") == u.id, null).size());
        collect.performClick();
        await(() -> detail.getString(R.string.collect).contentEquals(collect.getText()));
        assertEquals(0, server.store.select("questionCollections", c -> c.getLongValue("userid") == u.id, null).size());
    }

    @Test
    public void askAQuestionWithALabel() throws Exception {
        Store.User u = login("13800000013");
        AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().get();
        list.findViewById(R.id.tv_release_question).performClick();
        Intent toRelease = shadowOf(list).getNextStartedActivity();
        ReleaseQuestionActivity release = Robolectric.buildActivity(ReleaseQuestionActivity.class, toRelease).setup().get();

        ((EditText) release.findViewById(R.id.et_question_title)).setText("哪里办电话卡?");
        release.findViewById(R.id.tv_release).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        // the label comes from ChooseTypeActivity, with the labels of the server
        release.findViewById(R.id.tv_choose_type).performClick();
        Intent toChoose = shadowOf(release).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), toChoose.getComponent().getClassName());
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class, toChoose).setup().visible().get();
        final RecyclerView labels = choose.findViewById(R.id.recyclerView);
        // The label screen must show four labels from the server; position 3 is tapped and its
        // text must come back as the question's label.
        await(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 4);
        labels.measure(0, 0);
        labels.layout(0, 0, 1080, 1920);
        labels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result of the separately built label screen is not delivered to the release screen
        // by itself, so it is handed over with the original request intent.
        shadowOf(release).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("工作", ((TextView) release.findViewById(R.id.tv_choose_type)).getText().toString());

        release.findViewById(R.id.tv_release).performClick();
        // A successful release finishes the screen with RESULT_OK and a result intent; the store
        // then holds exactly one question of this user with the chosen label and title.
        await(release::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        assertNotNull(shadowOf(release).getResultIntent());
        List<JSONObject> mine = server.store.select("questions", q -> q.getLongValue("userid") == u.id, null);
        assertEquals(1, mine.size());
        assertEquals("工作", mine.get(0).getString("label"));
        assertEquals("哪里办电话卡?", mine.get(0).getString("title"));
    }

    /**
     * Reads the adapter's data list directly, so checks see every row it holds whether or not it
     * is laid out; the cast expects an AskAndAnswerAdapter.
     */
    private static List<AskAndAnswerModel> rows(RecyclerView rv) {
        return ((AskAndAnswerAdapter) rv.getAdapter()).getData();
    }

    /** The sort menu of the title bar, and one of its entries tapped. */
    private static void menu(AskAnswerActivity list, int entry) {
        list.findViewById(R.id.img_more).performClick();
        // The latest popup seen by the application shadow is the one the img_more click just
        // opened; idling after the entry's click lets its work run.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionsListSearchSortPagesAndCollected() throws Exception {
        // Holds every inserted row so the finally block removes exactly these from the questions
        // table.
        List<JSONObject> added = new ArrayList<>();
        try {
            JSONObject hot = new JSONObject();
            hot.put("title", "签证加急怎么办?");
            hot.put("content", "");
            // Only this row gets praise_num 50; the ten others have none, which is what must put
            // it first under the hot sort.
            hot.put("praise_num", 50);
            added.add(server.store.insert("questions", hot));
            for (int i = 0; i < 10; i++) {
                JSONObject q = new JSONObject();
                q.put("title", "新问题" + i);
                q.put("content", "");
                added.add(server.store.insert("questions", q));
            }
            AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().visible().get();
            final RecyclerView rv = list.findViewById(R.id.listview_questions);
            listOf(list);
            // A page holds 10 rows, and the first starts with the last question inserted.
            assertEquals(10, rows(rv).size());
            assertEquals("新问题9", rows(rv).get(0).getTitle());
            // scrolled to the end, the next page comes
            rv.measure(0, 0);
            // A 40000-pixel tall layout shows all rows at once, which reaches the end of the list
            // and loads the next page; 13 rows means it added 3.
            rv.layout(0, 0, 1080, 40000);
            await(() -> rows(rv).size() == 13);
            assertEquals(13, rows(rv).size());

            // hot: most praised first
            menu(list, R.id.tv_pop_hot_questions);
            await(() -> "签证加急怎么办?".equals(rows(rv).get(0).getTitle()));
            assertEquals("签证加急怎么办?", rows(rv).get(0).getTitle());
            // and its next page keeps the hot sort: the unpraised ones last
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 40000);
            await(() -> rows(rv).size() == 13);
            // The hot sort's second page must also be ordered by praise, so the last of 13 rows,
            // index 12, is an unpraised question.
            assertEquals("新问题0", rows(rv).get(12).getTitle());
            // all: newest first again
            menu(list, R.id.tv_pop_all_questions);
            await(() -> "新问题9".equals(rows(rv).get(0).getTitle()));
            assertEquals("新问题9", rows(rv).get(0).getTitle());

            // search by keyword (the enter key of the search box)
            EditText search = list.findViewById(R.id.ask_answer_search);
            search.setText("签证");
            // Only the ACTION_DOWN of the enter key is sent; that alone must start the keyword
            // search.
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(() -> rows(rv).size() == 1);
            assertEquals("签证加急怎么办?", rows(rv).get(0).getTitle());
            // a pull refreshes the whole list
            list.onRefresh();
            await(() -> rows(rv).size() == 10);
            assertEquals("新问题9", rows(rv).get(0).getTitle());

            // my collected questions: login first
            CommonUtil.setIsLogin(RuntimeEnvironment.getApplication(), false);
            menu(list, R.id.tv_pop_my_collected_questions);
            assertEquals(QuickLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            login("13800000014");
            menu(list, R.id.tv_pop_my_collected_questions);
            assertEquals(CollectionActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the inserted questions don't stay in the
            // shared store for later tests.
            server.store.table("questions").removeAll(added);
        }
    }
}

/*
 * Robolectric test that opens the life-services screen on its own after Backend.start and collects
 * the text of every TextView in the catalogue list, shown or not, to check which groups and
 * services appear.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.LifeServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The life-services catalogue lists the server's visible groups and their services. */
@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void catalogueListsVisibleGroups() throws Exception {
        Backend.start();
        LifeServiceActivity act = Robolectric.buildActivity(LifeServiceActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_life_service);
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A 4000-pixel-tall exact layout leaves room to bind every row at once, so the text check
        // covers the whole catalogue rather than one screen's worth.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        texts(rv, shown);
        assertTrue(shown.toString(), shown.contains("生活缴费") && shown.contains("话费充值") && shown.contains("出行服务"));
        // The rule that only visible groups are listed is checked by the absence of 已下线 from the
        // collected texts.
        assertTrue(shown.toString(), !shown.contains("已下线"));
        // divider, title + 3 cells + divider, title + 2 cells
        assertEquals(9, rv.getAdapter().getItemCount());
    }
}

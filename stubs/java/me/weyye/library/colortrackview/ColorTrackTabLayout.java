// Stand-in for ColorTrackView (me.weyye.library.colortrackview): a material TabLayout whose tab titles
// blend from the normal to the selected text colour as the linked ViewPager is dragged between pages.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Follows the linked ViewPager's scroll and recolours the two titles on either side of it, then
 * puts the tab colour list back once scrolling stops; unlike the library, which paints each title
 * partly in each colour along a moving clip, this stub fades the whole title from one colour to
 * the other with ColorUtils.blendARGB.
 */
public class ColorTrackTabLayout extends TabLayout {
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mTracker = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            track(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                resetColors();
            }
        }
    };

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mTracker);
        }
        super.setupWithViewPager(viewPager, autoRefresh);
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mTracker);
        }
    }

    private TextView titleOf(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return null;
        }
        return findText(tab.view);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private void track(int position, float offset) {
        ColorStateList colors = getTabTextColors();
        if (colors == null || offset <= 0f) {
            return;
        }
        int normal = colors.getDefaultColor();
        int selected = colors.getColorForState(new int[]{android.R.attr.state_selected}, normal);
        TextView left = titleOf(position);
        TextView right = titleOf(position + 1);
        if (left != null) {
            left.setTextColor(ColorUtils.blendARGB(selected, normal, offset));
        }
        if (right != null) {
            right.setTextColor(ColorUtils.blendARGB(normal, selected, offset));
        }
    }

    private void resetColors() {
        ColorStateList colors = getTabTextColors();
        if (colors == null) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            TextView text = titleOf(i);
            if (text != null) {
                text.setTextColor(colors);
            }
        }
    }
}

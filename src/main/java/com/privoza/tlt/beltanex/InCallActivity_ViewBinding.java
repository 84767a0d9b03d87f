/*
 * Connects an InCallActivity to the views of its layout. The constructor looks up each required
 * view by resource id and stores the display, status, duration, toggle, hang-up and dialpad
 * container views in the activity's fields. It also attaches debouncing click listeners that
 * forward taps on the hang-up button and the twelve dialpad keys to the activity's handler
 * methods. The views that get listeners are also kept in this object's own fields, so unbind can
 * later detach those listeners and null every reference. Lookups must find every id, or
 * construction throws; unbind may run once, and a second call throws IllegalStateException.
 */
package com.privoza.tlt.beltanex;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class InCallActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that is how a repeated unbind is
     * detected.
     */
    private InCallActivity target;

    /**
     * Kept only so unbind can remove the hang-up listener; the activity's btnHangup field refers
     * to this same view object.
     */
    private View viewBtnHangup;

    /**
     * Dialpad key views are held only here, for unbind, because the activity gets no field for
     * them, only a click callback per key.
     */
    private View viewDialpadNum1;

    private View viewDialpadNum2;

    private View viewDialpadNum3;

    private View viewDialpadNum4;

    private View viewDialpadNum5;

    private View viewDialpadNum6;

    private View viewDialpadNum7;

    private View viewDialpadNum8;

    private View viewDialpadNum9;

    private View viewDialpadNumLeft;

    private View viewDialpadNumRight;

    private View viewDialpadNum0;

    public InCallActivity_ViewBinding(InCallActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's window hierarchy when this runs, which in practice means after the
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is absent, and each typed lookup also throws if the view is of
     * another class; the quoted text names the field or method in that message. A failure part-way
     * leaves the earlier fields of target already assigned.
     */
    public InCallActivity_ViewBinding(final InCallActivity target, View source) {
        this.target = target;

        // Reused for every view that needs a listener, so it holds whichever view was looked up
        // last.
        View view;
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'tvCallStatus'", TextView.class);
        target.mCallDuration = Utils.findRequiredViewAsType(source, R.id.ch_call_duration, "field 'mCallDuration'", Chronometer.class);
        target.toggleMute = Utils.findRequiredViewAsType(source, R.id.toggle_mute, "field 'toggleMute'", ToggleButton.class);
        target.toggleDialpad = Utils.findRequiredViewAsType(source, R.id.toggle_dialpad, "field 'toggleDialpad'", ToggleButton.class);
        target.toggleSpeaker = Utils.findRequiredViewAsType(source, R.id.toggle_speaker, "field 'toggleSpeaker'", ToggleButton.class);
        // The hang-up view is found once untyped and then cast for the field, so the field,
        // viewBtnHangup and the listener all share one object.
        view = Utils.findRequiredView(source, R.id.btn_hangup, "field 'btnHangup' and method 'handUpOnClick'");
        target.btnHangup = Utils.castView(view, R.id.btn_hangup, "field 'btnHangup'", Button.class);
        viewBtnHangup = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, which keeps a rapid double tap from calling handUpOnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handUpOnClick();
            }
        });
        // linerDialPad and tvDmpt get fields but no listeners, so unbind only has to null them.
        target.linerDialPad = Utils.findRequiredViewAsType(source, R.id.dialPad, "field 'linerDialPad'", LinearLayout.class);
        target.tvDmpt = Utils.findRequiredViewAsType(source, R.id.tv_dmpt, "field 'tvDmpt'", TextView.class);
        // From here on, each dialpad key repeats one pattern: look up the view, keep it in this
        // object's field, and attach a listener that calls that key's own method on target.
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_1, "method 'ClickDialpadIbtnNum1'");
        viewDialpadNum1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum1();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_2, "method 'ClickDialpadIbtnNum2'");
        viewDialpadNum2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum2();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_3, "method 'ClickDialpadIbtnNum3'");
        viewDialpadNum3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum3();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_4, "method 'ClickDialpadIbtnNum4'");
        viewDialpadNum4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum4();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_5, "method 'ClickDialpadIbtnNum5'");
        viewDialpadNum5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum5();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_6, "method 'ClickDialpadIbtnNum6'");
        viewDialpadNum6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum6();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_7, "method 'ClickDialpadIbtnNum7'");
        viewDialpadNum7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum7();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_8, "method 'ClickDialpadIbtnNum8'");
        viewDialpadNum8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum8();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_9, "method 'ClickDialpadIbtnNum9'");
        viewDialpadNum9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum9();
            }
        });
        // The left and right keys follow the same pattern as the digits, each with its own handler
        // method.
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_left, "method 'ClickDialpadIbtnNumLeft'");
        viewDialpadNumLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNumLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_right, "method 'ClickDialpadIbtnNumRight'");
        viewDialpadNumRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNumRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialpad_ibtn_num_0, "method 'ClickDialpadIbtnNum0'");
        viewDialpadNum0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDialpadIbtnNum0();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the nulling below still reaches
        // the activity.
        InCallActivity target = this.target;
        // After the first unbind the field is null, so any further call stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field the constructor set, so the activity no longer holds its views
        // after unbinding.
        target.tvDisplayName = null;
        target.tvCallStatus = null;
        target.mCallDuration = null;
        target.toggleMute = null;
        target.toggleDialpad = null;
        target.toggleSpeaker = null;
        target.btnHangup = null;
        target.linerDialPad = null;
        target.tvDmpt = null;

        // Each anonymous listener captures target, so removing the listeners is what keeps the
        // views from holding the activity reachable.
        viewBtnHangup.setOnClickListener(null);
        viewBtnHangup = null;
        viewDialpadNum1.setOnClickListener(null);
        viewDialpadNum1 = null;
        viewDialpadNum2.setOnClickListener(null);
        viewDialpadNum2 = null;
        viewDialpadNum3.setOnClickListener(null);
        viewDialpadNum3 = null;
        viewDialpadNum4.setOnClickListener(null);
        viewDialpadNum4 = null;
        viewDialpadNum5.setOnClickListener(null);
        viewDialpadNum5 = null;
        viewDialpadNum6.setOnClickListener(null);
        viewDialpadNum6 = null;
        viewDialpadNum7.setOnClickListener(null);
        viewDialpadNum7 = null;
        viewDialpadNum8.setOnClickListener(null);
        viewDialpadNum8 = null;
        viewDialpadNum9.setOnClickListener(null);
        viewDialpadNum9 = null;
        viewDialpadNumLeft.setOnClickListener(null);
        viewDialpadNumLeft = null;
        viewDialpadNumRight.setOnClickListener(null);
        viewDialpadNumRight = null;
        viewDialpadNum0.setOnClickListener(null);
        viewDialpadNum0 = null;
    }
}

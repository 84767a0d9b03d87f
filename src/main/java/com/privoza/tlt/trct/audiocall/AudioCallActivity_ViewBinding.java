/*
 * Finds the AudioCallActivity's views by id, stores them in its fields, and routes taps on the
 * mute and speaker views to onMuteClick and onSpeakerClick. unbind reverses all of this. Every
 * lookup is required, so construction fails if an id is missing or its view has the wrong type.
 * Only the two clickable views are kept here, because unbind needs them to detach their listeners.
 */
package com.privoza.tlt.trct.audiocall;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class AudioCallActivity_ViewBinding implements Unbinder {
    private AudioCallActivity target;

    private View muteClickView;
    private View speakerClickView;

    /**
     * Uses the window's decor view as the root, so the layout must already be set and ids are
     * searched across the whole window.
     */
    public AudioCallActivity_ViewBinding(AudioCallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AudioCallActivity_ViewBinding(final AudioCallActivity target, View source) {
        this.target = target;

        target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.iv_circle_avatar, "field 'mCircleImageView'", AppCompatImageView.class);
        target.mCallNumView = Utils.findRequiredViewAsType(source, R.id.tv_call_num, "field 'mCallNumView'", AppCompatTextView.class);
        target.mCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'mCallStatus'", AppCompatTextView.class);
        // A single lookup feeds both the field and the click wiring. The description string is
        // used only in the error raised when the id is absent.
        View mute = Utils.findRequiredView(source, R.id.img_mute, "field 'mImgMute' and method 'onMuteClick'");
        target.mImgMute = Utils.castView(mute, R.id.img_mute, "field 'mImgMute'", AppCompatImageView.class);
        muteClickView = mute;
        // The debouncing listener drops a tap that arrives before it re-enables on the main
        // thread, so a quick double tap calls onMuteClick only once.
        mute.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMuteClick();
            }
        });
        View speaker = Utils.findRequiredView(source, R.id.img_speaker, "field 'mImgSpeaker' and method 'onSpeakerClick'");
        target.mImgSpeaker = Utils.castView(speaker, R.id.img_speaker, "field 'mImgSpeaker'", AppCompatImageView.class);
        speakerClickView = speaker;
        speaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSpeakerClick();
            }
        });
        target.mImageViewAccept = Utils.findRequiredViewAsType(source, R.id.img_call_accept, "field 'mImageViewAccept'", AppCompatImageView.class);
        target.mImageViewHandUp = Utils.findRequiredViewAsType(source, R.id.img_hangup, "field 'mImageViewHandUp'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        AudioCallActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already cleared this.target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCircleImageView = null;
        target.mCallNumView = null;
        target.mCallStatus = null;
        target.mImgMute = null;
        target.mImgSpeaker = null;
        target.mImageViewAccept = null;
        target.mImageViewHandUp = null;

        // Each anonymous listener captures the activity, so leaving it set would keep the activity
        // reachable through the view after unbinding.
        muteClickView.setOnClickListener(null);
        muteClickView = null;
        speakerClickView.setOnClickListener(null);
        speakerClickView = null;
    }
}

/*
 * Wires a PushActivity's layout views into its fields and sends clicks on five views to the
 * activity's single onClick, then undoes all of it in unbind. The constructor finds each view by
 * id under a root view and fails at bind time if a required id is missing or has the wrong type.
 * It keeps the clickable views so their listeners can be removed later. unbind may be called once
 * after construction; a second call throws.
 */
package com.dalnerio.xiding.feature.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerio.xiding.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PushActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind nulls it, which is how a repeated unbind is
     * detected.
     */
    private PushActivity target;

    /**
     * Held only so unbind can clear this view's click listener; the other view fields serve the
     * same purpose.
     */
    private View viewTxcvvAnchor;

    private View viewBtnLaugh;

    private View viewBtnPush;

    private View viewBtnAudienceChat;

    private View viewBtnPullSend;

    @UiThread
    public PushActivity_ViewBinding(PushActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushActivity_ViewBinding(final PushActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and appears in the exception raised if
        // the id is not found.
        view = Utils.findRequiredView(source, R.id.txcvv_anchor, "field 'videoView' and method 'onClick'");
        // castView checks that the found view is a TXCloudVideoView, so one lookup serves as both
        // the field value and the click source.
        target.videoView = Utils.castView(view, R.id.txcvv_anchor, "field 'videoView'", TXCloudVideoView.class);
        viewTxcvvAnchor = view;
        // Every listener forwards to the same target.onClick, so the activity must tell the
        // clicked views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
        target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.pusherAvatar = Utils.findRequiredViewAsType(source, R.id.icon_pusher_avatar, "field 'pusherAvatar'", CircleImageView.class);
        target.pusherName = Utils.findRequiredViewAsType(source, R.id.tv_pusher_name, "field 'pusherName'", TextView.class);
        target.pusherFans = Utils.findRequiredViewAsType(source, R.id.tv_pusher_fans, "field 'pusherFans'", TextView.class);
        // This button has no field on the activity; only its click is bound, and the following
        // buttons work the same way.
        view = Utils.findRequiredView(source, R.id.btn_laugh, "method 'onClick'");
        viewBtnLaugh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_push, "method 'onClick'");
        viewBtnPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audience_chat, "method 'onClick'");
        viewBtnAudienceChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pull_send, "method 'onClick'");
        viewBtnPullSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PushActivity target = this.target;
        // Guard makes a second unbind fail loudly instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;
        target.rvChat = null;
        target.llInput = null;
        target.llAction = null;
        target.etInput = null;
        target.pusherAvatar = null;
        target.pusherName = null;
        target.pusherFans = null;

        // Removing listeners drops the anonymous listeners' hold on target, so views that outlive
        // the binding don't keep the activity reachable.
        viewTxcvvAnchor.setOnClickListener(null);
        viewTxcvvAnchor = null;
        viewBtnLaugh.setOnClickListener(null);
        viewBtnLaugh = null;
        viewBtnPush.setOnClickListener(null);
        viewBtnPush = null;
        viewBtnAudienceChat.setOnClickListener(null);
        viewBtnAudienceChat = null;
        viewBtnPullSend.setOnClickListener(null);
        viewBtnPullSend = null;
    }
}

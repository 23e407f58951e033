/*
 * Shows the signed-in user's cached profile and opens the edit, wallet, help and about screens.
 * Nothing is fetched here: onResume reads the avatar, nickname and followings count that other
 * screens stored through SPUtils, and a click on one of the four entry buttons is routed through
 * onViewClick by view id.
 */
package com.dalnerio.xiding.feature.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.feature.about.XDAboutActivity;
import com.dalnerio.xiding.feature.help.XDHelpActitivy;
import com.dalnerio.xiding.feature.wallet.XDWalletActivity;
import com.dalnerio.xiding.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The "me" hub: the cached profile (avatar, nickname, followings count) and the way to the edit,
 * wallet, help and about screens.
 */
public class MeActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_followings)
    TextView tvFollowings;

    /**
     * Launches the screen from any context with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    /**
     * Left empty because all view filling happens in onResume, which also runs on first display.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Reads the cache each time the screen shows, so a value cached while another screen was on
     * top shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SPUtils sp = SPUtils.getInstance();
        String avatar = sp.getString("user-avatar");
        // An empty avatar skips loading, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(avatar)) {
            // dontAnimate: CircleImageView cannot draw Glide's cross-fade drawable.
            Glide.with(this).load(avatar).dontAnimate().into(ivAvatar);
        }
        tvNickname.setText(sp.getString("user-nickname"));
        // The count is stored as a string under "user-followingsCount" and shown after the "关注 "
        // prefix.
        tvFollowings.setText("关注 " + sp.getString("user-followingsCount"));
    }

    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }

    @OnClick({R.id.btn_user_info, R.id.btn_wallet, R.id.btn_help, R.id.btn_about})
    public void onViewClick(View view) {
        // Only the four ids listed in @OnClick reach this switch, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_user_info:
                XDUserInfoEditActivity.start(this);
                break;
            case R.id.btn_wallet:
                XDWalletActivity.start(this);
                break;
            case R.id.btn_help:
                XDHelpActitivy.start(this);
                break;
            case R.id.btn_about:
                XDAboutActivity.start(this);
                break;
            default:
                break;
        }
    }
}

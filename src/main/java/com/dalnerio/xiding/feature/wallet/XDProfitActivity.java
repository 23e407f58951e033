/*
 * Shows the XD profit screen. ButterKnife binds the count and balance views and the two buttons.
 * BaseActivity inflates the layout returned by getLayoutId. init does nothing, so the text views
 * keep their layout values. Back finishes the screen, and withdrawal only shows a toast.
 */
package com.dalnerio.xiding.feature.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.utils.ToastUtils;

public class XDProfitActivity extends BaseActivity {

    @BindView(R.id.tv_xd_count)
    TextView tvXDCount;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    
    /**
     * Launches this screen from any context. No extras are passed, because the screen reads
     * nothing from its intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, XDProfitActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.btn_withdrawal)
    public void withDrawal() {
        ToastUtils.showTost(XDProfitActivity.this,"立即提现");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xdprofit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}

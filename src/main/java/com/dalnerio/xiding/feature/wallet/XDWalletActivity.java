/*
 * Shows the XD wallet screen. Five price cells each send a charge request with a fixed amount. The
 * profit button opens XDProfitActivity, and the cash-out button only shows a toast. All of these
 * clicks go through one handler that switches on the view id. BaseActivity inflates the layout
 * from getLayoutId, and init leaves the count view as the layout sets it.
 */
package com.dalnerio.xiding.feature.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class XDWalletActivity extends BaseActivity {

    @BindView(R.id.tv_count)
    TextView tvCount;

    public static void start(Context context) {
        Intent starter = new Intent(context, XDWalletActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }

    @OnClick({R.id.cell_value1,R.id.cell_value2,R.id.cell_value3,
    R.id.cell_value4,R.id.cell_value5,R.id.btn_profit_cash,R.id.btn_profit})
    public void onViewClick(View view) {
        // Every id in the @OnClick list has a case. An id added to the list without a case here
        // would be ignored silently.
        switch (view.getId()) {
            case R.id.cell_value1:
                // The amount is fixed by which cell was tapped: cell_value1 sends 6 and
                // cell_value5 sends 128.
                payMentCharge(6);
                break;
            case R.id.cell_value2:
                payMentCharge(12);
                break;
            case R.id.cell_value3:
                payMentCharge(30);
                break;
            case R.id.cell_value4:
                payMentCharge(98);
                break;
            case R.id.cell_value5:
                payMentCharge(128);
                break;
            case R.id.btn_profit_cash:
                ToastUtils.showTost(XDWalletActivity.this,"收益提现");
                break;
            case R.id.btn_profit:
                XDProfitActivity.start(XDWalletActivity.this);
                break;
        }
    }

    private void payMentCharge(int amount) {
        // The request body is built as JSON. For cell_value3 it is {"amount":30}.
        JsonObject object = new JsonObject();
        object.addProperty("amount",amount);
        // The POST sends the EasyHttp common headers, including the token registered at splash.
        // The response body is not read, so any success callback shows the success toast, and only
        // an ApiException shows the failure toast.
        EasyHttp.post("payment/charge")
                .upJson(object.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showTost(XDWalletActivity.this,"充值失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showTost(XDWalletActivity.this,"充值成功");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xdwallet;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}

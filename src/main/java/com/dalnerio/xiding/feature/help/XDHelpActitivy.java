/*
 * A help screen showing a fixed support message with the contact address highlighted, plus a back
 * button that finishes the activity. The text is written as HTML and rendered through
 * Html.fromHtml so its font color tag takes effect.
 */
package com.dalnerio.xiding.feature.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;

public class XDHelpActitivy extends BaseActivity {

    @BindView(R.id.tv_help_content)
    TextView tvContent;

    public static void start(Context context) {
        Intent intent = new Intent(context, XDHelpActitivy.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xdhelp;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        String content = "　　如果遇到支付相关问题，以及一切有关的问题，请发给到戏丁的官方邮箱：<font color='#FFA800'>support@mail.example</font>, 我们将在一个工作日之内给您回复";

        // Without fromHtml, the font tags would appear as literal text.
        tvContent.setText(Html.fromHtml(content));

    }


    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }

}

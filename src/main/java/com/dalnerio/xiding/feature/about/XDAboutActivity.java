/*
 * A static About screen. start launches it, init fills the introduction view with a fixed
 * description, and the back button finishes the activity. The tvIntroduce field and the
 * back-button click are wired by XDAboutActivity_ViewBinding.
 */
package com.dalnerio.xiding.feature.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;

public class XDAboutActivity extends BaseActivity {

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;

    public static void start(Context context) {
        Intent intent = new Intent(context, XDAboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xdabout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvIntroduce.setText("戏丁是一款以娱乐现场为主场景的视频社区。既可以线上看到文艺爱好者上传的精彩视频，又能实时观看到专业的现场演出表演（包含livehouse、戏曲、舞台剧、相声、演唱会等），同时还可以通过文字、语音、虚拟礼物等形式与演出实时互动，并建立相应的爱好者社区互相交流。");
    }


    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }

}

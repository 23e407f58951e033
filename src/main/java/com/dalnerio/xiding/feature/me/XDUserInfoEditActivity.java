/*
 * Lets the user edit their nickname and avatar. init prefills both from values stored under
 * "user-nickname" and "user-avatar" in SPUtils. Submitting PUTs a JSON body holding only the
 * nickname to "user/profile". Tapping either avatar view opens PictureSelector with request code
 * 21. onActivityResult then uploads the chosen file to "user/upload" and shows it locally straight
 * away.
 */
package com.dalnerio.xiding.feature.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.bean.UserProfile;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.SPUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.wildma.pictureselector.PictureSelector;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class XDUserInfoEditActivity extends BaseActivity {

    @BindView(R.id.edit_nickname)
    EditText nickName;

    @BindView(R.id.user_avatar_select)
    CircleImageView avtarSelect;

    @BindView(R.id.user_avatar)
    LinearLayout avatarBg;

    /**
     * Takes no extras, so all initial content comes from the stored preferences read in init.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, XDUserInfoEditActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        SPUtils instance = SPUtils.getInstance();
        String nickname = instance.getString("user-nickname");
        String avatarUrl = instance.getString("user-avatar");

        if (!TextUtils.isEmpty(nickname)) {
            nickName.setText(nickname);
        }

        // With a stored URL, the placeholder layout is hidden and the circular image is shown in
        // its place. With none, both views keep their layout defaults.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarBg.setVisibility(View.GONE);
            avtarSelect.setVisibility(View.VISIBLE);
            Glide.with(this).load(avatarUrl).into(avtarSelect);
        }

    }

    @OnClick(R.id.btn_submit_userInfo)
    public void submitUserInfo() {
        String nickname = nickName.getText().toString();
        JsonObject jsonObject = new JsonObject();
        // Only the nickname is sent, so the profile's description and real name stay as they are.
        jsonObject.addProperty("nickname", nickname);
        // The request is asynchronous. On failure the screen stays open so the user can try again;
        // it closes only after a successful response.
        EasyHttp.put("user/profile").upJson(jsonObject.toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showTost(XDUserInfoEditActivity.this, "更新资料失败,请稍后重试");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showTost(XDUserInfoEditActivity.this, "用户资料更新成功");
                UserProfile userProfile = GsonUtils.fromJson(data, UserProfile.class);
                finish();
            }

        });
    }


    @OnClick(R.id.btn_goback)
    public void goBack() {
        finish();
    }


    @OnClick({R.id.user_avatar, R.id.user_avatar_select})
    public void selectPhoto() {
        // Request code 21 is the value onActivityResult checks to recognise this picker's result.
        PictureSelector
                .create(XDUserInfoEditActivity.this, 21)
                .selectPicture(true, 200, 200, 1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**结果回调*/
        if (requestCode == 21 && data != null) {

            String imagePath = data.getStringExtra("image_Path");

            File file = new File(imagePath);

            System.out.println("文件:"+file);

            // Decoded here so the preview below can be shown without waiting for the upload.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
                @Override
                public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                    // bytesRead:已上传字节数 contentLength:上传字节总长度 done:是否上传完成
                    long progress = 100 * bytesRead / contentLength; // 上传进度

                }
            };

            // Sent as a multipart field named "avatar" with file name "avatar.png" whatever the
            // picked file's format. callBack receives upload progress.
            EasyHttp.post("user/upload")
                    .params("avatar", file,"avatar.png",callBack)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            ToastUtils.showTost(XDUserInfoEditActivity.this, "上传头像失败,请稍后重试");
                        }

                        @Override
                        public void onSuccess(String data) {
                            ToastUtils.showTost(XDUserInfoEditActivity.this, "上传头像成功");
                        }
                    });

            // Runs right after the upload is enqueued, so the new avatar appears whether or not
            // the upload later succeeds.
            avatarBg.setVisibility(View.GONE);
            avtarSelect.setVisibility(View.VISIBLE);
            avtarSelect.setImageBitmap(bitmap);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xduser_info_edit;
    }
}

/*
 * Robolectric tests of the "me" section screens, run against the seeded test server that
 * ServerTest provides: the profile and its navigation buttons, the edit screen's avatar pick,
 * upload and nickname submit, the wallet's charge as the server's paid flag changes, and the help
 * and about texts. The seed makes user "1", nicknamed 小丁, follow user "2", and the @Before method
 * signs in as "1", so every screen and every profile request in these tests runs as that user.
 * profile re-reads the server's copy of the profile, which lets await poll it for changes, and
 * open returns an activity already driven through setup.
 */
package com.dalnerio.xiding.feature.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.ServerTest;
import com.dalnerio.xiding.feature.about.XDAboutActivity;
import com.dalnerio.xiding.feature.help.XDHelpActitivy;
import com.dalnerio.xiding.feature.wallet.XDProfitActivity;
import com.dalnerio.xiding.feature.wallet.XDWalletActivity;
import com.google.gson.JsonElement;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class MeActivityTest extends ServerTest {

    @Override
    protected String seed() {
        // User 1 follows exactly one user, so the following count is 1, which is why the profile
        // screen is expected to show "关注 1".
        return "{\"users\":[{\"phone\":\"1\",\"nickname\":\"小丁\"},{\"phone\":\"2\"}],\"follows\":[[\"1\",\"2\"]]}";
    }

    @Before
    public void signIn() {
        signIn("1");
    }

    private static JsonElement profile(String key) {
        // Fetches the profile anew on each call, so a loop such as await(() ->
        // !profile("avatar").isJsonNull()) sees an upload as soon as the server stores it.
        return getJson("user/profile").getAsJsonObject("profile").get(key);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() drives the activity through create, start and resume before it is returned, so
        // its views are bound and its first requests have already been sent.
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void showsCachedProfileOpensItsScreensAndGoesBack() {
        MeActivity me = open(MeActivity.class);
        assertEquals("小丁", me.tvNickname.getText().toString());
        assertEquals("关注 1", me.tvFollowings.getText().toString());
        // ids and screens are paired by index: clicking ids[i] must start screens[i], so the two
        // arrays have to stay the same length and in the same order.
        int[] ids = {R.id.btn_user_info, R.id.btn_wallet, R.id.btn_help, R.id.btn_about};
        Class<?>[] screens = {XDUserInfoEditActivity.class, XDWalletActivity.class, XDHelpActitivy.class, XDAboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(me.findViewById(ids[i]));
            awaitStarted(me, screens[i]);
        }
        // The back button is checked last, after the four screens have been started from the same
        // MeActivity.
        click(me.findViewById(R.id.btn_goback));
        assertTrue(me.isFinishing());
    }

    /** Taps the avatar and answers the picker's system pick; hands the picker's answer back. */
    private static void pick(XDUserInfoEditActivity edit, int resultCode, Intent answer) {
        click(edit.avatarBg);
        ShadowActivity.IntentForResult select = shadowOf(edit).getNextStartedActivityForResult();
        // The edit screen must start the picker with request code 21; the result is routed back
        // under this same code at the end of this helper.
        assertEquals(21, select.requestCode);
        assertEquals(PictureSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        // The picker is built from the intent the edit screen sent, so it receives whatever extras
        // the edit screen put into that intent.
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, select.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Plays the system gallery's answer into the picker; the picker has to finish after any
        // answer, a cancel included.
        shadowOf(picker).receiveResult(pick.intent, resultCode, answer);
        assertTrue(picker.isFinishing());
        // Relays the picker's own result code and intent rather than the arguments, as Android
        // would, so the edit screen only sees what the picker chose to pass on.
        shadowOf(edit).receiveResult(select.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void editPicksAndUploadsAvatarThenSubmitsNicknameAndCloses() throws Exception {
        XDUserInfoEditActivity edit = open(XDUserInfoEditActivity.class);
        assertEquals("小丁", edit.nickName.getText().toString());
        // The selected-avatar view starts hidden and must stay hidden after a cancelled pick.
        assertEquals(View.GONE, edit.avtarSelect.getVisibility());
        pick(edit, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, edit.avtarSelect.getVisibility());
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 4x4 PNG so that the picked file can be decoded and uploaded like a
            // photo from the gallery.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(edit, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // After a successful pick, the chosen image replaces the empty avatar placeholder.
        assertEquals(View.VISIBLE, edit.avtarSelect.getVisibility());
        assertEquals(View.GONE, edit.avatarBg.getVisibility());
        // The upload is asynchronous, so this waits until the server profile holds an avatar URL;
        // the bytes downloaded from that URL must then equal the file's bytes.
        await(() -> !profile("avatar").isJsonNull());
        assertArrayEquals(Files.readAllBytes(png.toPath()), get(profile("avatar").getAsString()));
        // These two fields are captured before the submit so the last two asserts can prove that a
        // nickname-only submit leaves them unchanged on the server.
        JsonElement description = profile("description"), realName = profile("realName");
        edit.nickName.setText("大丁");
        click(edit.findViewById(R.id.btn_submit_userInfo));
        // The screen finishes only after the submit is answered, so this waits for it rather than
        // asserting right away.
        await(edit::isFinishing);
        assertEquals("大丁", profile("nickname").getAsString());
        assertEquals(description, profile("description"));
        assertEquals(realName, profile("realName"));
    }

    @Test
    public void walletChargeFailsUnlessPaidAndOpensProfit() {
        XDWalletActivity wallet = open(XDWalletActivity.class);
        // The seed does not mark the user as paid, so this first charge must fail with the retry
        // toast; once setPaid(true) is set, the same cell succeeds.
        click(wallet.findViewById(R.id.cell_value3));
        await(() -> "充值失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server.setPaid(true);
        click(wallet.findViewById(R.id.cell_value3));
        await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        click(wallet.findViewById(R.id.btn_profit));
        awaitStarted(wallet, XDProfitActivity.class);
    }

    @Test
    public void helpAndAboutShowTheirTextAndGoBack() {
        // Both screens are opened up front, and instanceof picks the text view and the expected
        // text for each one, since both screens share the same back-button id.
        for (Activity a : Arrays.asList(open(XDHelpActitivy.class), open(XDAboutActivity.class))) {
            TextView text = a.findViewById(a instanceof XDHelpActitivy ? R.id.tv_help_content : R.id.tv_introduce);
            assertTrue(text.getText().toString().contains(a instanceof XDHelpActitivy ? "support@mail.example" : "戏丁是一款"));
            click(a.findViewById(R.id.btn_goback));
            assertTrue(a.isFinishing());
        }
    }
}

package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the picture selector library's picker screen: asks the system for an image, copies
 * the picked content into the app's cache and finishes RESULT_OK with that file's path in the
 * "image_Path" extra. A cancelled pick finishes RESULT_CANCELED with no data.
 */
public class PictureSelectActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity's result is RESULT_CANCELED with no data until it is set here.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                File file = File.createTempFile("picture", ".img", getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("image_Path", file.getPath()));
            } catch (IOException e) {
                // Unreadable content ends like a cancelled pick.
            }
        }
        finish();
    }
}

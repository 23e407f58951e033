/*
 * Lists the device's videos from the media store, newest first, and opens the cutter with the
 * tapped video's file path. The list is read once in init before the adapter is built, and each
 * row's text comes from VideoItem.toString.
 */
package com.dalnerio.xiding.videochoose;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;
import com.dalnerio.xiding.videoeditor.TCVideoCutterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频：列出媒体库里的视频（路径、时长），点一个进入裁剪。
 */
public class TCVideoChooseActivity extends BaseActivity {

    private final List<VideoItem> mVideos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Filled before the adapter is built, so the adapter sees every row without a change
        // notification.
        loadVideos();
        ListView listView = findViewById(R.id.lv_video);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mVideos));
        // The tapped position indexes mVideos directly, since the adapter shows that same list in
        // that order.
        listView.setOnItemClickListener((parent, view, position, id) ->
                TCVideoCutterActivity.start(this, mVideos.get(position).path));
    }

    private void loadVideos() {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // With no cursor the list stays empty and the empty view is shown.
        if (cursor == null) {
            return;
        }
        try {
            int path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                mVideos.add(new VideoItem(cursor.getString(path), cursor.getLong(duration)));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            cursor.close();
        }
    }

    private static class VideoItem {
        final String path;
        /** ms */
        final long duration;

        VideoItem(String path, long duration) {
            this.path = path;
            this.duration = duration;
        }

        @Override
        public String toString() {
            // Duration is rounded to whole seconds: 1499 ms gives 1, 1500 ms gives 2.
            return path + "\n时长 " + Math.round(duration / 1000f) + " 秒";
        }
    }
}

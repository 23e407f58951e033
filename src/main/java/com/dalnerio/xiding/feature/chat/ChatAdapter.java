/*
 * RecyclerView adapter for chat messages, built on BaseQuickAdapter. Each row is inflated from
 * item_chat_msg, and convert writes the ChatMsg msg field into the row's text view.
 */
package com.dalnerio.xiding.feature.chat;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.bean.ChatMsg;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatMsg, BaseViewHolder> {

    public ChatAdapter(@Nullable List<ChatMsg> data) {
        super(R.layout.item_chat_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {
        helper.setText(R.id.tv_normal_text_msg, item.msg);
    }
}

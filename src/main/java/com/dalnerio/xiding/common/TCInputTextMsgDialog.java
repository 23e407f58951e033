package com.dalnerio.xiding.common;

import android.content.Context;

import com.dalnerio.xiding.common.widget.InputDialog;

/**
 * The room's chat input: InputDialog with a listener that also carries the barrage switch, which
 * this dialog has none of, so it is always false.
 */
public class TCInputTextMsgDialog extends InputDialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(final OnTextSendListener listener) {
        super.setmOnTextSendListener(new InputDialog.OnTextSendListener() {
            @Override
            public void onCommentSend(String msg) {
                listener.onTextSend(msg, false);
            }
        });
    }
}

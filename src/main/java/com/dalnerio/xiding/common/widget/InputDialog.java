/*
 * A dialog with one text field and a send button for typing a message. Non-empty trimmed text goes
 * to an OnTextSendListener, and then the dialog closes; empty text only shows a toast. A layout
 * listener measures how much of the window is hidden at the bottom, taken as the soft keyboard. It
 * closes the dialog when that height drops from positive back to zero or less. mLastDiff carries
 * the last measured height between layout passes, and dismiss resets it so each showing starts
 * fresh. The constructor sets the content view before calling init, because init looks up views
 * inside that layout.
 */
package com.dalnerio.xiding.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnerio.xiding.R;

public class InputDialog extends Dialog {

    private InputMethodManager imm;

    private TextView confirmBtn;

    private EditText messageTextView;

    private OnTextSendListener mOnTextSendListener;

    public Context mContext;

    public View mRootView;

    private RelativeLayout rlDlg;

    private LinearLayout rldlgview;

    /**
     * Last hidden height seen by the layout listener; 0 means no keyboard has been seen since the
     * last dismiss.
     */
    private int mLastDiff = 0;

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_input);
        init(context);
    }

    public void init(Context context) {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn = findViewById(R.id.btn_pull_send);
        messageTextView = findViewById(R.id.et_input_msg);
        // Tinting the background with PorterDuff CLEAR stops the field's default background from
        // being drawn.
        messageTextView
                .getBackground()
                .setColorFilter(
                        context.getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);

        confirmBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming means "  hi " is sent as "hi", and input made only of
                        // whitespace counts as empty.
                        String text = messageTextView.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            // There is no null check here, so a listener must be set with
                            // setmOnTextSendListener before the user sends non-empty text.
                            mOnTextSendListener.onCommentSend(text);
                            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            messageTextView.setText("");
                            InputDialog.this.dismiss();
                        } else {
                            Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show();
                        }
                        messageTextView.setText(null);
                    }
                });

        rlDlg = findViewById(R.id.rl_outside_view);
        // Tapping the outer area closes the dialog without sending, and any typed text stays in
        // the field.
        rlDlg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() != R.id.rl_inputdlg_view) {
                            InputDialog.this.dismiss();
                        }
                    }
                });

        rldlgview = findViewById(R.id.rl_inputdlg_view);
        rldlgview.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(
                            View v,
                            int left,
                            int top,
                            int right,
                            int bottom,
                            int oldLeft,
                            int oldTop,
                            int oldRight,
                            int oldBottom) {

                        // Height hidden below the visible frame (the soft keyboard); dismiss once it closes
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int h = getWindow().getDecorView().getRootView().getHeight();
                        // Example: with a root height of 1920 and a visible bottom of 1200, diff
                        // is 720 while the keyboard is up. Once the keyboard hides, the bottom
                        // becomes 1920 and diff becomes 0.
                        int diff = h - r.bottom;

                        // The dialog closes only when the keyboard goes from shown to gone. Layout
                        // passes before the keyboard first opens (diff 0, mLastDiff 0) leave it
                        // open.
                        if (diff <= 0 && mLastDiff > 0) {
                            dismiss();
                        }

                        mLastDiff = diff;
                    }
                });

        rldlgview.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dialog's own panel hides the keyboard and closes the dialog
                        // without sending anything.
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        InputDialog.this.dismiss();
                    }
                });
    }

    public void setmOnTextSendListener(OnTextSendListener mOnTextSendListener) {
        this.mOnTextSendListener = mOnTextSendListener;
    }

    public interface OnTextSendListener {
        void onCommentSend(String msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this reset, a later show could treat its first layout with diff 0 as the
        // keyboard closing and dismiss at once.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();
    }
}

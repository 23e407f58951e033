/*
 * Stacks gift notices vertically: each loadGift builds a row of avatar, sender name, gift name and
 * gift image from a GiftBean, appends it below earlier rows and removes it after SHOW_TIME by a
 * delayed post. Rows are independent, so several can be on screen at once.
 */
package com.dalnerio.xiding.widget.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Column of gift rows. Each loaded gift shows as one row (avatar, user name, gift name, gift
 * image) for three seconds.
 */
public class GiftRootLayout extends LinearLayout {

    private static final long SHOW_TIME = 3000;

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadGift(GiftBean bean) {
        // Avatar and gift image share one 36 dp square.
        int size = dp(36);
        final LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(4), dp(2), dp(8), dp(2));
        row.setBackgroundColor(0x66000000);

        CircleImageView avatar = new CircleImageView(getContext());
        avatar.setImageResource(bean.getUserAvatar());
        row.addView(avatar, new LayoutParams(size, size));

        row.addView(text(bean.getUserName(), 14));
        row.addView(text(bean.getGiftName(), 12));

        ImageView gift = new ImageView(getContext());
        gift.setImageResource(bean.getGiftImage());
        row.addView(gift, new LayoutParams(size, size));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(4);
        addView(row, lp);
        // The runnable holds this row, so it removes exactly the row it added.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(row);
            }
        }, SHOW_TIME);
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        // The int is taken as a size in sp.
        tv.setTextSize(sp);
        tv.setPadding(dp(6), 0, 0, 0);
        return tv;
    }

    private int dp(int dp) {
        // Converts dp to whole pixels, rounding to nearest: 36 dp at density 1.5 is 54 px, 4 dp at
        // 2.75 is 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

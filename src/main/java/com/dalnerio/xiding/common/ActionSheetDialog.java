/*
 * Builds a bottom-anchored dialog from the view_action_sheet layout. builder() must be called
 * first, because it creates the dialog and finds the title and item container that every later
 * setter, addSheetItem and show() work on. Items are appended in call order, so the index a
 * listener receives is fixed by the order of the addSheetItem calls.
 */
package com.dalnerio.xiding.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnerio.xiding.R;

/**
 * Bottom sheet of choices: an optional title, one row per added item and a 取消 row. Tapping an
 * item dismisses the sheet and calls the item's listener with its 1-based index.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Opaque ARGB colour applied as the item's text colour.
         */
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView title;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        title = view.findViewById(R.id.sheet_title);
        items = view.findViewById(R.id.sheet_items);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The cancel row only dismisses the sheet and calls no item listener.
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With a transparent window background only the layout's own background shows, and the
        // full-width, wrap-height window at the bottom makes the sheet span the screen's foot.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        // Reveals the title row, which is shown only once a title has been set.
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the container's child count plus one, so the first item added gets 1 and
        // the second gets 2; this holds only while sheet_items contains nothing but items added
        // here.
        final int which = items.getChildCount() + 1;
        // Density turns the 50dp row height into pixels, e.g. a density of 3 gives 150 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setTextColor(color.color);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // The 1px top margin lets the grey sheet background show as a divider.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = 1;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so any screen or dialog the listener
                // opens appears after the sheet is gone.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.addView(item, lp);
        return this;
    }

    public void show() {
        dialog.show();
    }
}

package com.dalnerio.xiding.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floats bitmaps (likes, laughs) from the bottom centre to the end point along a curve, fading out
 * on the way. Each one is removed when it arrives.
 */
public class DivergeView extends View {

    private static final long DURATION = 2000;

    private final List<Diverge> diverges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private PointF endPoint;
    private DivergeViewProvider provider;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies the bitmap drawn for an item passed to startDiverges.
     */
    public interface DivergeViewProvider {
        Bitmap getBitmap(Object item);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    /**
     * Starts one bitmap for the item. Without a provider yet, or without a bitmap for the item,
     * nothing is shown.
     */
    public void startDiverges(Object item) {
        Bitmap bitmap = provider == null ? null : provider.getBitmap(item);
        if (bitmap == null) {
            return;
        }
        final Diverge diverge = new Diverge(bitmap, random.nextFloat());
        diverges.add(diverge);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                diverge.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                diverges.remove(diverge);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Bitmaps still on their way.
     */
    public int getDivergeCount() {
        return diverges.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PointF end = endPoint != null ? endPoint : new PointF(getWidth() / 2f, 0);
        float startX = getWidth() / 2f;
        float startY = getHeight();
        for (Diverge d : diverges) {
            // Quadratic curve whose control point lies at mid height, left or right by d.sway.
            float t = d.progress;
            float u = 1 - t;
            float cx = getWidth() * d.sway;
            float cy = getHeight() / 2f;
            float x = u * u * startX + 2 * u * t * cx + t * t * end.x;
            float y = u * u * startY + 2 * u * t * cy + t * t * end.y;
            paint.setAlpha((int) (255 * u));
            canvas.drawBitmap(d.bitmap, x - d.bitmap.getWidth() / 2f, y - d.bitmap.getHeight(), paint);
        }
    }

    private static class Diverge {
        final Bitmap bitmap;
        final float sway;
        float progress;

        Diverge(Bitmap bitmap, float sway) {
            this.bitmap = bitmap;
            this.sway = sway;
        }
    }
}

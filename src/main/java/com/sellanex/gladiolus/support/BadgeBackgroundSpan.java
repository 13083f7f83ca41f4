/*
 * A replacement span that both measures and paints the badge. getSize reports the width to the
 * layout and draw paints the badge in that space. Both methods measure the same trimmed string, so
 * the reported width and the drawn text agree.
 */
package com.sellanex.gladiolus.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import com.sellanex.gladiolus.R;

/**
 * Draws the spanned count of a drawer item as a round badge (white number on the accent colour).
 */
public class BadgeBackgroundSpan extends ReplacementSpan {

    private final int backgroundColour;
    private final float padding;

    public BadgeBackgroundSpan(Context context) {
        backgroundColour = ContextCompat.getColor(context, R.color.colorAccent);
        // Converts 6 dp to pixels; at a density of 2.0 this adds 12 px on each side of the number.
        padding = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Returns the width of the trimmed text plus padding on both sides: text 20 px wide at
        // density 2.0 gives 20 + 24 = 44.
        return Math.round(paint.measureText(badge(text, start, end)) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String badge = badge(text, start, end);
        float width = paint.measureText(badge) + 2 * padding;
        float height = bottom - top;
        int oldColour = paint.getColor();
        paint.setColor(backgroundColour);
        // Taking the larger of width and height turns a short count into a circle instead of a
        // narrow pill, and a corner radius of half the height rounds the ends fully.
        canvas.drawRoundRect(new RectF(x, top, x + Math.max(width, height), bottom), height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // Centres the text horizontally within the badge's drawn width, and keeps the line's
        // baseline y so the number lines up with nearby text.
        canvas.drawText(badge, x + (Math.max(width, height) - paint.measureText(badge)) / 2, y, paint);
        // Puts the original colour back, because the same Paint goes on to draw the rest of the
        // line.
        paint.setColor(oldColour);
    }

    private static String badge(CharSequence text, int start, int end) {
        // Trimming drops the spaces around the count, so " 5 " is measured and drawn as "5".
        return text.subSequence(start, end).toString().trim();
    }
}

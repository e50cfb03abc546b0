/*
 * Draws an analog dial with hour and minute hands above the time in text. updateTime stores the
 * current Calendar and the formatted text and then invalidates the view; onDraw paints from those
 * two fields. tick calls updateTime and reposts the shared ClockTickRunnable. Ticking starts in
 * onAttachedToWindow and stops in onDetachedFromWindow, which removes the pending runnable so a
 * detached view posts nothing more.
 */
package com.so.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

/**
 * The built-in clock widget (id 8090): a dial with hour and minute hands and the time written
 * below it, brought up to date every minute while it is on screen.
 */
public class ClockWidgetView extends View {
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable ticker = new ClockTickRunnable(this);
    /**
     * Read by onDraw, and replaced with a new Calendar on every update instead of being changed in
     * place.
     */
    private Calendar time = Calendar.getInstance();
    private String timeText = "";

    public ClockWidgetView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        dialPaint.setColor(Color.WHITE);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(2 * density);
        handPaint.setColor(Color.WHITE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        updateTime();
    }

    /** The time shown, as the user's clock format writes it. */
    public String getTimeText() {
        return timeText;
    }

    void updateTime() {
        time = Calendar.getInstance();
        timeText = DateFormat.getTimeFormat(getContext()).format(time.getTime());
        // The same text also serves as the view's accessibility description.
        setContentDescription(timeText);
        invalidate();
    }

    /** Brings the time up to date and comes again at the start of the next minute. */
    void tick() {
        updateTime();
        long now = System.currentTimeMillis();
        // Waits until the next whole minute of the epoch clock. When now % 60000 is 45500, the
        // delay is 14500 ms; exactly on the minute it waits a full 60000 ms.
        postDelayed(ticker, 60000 - now % 60000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the current time at once on attach and schedules the next tick.
        tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Reserves 1.5 times the text size below the dial for the line of time text.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float cx = getWidth() / 2f;
        // The dial fits the smaller of the width and the height left above the text, less a 2 dp
        // margin, and its radius is never negative. A 200×240 px view at density 2 has 28 px text
        // and 42 px reserved, which gives min(200, 198) / 2 − 4 = 95.
        float radius = Math.max(0, Math.min(getWidth(), getHeight() - textHeight) / 2f - 2 * density);
        // Places the top of the dial 2 dp below the top of the view.
        float cy = radius + 2 * density;
        canvas.drawCircle(cx, cy, radius, dialPaint);
        int minute = time.get(Calendar.MINUTE);
        // HOUR runs from 0 to 11, and the minutes move the hour hand between marks: 3:30 gives
        // 3.5, which is a turn of 3.5 / 12.
        float hour = time.get(Calendar.HOUR) + minute / 60f;
        handPaint.setStrokeWidth(4 * density);
        drawHand(canvas, cx, cy, radius * 0.5f, hour / 12f);
        handPaint.setStrokeWidth(2 * density);
        drawHand(canvas, cx, cy, radius * 0.8f, minute / 60f);
        // The text baseline sits textHeight below the bottom of the dial.
        canvas.drawText(timeText, cx, cy + radius + textHeight, textPaint);
    }

    /** A hand from the centre, turned by the given part of a full turn from twelve o'clock. */
    private void drawHand(Canvas canvas, float cx, float cy, float length, float turn) {
        // A full turn is 2π. Using sin for x and minus cos for y puts 0 at twelve o'clock and
        // turns clockwise, because screen y grows downward: a turn of 0.25 points to three
        // o'clock.
        double angle = turn * 2 * Math.PI;
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), handPaint);
    }
}

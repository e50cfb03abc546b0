package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * The icon view of a desktop or dock item: the icon on top, the title below it.
 */
public class BubbleTextView extends TextView {
    private int textColor;
    private int unreadCount;
    private boolean highlighted;
    /** The icon's own background, kept while it is highlighted. */
    private Drawable normalBackground;
    private float iconScale = 1f;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textColor = getCurrentTextColor();
        setTextVisibility(true);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        Bitmap icon = info.getIcon(iconCache);
        setIcon(new BitmapDrawable(getResources(), icon));
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    /** Shows the icon at the given share of its own size (the settings' desktop or dock icon size). */
    public void setIconScale(float scale) {
        iconScale = scale;
        setIcon(getCompoundDrawables()[1]);
    }

    private void setIcon(Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, Math.round(icon.getIntrinsicWidth() * iconScale), Math.round(icon.getIntrinsicHeight() * iconScale));
        }
        setCompoundDrawables(null, icon, null, null);
    }

    /** Hides or shows the title; a hidden title keeps its place and its text. */
    public void setTextVisibility(boolean visible) {
        setTextColor(visible ? textColor : 0);
        // the label's shadow, as dark as the settings' label shadow value
        int shadow = visible ? Math.round(GestureSettings.getLabelShadow(getContext()) * 255) : 0;
        setShadowLayer(2f, 0f, 1f, Color.argb(shadow, 0, 0, 0));
    }

    /** The count shows on a badge at the icon's top right; 0 removes the badge. */
    public void setUnreadCount(int count) {
        if (unreadCount != count) {
            unreadCount = count;
            invalidate();
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Gives the item's view a new icon (unless null) and title. */
    public void updateIconAndTitle(Bitmap icon, String title) {
        if (icon != null) {
            setIcon(new BitmapDrawable(getResources(), icon));
        }
        setText(title);
        setContentDescription(title);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Marks the icon, e.g. while its edit dialog is open, with the given background or the
     * launcher's highlight when null; off gives the icon its own background back.
     */
    public void setHighlighted(boolean on, Drawable highlight) {
        if (on && !highlighted) {
            normalBackground = getBackground();
            setBackground(highlight != null ? highlight : getResources().getDrawable(R.drawable.icon_highlight_background));
        } else if (!on && highlighted) {
            setBackground(normalBackground);
            normalBackground = null;
        }
        highlighted = on;
    }

    /** An icon made after the last count update takes its count from the launcher. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext() instanceof Launcher) {
            setUnreadCount(((Launcher) getContext()).getUnreadCount(getTag()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadCount <= 0) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.unread_badge_size);
        Drawable icon = getCompoundDrawables()[1];
        int iconWidth = icon != null ? icon.getBounds().width() : 0;
        int right = Math.min(getWidth(), (getWidth() + iconWidth) / 2 + size / 3);
        int left = Math.max(0, right - size);
        int top = getPaddingTop();
        Drawable badge = getResources().getDrawable(R.drawable.unread_badge);
        badge.setBounds(getScrollX() + left, getScrollY() + top, getScrollX() + left + size, getScrollY() + top + size);
        badge.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.unread_badge_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        String text = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
        float baseline = getScrollY() + top + size / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getScrollX() + left + size / 2f, baseline, paint);
    }
}

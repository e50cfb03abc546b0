/*
 * An ImageView that draws a pressed or focused outline through a PressedStateDrawer and reapplies
 * it on every state change and draw. It also passes its drawable state on to a StateListDrawable
 * image. A styled boolean adds the hotword state, and touch and focus listeners are attached in
 * the constructor.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HolographicImageView extends ImageView {
    boolean mPressed;
    boolean mFocused;
    private final PressedStateDrawer outlineHelper;
    private boolean hotwordOn;

    public HolographicImageView(Context context) {
        this(context, null);
    }

    public HolographicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineHelper = new PressedStateDrawer(context);
        TypedArray a = context.obtainStyledAttributes(attrs, HolographicStyleable.HOLOGRAPHIC_VIEW, defStyle, 0);
        // Index 1 of the holographic attributes; false when unset.
        hotwordOn = a.getBoolean(1, false);
        a.recycle();

        setOnTouchListener(new HolographicImageTouchListener(this));
        setOnFocusChangeListener(new HolographicImageFocusListener(this));
    }


    final void refreshOutline() {
        outlineHelper.reset(this);
    }

    @Override
	protected void drawableStateChanged() {
        super.drawableStateChanged();
        outlineHelper.applyStateDrawable(this);
        Drawable drawable = getDrawable();
        if (drawable instanceof StateListDrawable) {
        	StateListDrawable stateListDrawable = (StateListDrawable) drawable;
        	// Pushing the view's state makes the list drawable switch to its matching item.
        	stateListDrawable.setState(getDrawableState());
        	stateListDrawable.invalidateSelf();
        }
    }

    @Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outlineHelper.applyStateDrawable(this);
    }
    
	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
	    // One extra slot is reserved so mergeDrawableStates has room for the hotword state.
	    int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);
		    if (hotwordOn) {
		        mergeDrawableStates(drawableStates, new int[] { R.attr.stateHotwordOn });
		    }		    
		    return drawableStates;
	}
}

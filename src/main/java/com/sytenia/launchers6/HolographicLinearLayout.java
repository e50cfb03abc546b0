/*
 * A LinearLayout that applies a pressed or focused outline, drawn by a PressedStateDrawer, to one
 * child ImageView rather than to itself. It also forwards its own drawable state to that child's
 * StateListDrawable. The child's id comes from a styled attribute and is looked up on first draw.
 * Until then, state changes touch nothing. A styled boolean adds the hotword state.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HolographicLinearLayout extends LinearLayout {

    boolean mPressed;
    boolean mFocused;
    private int imageResId;
    private ImageView previewImage;
    private final PressedStateDrawer outlineHelper;
    private boolean hotwordOn;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, HolographicStyleable.HOLOGRAPHIC_VIEW, defStyle, 0);
        // Index 0 holds the child id; -1 when the attribute is missing.
        imageResId = attributes.getResourceId(0, -1);
        hotwordOn = attributes.getBoolean(1, false);
        attributes.recycle();
        setWillNotDraw(false); // so that onDraw is called
        outlineHelper = new PressedStateDrawer(context);
        setOnTouchListener(new HolographicLayoutTouchListener(this));
        setOnFocusChangeListener(new HolographicLayoutFocusListener(this));
    }

    @Override
	protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (previewImage != null) {
        	outlineHelper.applyStateDrawable(previewImage);
        	Drawable drawable = previewImage.getDrawable();
        	if (drawable instanceof StateListDrawable) {
        		StateListDrawable stateListDrawable = (StateListDrawable) drawable;
        		// The child takes the layout's state, not its own, so pressing or focusing the
        		// layout changes the image.
        		stateListDrawable.setState(getDrawableState());
        		stateListDrawable.invalidateSelf();
        	}
        }
    }

    final void refreshOutline() {
        // invalidate makes onDraw apply the refreshed outline.
        outlineHelper.reset(previewImage);
        invalidate();
    }

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (previewImage == null) {
        	// Lookup is deferred to drawing, when the inflated children exist, and the result is
        	// kept for later calls.
        	previewImage = (ImageView)findViewById(imageResId);
        }
        outlineHelper.applyStateDrawable(previewImage);
    }

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
	    // extraSpace + 1 leaves room for the merged hotword state.
	    int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);
		    if (hotwordOn) {
		        mergeDrawableStates(drawableStates, new int[] { R.attr.stateHotwordOn });
		    }		    
		    return drawableStates;
	}

}

/*
 * A TextView whose touch handling hands every event to TextView unchanged and returns whatever
 * TextView reports, so it responds to clicks and touches exactly as a plain TextView does.
 */
package com.dallevex.berry.live.floats.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class PromptTextView extends TextView {

    public PromptTextView(Context context) {
        super(context);
    }

    public PromptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
}

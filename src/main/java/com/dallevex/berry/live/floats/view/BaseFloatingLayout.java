/*
 * Subclasses supply the player parts. This class owns the overlay's LayoutParams, which setSize
 * sizes and FloatingListener moves, and it pushes each change to the window manager only while
 * attached. Closing removes the view from its window and tells FloatingVideoMgr, so the manager
 * can make a new window later.
 */
package com.dallevex.berry.live.floats.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.live.floats.FloatingVideoMgr;
import com.duowan.HUYA.ScreenType;

/**
 * The window part of the floating player: its overlay window's size and place, dragging it, and
 * closing it.
 */
public abstract class BaseFloatingLayout extends FrameLayout implements IPlayerView {
    /** The window's widths in dp, small and large; the height keeps 16:9. */
    private static final int SMALL_WIDTH_DP = 200;
    private static final int LARGE_WIDTH_DP = 320;

    /**
     * This class only reads it, so it has to be set before the attached window is scaled, dragged
     * or closed.
     */
    protected WindowManager mWindowManager;
    protected ViewGroup mlayout;
    protected long mAlertHelperId;
    protected final WindowManager.LayoutParams mParams;
    private boolean mLarge;
    /**
     * Reset on every touch down and set once the finger passes the touch slop, so isMove lets a
     * tap be told apart from a drag.
     */
    private boolean mIsMove;

    public BaseFloatingLayout(Context context, WindowManager.LayoutParams params) {
        super(context);
        mParams = params;
    }

    /** Gives the window its small size. */
    public void initView(Context context) {
        setSize(false);
    }

    /** Whether the last touch dragged the window. */
    public boolean isMove() {
        return mIsMove;
    }

    void scale() {
        setSize(!mLarge);
        // Before the view is added, the new size only sits in mParams, the same object the window
        // manager receives when the view is added.
        if (isAttachedToWindow()) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void setSize(boolean large) {
        mLarge = large;
        // Converted from dp with the screen density. At density 2.0 the small size is 400×225 px
        // and the large size is 640×360 px. At density 1.5 the small size is 300×168, because the
        // integer division rounds the height down.
        mParams.width = (int) ((large ? LARGE_WIDTH_DP : SMALL_WIDTH_DP) * getResources().getDisplayMetrics().density);
        mParams.height = mParams.width * 9 / 16;
    }

    public void startVideo(ScreenType screenType, boolean isShowAndPlay, boolean auto) {
        // Only shows or hides the layout; screenType and auto are not used at this level.
        setVisibility(isShowAndPlay ? VISIBLE : GONE);
    }

    public void stopVideo() {
    }

    public void resetVoice() {
        PlayerHelper.isOpenMute = false;
    }

    public abstract void setWaterMark(boolean open);

    public abstract void switchBarrage(boolean open);

    /** Takes the window off the screen and ends the player. */
    public void closeFloatingWindow() {
        // Guarded because removing a view that the window manager does not hold throws. destroy
        // runs either way.
        if (isAttachedToWindow()) {
            mWindowManager.removeView(this);
        }
        destroy();
    }

    public void destroy() {
        FloatingVideoMgr.getInstance().onClosed(this);
    }

    /** Drags the window with the finger, and hands every touch to the gestures. */
    protected class FloatingListener implements View.OnTouchListener {
        private final GestureDetector mDetector;
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;

        public FloatingListener(GestureDetector detector) {
            mDetector = detector;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mIsMove = false;
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // The window's position at touch down. Moves are measured from it and from raw
                    // screen coordinates, so they don't drift as the window follows the finger.
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // Example: with a slop of 16 px, a move of 10 px right and 10 px down (about
                    // 14 px) stays a tap, while 12 and 12 (about 17 px) starts the drag.
                    if (!mIsMove && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        mIsMove = true;
                    }
                    if (mIsMove) {
                        mParams.x = mStartX + (int) dx;
                        mParams.y = mStartY + (int) dy;
                        if (isAttachedToWindow()) {
                            mWindowManager.updateViewLayout(BaseFloatingLayout.this, mParams);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every event still reaches the gesture detector, and returning true keeps the whole
            // touch for this listener.
            mDetector.onTouchEvent(event);
            return true;
        }
    }
}

/*
 * A view that holds several text items and lets the user select, drag, rotate and resize, or
 * delete them by touch. Items are stored in an insertion-ordered map under keys that only grow, so
 * later items are painted on top. ACTION_DOWN picks an item and a mode (move, rotate or delete)
 * from where the finger lands. ACTION_MOVE applies finger deltas in that mode, and ACTION_UP or
 * ACTION_CANCEL completes a delete and returns to idle. A listener, if set, hears about rotate,
 * move, delete and deselect.
 */
package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 文字涂鸦的View，包括了点击事件，拖动事件，旋转缩放事件，删除事件，以及点击事件的listener
 */
public class DrawtextView extends View {
    /**
     * These are used as constants for mCurrentStatus.
     */
    private static int statusIdle   = 0;
    private static int statusMove   = 1;
    private static int statusDelete = 2;
    private static int statusRotate = 3;
    /**
     * Source of map keys; it only increments, so keys start at 1 and are never reused, even after
     * clear.
     */
    public         int mLayerCount;
    private        int mCurrentStatus;
    public LinkedHashMap<Integer, DrawtextItem> mBank;
    private        Paint                        rectPaint;
    private        DrawtextClickListener        mDrawtextClickListener;
    /**
     * A value of -1 means no item is selected; ACTION_UP checks for a value above 0 before
     * deleting.
     */
    public         int                          mCurrentItemKey;
    public DrawtextItem mCurrentItem;
    private        float                        mOldx;
    private        float                        mOldy;

    public DrawtextView(Context context) {
        super(context);
        mCurrentItemKey = -1;
        rectPaint = new Paint();
        mBank = new LinkedHashMap<Integer, DrawtextItem>();
        init();
    }

    public DrawtextView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        mCurrentItemKey = -1;
        rectPaint = new Paint();
        mBank = new LinkedHashMap<Integer, DrawtextItem>();
        init();
    }

    public DrawtextView(Context context,
                        AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        mCurrentItemKey = -1;
        rectPaint = new Paint();
        mBank = new LinkedHashMap<Integer, DrawtextItem>();
        init();
    }

    private void init() {
        mCurrentStatus = statusIdle;
        rectPaint.setColor(Color.RED);
        rectPaint.setAlpha(100);
    }

    public void addText(String text) {
        DrawtextItem item = new DrawtextItem(getContext());
        item.init(text, this);
        if (mCurrentItem != null) {
            // Only the previously current item loses its box, which leaves the new item as the one
            // selected.
            mCurrentItem.mIsDrawHelpTool = false;
        }
        mLayerCount++;
        mBank.put(Integer.valueOf(mLayerCount), item);
        mCurrentItem = item;
        mCurrentItemKey = mLayerCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Integer key : mBank.keySet()) {
            DrawtextItem item = mBank.get(key);
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = super.onTouchEvent(event);
        int action = event.getAction();
        float px = event.getX();
        float py = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Every item is checked without breaking, so when touches overlap, the last matching
            // item in map order ends up as the current one. For each item, delete is checked
            // first, then rotate, then the body.
            for (Iterator<Integer> iterator = mBank.keySet().iterator(); iterator.hasNext(); ) {
                Integer key = iterator.next();
                DrawtextItem item = mBank.get(key);
                // Touching delete only arms the deletion; the item is removed on lift, and only if
                // the finger has stayed on the handle.
                if (item.mDetectDeleteRectF.contains(px, py)) {
                    mCurrentItem = item;
                    mCurrentItemKey = key.intValue();
                    mCurrentStatus = statusDelete;
                    retValue = true;
                    continue;
                }
                if (item.mDetectRotateRectF.contains(px, py)) {
                    mCurrentItem = item;
                    mCurrentItemKey = key.intValue();
                    mCurrentItem.mIsDrawHelpTool = true;
                    mCurrentStatus = statusRotate;
                    // The start point is recorded so that each ACTION_MOVE passes only the step
                    // since the previous event.
                    mOldx = px;
                    mOldy = py;
                    if (mDrawtextClickListener != null) {
                        mDrawtextClickListener.onRotateListener(item);
                    }
                    retValue = true;
                    continue;
                }
                if (!item.contains(px, py)) {
                    continue;
                }
                mCurrentItem = item;
                mCurrentItemKey = key.intValue();
                mCurrentItem.mIsDrawHelpTool = true;
                mCurrentStatus = statusMove;
                mOldx = px;
                mOldy = py;
                // 取消之前选中的item的辅助框
                for (Integer key1 : mBank.keySet()) {
                    DrawtextItem otherItem = mBank.get(key1);
                    // This stops after the first other item whose box is shown.
                    if (key1.intValue() != mCurrentItemKey && otherItem.mIsDrawHelpTool) {
                        otherItem.mIsDrawHelpTool = false;
                        break;
                    }
                }

                invalidate();
                if (mDrawtextClickListener != null) {
                    mDrawtextClickListener.onMoveListener(item);
                }
                retValue = true;
            }

            // An empty tap deselects. Since retValue stays false here, Android sends no more
            // events of this gesture to the view, unless super.onTouchEvent consumed it.
            if (!retValue &&
                mCurrentItem != null &&
                mCurrentStatus == statusIdle) {
                mCurrentItem.mIsDrawHelpTool = false;
                mCurrentItem = null;
                mCurrentItemKey = -1;
                invalidate();
                if (mDrawtextClickListener != null) {
                    mDrawtextClickListener.onIdleListener();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mCurrentStatus == statusMove) {
                float dx = px - mOldx;
                float dy = py - mOldy;
                if (mCurrentItem != null) {
                    mCurrentItem.updatePos(dx, dy);
                    invalidate();
                }
                // The reference point moves with the finger, so updatePos receives per-event
                // deltas, not the offset from the down point.
                mOldx = px;
                mOldy = py;
            } else if (mCurrentStatus == statusRotate) {
                float dx = px - mOldx;
                float dy = py - mOldy;
                if (mCurrentItem != null) {
                    mCurrentItem.updateRotateAndScale(dx, dy);
                    invalidate();
                }
                mOldx = px;
                mOldy = py;
            } else if (mCurrentStatus == statusDelete &&
                       !mCurrentItem.mDetectDeleteRectF.contains(px, py)) {
                mCurrentStatus = statusIdle;
            }
            retValue = true;
            break;
        case MotionEvent.ACTION_UP:
        // ACTION_CANCEL takes the same path as a lift, so a cancelled touch that is still on the
        // delete handle also deletes the item.
        case MotionEvent.ACTION_CANCEL:
            if (mCurrentItemKey > 0 &&
                mCurrentStatus == statusDelete) {
                mBank.remove(Integer.valueOf(mCurrentItemKey));
                mCurrentItem = null;
                mCurrentItemKey = -1;
                invalidate();
                if (mDrawtextClickListener != null) {
                    mDrawtextClickListener.onDeleteListener();
                }
            }
            retValue = false;
            mCurrentStatus = statusIdle;
            break;
        }
        return retValue;
    }

    /**
     * Returns the live map, so changes made by a caller show up on the next draw.
     */
    public LinkedHashMap<Integer, DrawtextItem> getBank() {
        return mBank;
    }

    /**
     * Only the map is emptied; mLayerCount and the current item fields keep their values, so new
     * keys continue from the old count.
     */
    public void clear() {
        mBank.clear();
        invalidate();
    }

    /**
     * A single listener is kept; passing null stops the callbacks because each call site checks
     * for null.
     */
    public void setOnStickerClickeListener(DrawtextClickListener listener) {
        mDrawtextClickListener = listener;
    }
}

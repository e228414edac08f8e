/*
 * Horizontal RecyclerView that scrolls back and forth between its first and last items without
 * user input. An AutoPollTask, holding the view weakly, re-posts itself every 16 ms once start()
 * is called. On each run it checks whether the first item sits at the left screen edge or the last
 * item's right edge fits on screen, and smooth-scrolls toward the opposite end. Touch handling
 * stops and restarts the task based on the running and canRun flags, and horizontal drags are
 * claimed from parent views.
 */
package com.android.allin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.allin.AppManager;
import com.android.allin.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 自动轮播
 */

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * Static, so every instance shares it. It holds the item count recorded by the first run that
     * sees it unset.
     */
    private static  Integer currCount;
    private Context context;
    /**
     * Delay between runs in milliseconds, roughly one frame at 60 fps.
     */
    private static final long TIME_AUTO_POLL = 16;
    AutoPollTask autoPollTask;
    private float lastX;
    private float lastY;
    private boolean running;
    private boolean canRun;


    /**
     * 自动轮播任务
     */
    static class AutoPollTask implements Runnable {
        /**
         * isRuning is true while a scroll toward one end is in progress, which blocks a new scroll
         * from starting. flag_index 1 means heading for the first item, and 0 means heading for
         * the last.
         */
        private boolean isRuning=false;
        private int flag_index=0;//滚动方向
        private final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference<AutoPollRecyclerView>(reference);

        }

        /**
         * True when the view's left edge on screen lies in [0, 10). For example, x = 4 passes,
         * while x = -20 (partly scrolled off) or x = 300 fails. A null view, meaning the item is
         * not laid out, counts as not shown.
         */
        public boolean isAllShow(View targetView){
            if(targetView==null){
                return (false);
            }
            int[] targetRectInfo = new int[4];// 0,1位左上角坐标,2,3位宽高
            int[] targetLocation = new int[2];
            // 获取目标View矩形
            targetView.getLocationOnScreen(targetLocation);
            targetRectInfo[0] = targetLocation[0];
            targetRectInfo[1] = targetLocation[1];
            // Measuring with UNSPECIFIED gives the view's natural size, but only the x position
            // decides the result here.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            targetView.measure(widthMeasureSpec, heightMeasureSpec);
            int targetViewWidth = targetView.getMeasuredWidth();
            int targetViewHeight = targetView.getMeasuredHeight();
            targetRectInfo[2] = targetViewWidth;
            targetRectInfo[3] = targetViewHeight;
            if(targetRectInfo[0]<10 && targetRectInfo[0]>=0){
                return (true);
            }
            return (false);
        }
        public boolean isLastAllShow(View targetView){
            if(targetView==null){
                return (false);
            }
            int[] targetRectInfo = new int[4];// 0,1位左上角坐标,2,3位宽高
            int[] targetLocation = new int[2];
            // 获取目标View矩形
            targetView.getLocationOnScreen(targetLocation);
            targetRectInfo[0] = targetLocation[0];
            targetRectInfo[1] = targetLocation[1];
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            targetView.measure(widthMeasureSpec, heightMeasureSpec);
            int targetViewWidth = targetView.getMeasuredWidth();
            int targetViewHeight = targetView.getMeasuredHeight();
            targetRectInfo[2] = targetViewWidth;
            targetRectInfo[3] = targetViewHeight;
            // Width of the current activity's screen, looked up on every run.
            int screenHeight =AppUtils.getScreenWidth(AppManager.getAppManager().currentActivity());
            // True when the right edge fits on screen. For example, with a 1080 px screen, x = 900
            // and width 150 give 1050, so the last item counts as fully shown.
            if(screenHeight>=(targetRectInfo[0]+targetRectInfo[2])){
                return (true);
            }
            return (false);
        }

        @Override
        public void run() {
            AutoPollRecyclerView mRecyclerView = mReference.get();
            if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
                return;
            }

            // The first run records the adapter's count. A later mismatch resets the direction and
            // running flag so the next run picks a scroll afresh.
            if(currCount==null){
                currCount=((LinearLayoutManager) mRecyclerView.getLayoutManager()).getItemCount();
            } else if(currCount!=((LinearLayoutManager) mRecyclerView.getLayoutManager()).getItemCount()){
                //发生了数据变化
                flag_index=0;
                isRuning=false;
            }

            int firstCompletelyPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // The adapter must be set, because its count is read on every run.
            int scrollbarPosition = mRecyclerView.getAdapter().getItemCount() ;

            // An empty adapter only schedules the next run here and skips the rest of this pass.
            if(mRecyclerView.getAdapter().getItemCount()==0){
                mRecyclerView.postDelayed(mRecyclerView.autoPollTask, TIME_AUTO_POLL);
                return;
            }
            // findViewByPosition returns null for items not currently laid out, so an off-screen
            // end counts as not shown.
            View itemView=((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(0);
            View itemLastView=((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(mRecyclerView.getAdapter().getItemCount()-1);
            boolean ishead= isAllShow(itemView);
            boolean last= isLastAllShow(itemLastView);
                // With the last item in view it scrolls back to position 0. With the first item at
                // the edge it scrolls to the end. Either scroll starts only when none is already
                // in progress.
                if(last && !isRuning){
                    mRecyclerView.smoothScrollToPosition(0);
                    flag_index=1;
                    isRuning=true;
                }else if(ishead && !isRuning){
                    mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount()-1);
                    flag_index=0;
                    isRuning=true;
                }

            // The scroll counts as finished once the end it was heading for is reached, which
            // allows the opposite scroll on a later run.
            if(flag_index==1 && ishead){
                isRuning=false;
            } else if(flag_index==0 && last){
                isRuning=false;
            }

            // Each run schedules the next one, so the loop continues until stop() removes the
            // pending callback.
            mRecyclerView.postDelayed(mRecyclerView.autoPollTask, TIME_AUTO_POLL);
        }
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        autoPollTask = new AutoPollTask(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        boolean rtn = b;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                rtn = b;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal travel at least as large as vertical claims the gesture and tells
                // parents not to intercept, keeping sideways drags in this list. For example, dx
                // 30 and dy 10 is claimed, while dx 5 and dy 20 falls back to RecyclerView's own
                // decision.
                float sumX = Math.abs(ev.getX() - lastX);
                float sumY = Math.abs(ev.getY() - lastY);
                if (sumX > 0 || sumY > 0) {
                    if (sumX >= sumY) {
                        requestDisallowInterceptTouchEvent(true);
                        rtn = true;
                    }
                }
                break;
            // Lifting the finger never intercepts, so the up event reaches the child under it.
            case MotionEvent.ACTION_UP:
                rtn =false;
                break;
        }
        return rtn;
    }
    /**
     * Schedules only the first run; AutoPollTask re-posts itself after that.
     */
    public void start() {
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses the polling while running is set, and lifting resumes it only
                // when canRun is set.
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}

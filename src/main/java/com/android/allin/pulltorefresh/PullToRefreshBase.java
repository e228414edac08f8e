/*
 * A vertical LinearLayout stacks a header StateView, the subclass's scrolling view filling the
 * remaining height, and a footer StateView. Every touch goes to a PullTracker, which decides from
 * the drag direction and from whether the view can scroll further which end, if any, the gesture
 * pulls. The pulled StateView grows with the finger; a release past its threshold turns it into a
 * loading bar and calls the listener. It stays that way until onRefreshComplete resets both ends.
 * StateView and PullTracker are public static, and a list with its own end rows can drive them
 * through onListIntercept and onListTouch.
 */
package com.android.allin.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上面是刷新头，中间是可滚动的控件（getRefreshableView），下面是加载脚。
 * 控件滚到顶后继续下拉、松手即调用 OnRefreshListener.onRefresh；滚到底后继续上拉、松手即调用 onLoading；
 * 头或脚一直显示“正在…”，直到调用方 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 上拉加载更多 */
        void onLoading();
    }

    private final T refreshableView;
    private final StateView header;
    private final StateView footer;
    /**
     * May stay null; a pull then still switches its end to loading, and it stays there until
     * onRefreshComplete.
     */
    private OnRefreshListener listener;
    private final PullTracker tracker;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new StateView(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new StateView(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // Called from the base constructor, before the subclass's own field initializers have run,
        // so the implementation must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scrolling view all the height the header and footer
        // leave free.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tracker = new PullTracker(context, header, footer) {
            @Override
            protected boolean atTop() {
                // canScrollVertically(-1) asks whether the view can still scroll up, so false
                // means its content is at the top.
                return !refreshableView.canScrollVertically(-1);
            }

            @Override
            protected boolean atBottom() {
                return !refreshableView.canScrollVertically(1);
            }

            @Override
            protected void onPulled(StateView which) {
                if (listener != null) {
                    // The end is told apart by identity against the header instance.
                    if (which == header) {
                        listener.onRefresh();
                    } else {
                        listener.onLoading();
                    }
                }
            }
        };
    }

    /** Builds the scrolling view that sits between the header and the footer. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Hides the header or footer that shows the running refresh or load. */
    public void onRefreshComplete() {
        // Both ends are reset because either one may be the end that is loading.
        header.reset();
        footer.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false while the child scrolls normally and true from the move that starts a
        // pull, so the rest of that gesture comes to onTouchEvent.
        return tracker.onTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tracker.onTouch(ev);
        // Always true, so this view keeps receiving the gesture even when the child did not
        // consume the down event.
        return true;
    }

    /**
     * 列表一端的状态条：拉动时随手指变高，显示“下拉/松开/正在…”；高度只由 onMeasure 决定，
     * 所以能放在任何父控件里。
     */
    public static class StateView extends LinearLayout {

        /**
         * These values also index texts for PULL, RELEASE and LOADING; DONE has no text and is set
         * only by reset, never passed to show.
         */
        private static final int PULL = 0;
        private static final int RELEASE = 1;
        private static final int LOADING = 2;
        private static final int DONE = 3;

        private final String[] texts;
        private final TextView text;
        private final ProgressBar progress;
        private final int threshold;
        private int state = DONE;
        private int visibleHeight;
        private boolean enabled = true;

        public StateView(Context context, String pull, String release, String loading) {
            super(context);
            texts = new String[]{pull, release, loading};
            setGravity(Gravity.CENTER);
            // 56 dp in pixels. For example, at density 2 the threshold is 112 px, the progress bar
            // 56 px square, and the text padding 18 px.
            threshold = (int) (56 * context.getResources().getDisplayMetrics().density);
            progress = new ProgressBar(context);
            int size = threshold / 2;
            addView(progress, new LayoutParams(size, size));
            text = new TextView(context);
            text.setTextColor(Color.parseColor("#666666"));
            text.setPadding(threshold / 6, 0, 0, 0);
            addView(text);
            reset();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to visibleHeight whatever the parent offers, so 0 hides the bar
            // and a pull stretches it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(visibleHeight, MeasureSpec.EXACTLY));
        }

        private void setVisibleHeight(int height) {
            visibleHeight = height;
            requestLayout();
        }

        /** A disabled end never shows and cannot be pulled. */
        public void setPullEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                reset();
            }
        }

        boolean canPull() {
            return enabled && state != LOADING;
        }

        boolean isLoading() {
            return state == LOADING;
        }

        void pull(float distance) {
            // The bar grows at half the finger distance. At density 2, a 300 px drag gives 150 px,
            // which is past 112, so the bar shows RELEASE; a 200 px drag gives 100 px and shows
            // PULL.
            setVisibleHeight((int) Math.max(0, distance / 2));
            show(visibleHeight >= threshold ? RELEASE : PULL);
        }

        /** @return true when the pull went far enough to start loading */
        boolean release() {
            // Only a bar pulled past the threshold starts loading; a short pull collapses back to
            // zero height.
            if (state == RELEASE) {
                setLoading();
                return true;
            }
            reset();
            return false;
        }

        void setLoading() {
            // While loading, the bar holds exactly the threshold height.
            setVisibleHeight(threshold);
            show(LOADING);
        }

        public void reset() {
            state = DONE;
            setVisibleHeight(0);
        }

        private void show(int state) {
            this.state = state;
            text.setText(texts[state]);
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
        }
    }

    /**
     * 跟踪一次触摸：在顶端往下拉时拉出头，在底端往上拉时拉出脚，松手时够远就回调 onPulled。
     */
    public abstract static class PullTracker {

        private final StateView header;
        private final StateView footer;
        private final int touchSlop;
        private float downY;
        private StateView pulling;

        public PullTracker(Context context, StateView header, StateView footer) {
            this.header = header;
            this.footer = footer;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        protected abstract boolean atTop();

        protected abstract boolean atBottom();

        protected abstract void onPulled(StateView which);

        /** @return true while this gesture is pulling a header or footer */
        public boolean onTouch(MotionEvent ev) {
            // Uses the masked action so a second finger's pointer events do not fall into the
            // cases below.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts with no end pulled and measures from this point.
                    downY = ev.getY();
                    pulling = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    if (pulling == null) {
                        // The drag must pass the system touch slop, and the header is checked
                        // first. A null end, a disabled end or an end already loading is never
                        // pulled.
                        if (dy > touchSlop && header != null && header.canPull() && atTop()) {
                            pulling = header;
                        } else if (dy < -touchSlop && footer != null && footer.canPull() && atBottom()) {
                            pulling = footer;
                        } else if (!atTop() && !atBottom()) {
                            // The list scrolls on its own; a pull counts from where it reaches an end.
                            downY = ev.getY();
                        }
                    }
                    if (pulling != null) {
                        // The distance counts in the pull direction and is clamped at 0, so
                        // dragging back past the start leaves the same end owning the gesture,
                        // just collapsed.
                        pulling.pull(Math.max(0, pulling == header ? dy : -dy));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling != null) {
                        StateView which = pulling;
                        pulling = null;
                        // A cancel never starts loading. A short up has already reset itself
                        // inside release, so the reset below matters mostly for a cancel.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && which.release()) {
                            onPulled(which);
                        } else if (!which.isLoading()) {
                            which.reset();
                        }
                        // The up or cancel that ends a pull is consumed, so the scrolling view
                        // does not treat it as a tap.
                        return true;
                    }
                    break;
            }
            return false;
        }

        /**
         * For a list whose header or footer is a row of its own: its onInterceptTouchEvent passes each event
         * here. A row that takes the touch keeps the down event from onTouchEvent; the pull starts here.
         */
        public void onListIntercept(MotionEvent ev) {
            // Only the down is fed here, to set downY and clear pulling; moves and ups arrive
            // through onListTouch.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onTouch(ev);
            }
        }

        /**
         * The list's onTouchEvent passes each event here first and handles it itself only on false; when a
         * pull starts, the list's own gesture is ended with a cancel through endListTouch.
         */
        public boolean onListTouch(MotionEvent ev) {
            // Records whether no pull was running before this event, so the cancel is sent only on
            // the event that starts a pull.
            boolean starting = pulling == null;
            if (onTouch(ev)) {
                if (starting) {
                    // A copy is changed into the cancel so the caller's event is left as it was;
                    // the copy is recycled once endListTouch returns.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    endListTouch(cancel);
                    cancel.recycle();
                }
                return true;
            }
            return false;
        }

        /** Gives the cancel to the list's own touch handling (its super.onTouchEvent); with onListTouch only. */
        protected void endListTouch(MotionEvent cancel) {
        }
    }
}

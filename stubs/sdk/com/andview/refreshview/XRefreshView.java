/*
 * Stand-in for XRefreshView (com.andview.refreshview), a pull-to-refresh library no registry
 * serves: a vertical layout of a header, the list it wraps and a footer. Pulling the list down
 * from its top refreshes; pulling it up from its bottom, or a footer click, loads more. Both reach
 * the listener, and the load-more states reach a footer that is an IFooterCallBack.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        /** The older form of onRefresh(boolean); this view calls onRefresh(boolean). */
        void onRefresh();

        /** isPullDown: true when the user pulled, false when startRefresh asked. */
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** direction: how far the finger moved when it let go, down positive. */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener listener;
    private View header;
    private View footer;
    private IFooterCallBack footerCallBack;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;

    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final float threshold;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private float offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** true: pulling up past the threshold loads at once; false: a release or a click loads. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** true: letting go of a pull-up past the threshold loads more. */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /** true: the list follows the finger while it is pulled up. */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /** This view keeps no "all loaded" state, so pulling up always stays possible. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void setCustomHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fitContent();
    }

    public void setCustomFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fitContent();
        footerCallBack = view instanceof IFooterCallBack ? (IFooterCallBack) view : null;
        if (footerCallBack != null) {
            if (!autoLoadMore) {
                footerCallBack.callWhenNotAutoLoadMore(this);
            }
            footerCallBack.onStateReady();
        }
    }

    /** Refreshes as a pull-down does, unless refreshing is off or already running. */
    public void startRefresh() {
        refresh(false);
    }

    public void stopRefresh() {
        refreshing = false;
        // Only a header that is an XRefreshViewHeader hears state changes; the library drives any
        // IHeaderCallBack header.
        if (header instanceof XRefreshViewHeader) {
            ((XRefreshViewHeader) header).onNormal();
        }
    }

    /** Loads more (the footer's click), unless loading more is off or a load is running. */
    public void notifyLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        if (footerCallBack != null) {
            footerCallBack.onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footerCallBack != null) {
            footerCallBack.onStateFinish(true);
        }
    }

    private void refresh(boolean pulled) {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (header instanceof XRefreshViewHeader) {
            ((XRefreshViewHeader) header).onRefreshing();
        }
        if (listener != null) {
            listener.onRefresh(pulled);
        }
    }

    /** The wrapped list: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The list takes the height the header and footer leave. */
    private void fitContent() {
        View content = content();
        if (content != null && content.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
        }
    }

    /** Starts a pull when the finger has moved dy from where it went down and the list allows. */
    private boolean startDrag(float dy) {
        View content = content();
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop && pullRefreshEnable && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && pullLoadEnable && !content.canScrollVertically(1)) {
            dragging = -1;
            if (footerCallBack != null) {
                footerCallBack.show(true);
            }
        }
        return dragging != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
            offset = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            return startDrag(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                offset = 0;
                return pullRefreshEnable || pullLoadEnable;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !startDrag(ev.getY() - downY)) {
                    return true;
                }
                // Half the finger's way, so the pull feels held back.
                offset = (ev.getY() - downY) / 2;
                if (dragging == 1) {
                    offset = Math.max(0, offset);
                    content.setTranslationY(offset);
                    if (header instanceof XRefreshViewHeader) {
                        ((XRefreshViewHeader) header).onPull(offset / threshold);
                    }
                    if (listener != null) {
                        listener.onHeaderMove(offset / threshold, (int) offset);
                    }
                } else {
                    offset = Math.min(0, offset);
                    if (recyclerViewPullUp) {
                        content.setTranslationY(offset);
                    }
                    boolean past = -offset >= threshold;
                    // Auto load-more here still needs a pull past the threshold; in the library it
                    // starts as soon as the list scrolls to its bottom.
                    if (past && autoLoadMore) {
                        dragging = 0;
                        content.setTranslationY(0);
                        notifyLoadMore();
                    } else if (footerCallBack != null) {
                        if (past) {
                            footerCallBack.onReleaseToLoadMore();
                        } else {
                            footerCallBack.onStateReady();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    // The list snaps back at once; the library animates it back.
                    content.setTranslationY(0);
                    if (listener != null) {
                        listener.onRelease(ev.getY() - downY);
                    }
                    boolean past = Math.abs(offset) >= threshold;
                    if (dragging == 1) {
                        if (past && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            refresh(true);
                        } else if (header instanceof XRefreshViewHeader) {
                            ((XRefreshViewHeader) header).onNormal();
                        }
                    } else if (past && releaseToLoadMore && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        notifyLoadMore();
                    } else if (footerCallBack != null) {
                        footerCallBack.onStateReady();
                    }
                }
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

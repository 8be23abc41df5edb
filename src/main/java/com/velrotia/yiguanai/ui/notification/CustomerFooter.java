package com.velrotia.yiguanai.ui.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.Utils;
import com.velrotia.yiguanai.R;

/**
 * Footer for XRefreshView that switches between a hint label, a progress bar and a click label.
 * Collapsing is done by height, not visibility.
 */
public class CustomerFooter extends LinearLayout implements IFooterCallBack {

    private Context mContext;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private TextView mClickView;

    private RecyclerView recyclerView;
    public CustomerFooter(Context context) {
        super(context);
        initView(context);
    }

    public CustomerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Optional. Without it, callWhenNotAutoLoadMore leaves the footer's shown state as it is.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        if (null != recyclerView) {
            show(Utils.isRecyclerViewFullscreen(recyclerView));
        }
        mClickView.setText(R.string.xrefreshview_footer_hint_click);
        mClickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setVisibility(View.VISIBLE);
        mClickView.setText(R.string.xrefreshview_footer_hint_click);
    }

    @Override
    public void onStateRefreshing() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mClickView.setVisibility(View.GONE);
        mHintView.setText(R.string.xrefreshview_footer_hint_release);
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setVisibility(View.VISIBLE);
        mClickView.setText(R.string.xrefreshview_footer_hint_release);
    }

    @Override
    public void onStateFinish(boolean hideFooterWhenComplete) {
        // true shows the normal hint and false the fail hint. The progress bar and click label are
        // hidden either way.
        if (hideFooterWhenComplete) {
            mHintView.setText(R.string.xrefreshview_footer_hint_normal);
        } else {
            mHintView.setText(R.string.xrefreshview_footer_hint_fail);
        }
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mClickView.setVisibility(View.GONE);
    }

    @Override
    public void onStateComplete() {
        mHintView.setText(R.string.xrefreshview_footer_hint_complete);
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        show(true);
    }

    /**
     * 隐藏或显示底部视图
     *
     * @param show
     *            true:表示显示;false:表示隐藏;
     */
    @Override
    public void show(boolean show) {
        this.showing = show;
        if (show) {
            mContentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            mContentView.setLayoutParams(mContentView.getLayoutParams());
        } else {
            mContentView.getLayoutParams().height = 0;
            mContentView.setLayoutParams(mContentView.getLayoutParams());
        }
    }

    private boolean showing = false;

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;

        // Inflating with this as root attaches the layout to the footer and returns the footer
        // itself, so the params set below are the footer's own.
        ViewGroup moreView = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.xrefreshview_footer, this);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // show() edits this view's layout params later, and those params exist only because the
        // layout was attached above.
        mContentView = moreView.findViewById(R.id.xrefreshview_footer_content);
        mContentView.setBackgroundColor(getResources().getColor(R.color
                .gray_background2));
        mProgressBar = moreView.findViewById(R.id.xrefreshview_footer_progressbar);
        mHintView = moreView.findViewById(R.id.xrefreshview_footer_hint_textview);
        mClickView = moreView.findViewById(R.id.xrefreshview_footer_click_textview);
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}

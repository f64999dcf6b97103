/*
 * Wraps the library pull-to-refresh layout so that each refresh or load-more gesture is forwarded
 * to one optional plain callback. Before forwarding, it schedules a 5000 ms automatic finish as a
 * fallback. Callers end the state early through setRefreshing or setLoadMore.
 */
package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 对SmartRefresh的封装
 */
public class CjyyRefreshLayout extends SmartRefreshLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private RefreshListener mRefreshListener = null;
    private LoadMoreListener mLoadMoreListener = null;


    public CjyyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Schedules the refresh to end after 5000 ms, marked unsuccessful and with
                // no-more-data off, so the header closes even if the callback never reports back.
                refreshlayout.finishRefresh(5000,false,false);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });

        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(5000);
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * 结束加载更多
     */
    public void setLoadMore(boolean isLoadMore) {
        // The flag is passed to the library as the success result, so false still finishes
        // loading, only marked as failed.
        super.finishLoadMore(isLoadMore);
    }

    /**
     * 关闭刷新
     */
    public void setRefreshing(boolean mIsRefreshing) {
        super.finishRefresh(mIsRefreshing);
    }
}

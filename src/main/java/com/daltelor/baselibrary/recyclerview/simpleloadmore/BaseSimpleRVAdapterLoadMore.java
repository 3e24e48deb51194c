package com.daltelor.baselibrary.recyclerview.simpleloadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daltelor.baselibrary.R;
import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.baselibrary.recyclerview.simpleloadmore.loadmoreview.SimpleLoadMoreView;

import java.util.List;

/**
 * Adds paging: once a loading-more listener is set and there is data, a footer row follows the
 * data. When the footer scrolls into view the listener is called, once, until setLoadMoreComplete;
 * after setNoMore it is not called again until the data is cleared.
 */
public abstract class BaseSimpleRVAdapterLoadMore<T> extends BaseSimpleRVAdapter<T> {
    /**
     * The footer's view type: a layout id, so it differs from small constants and from the layout
     * ids subclasses use as view types.
     */
    private static final int TYPE_LOAD_MORE = R.layout.base_load_more;
    private LoadingMoreListener mLoadingMoreListener;
    private SimpleLoadMoreView mLoadMoreView;
    private boolean mLoading;
    private boolean mNoMore;

    public interface LoadingMoreListener {
        void onLoadingMore();
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Also called after a layout that changes the visible rows.
            if (hasFooter() && !mLoading && !mNoMore
                    && recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1) != null) {
                mLoading = true;
                updateLoadMoreView();
                // Posted so the listener never runs inside a layout pass.
                recyclerView.post(() -> {
                    if (mLoadingMoreListener != null) {
                        mLoadingMoreListener.onLoadingMore();
                    }
                });
            }
        }
    };

    public void setLoadingMoreListener(LoadingMoreListener listener) {
        mLoadingMoreListener = listener;
    }

    public void setLoadingMoreView(SimpleLoadMoreView view) {
        mLoadMoreView = view;
    }

    public void setLoadMoreComplete() {
        mLoading = false;
        updateLoadMoreView();
    }

    public void setNoMore() {
        mLoading = false;
        mNoMore = true;
        updateLoadMoreView();
    }

    /**
     * Clearing starts paging over, so a later page may be loaded again.
     */
    @Override
    public void clear() {
        mNoMore = false;
        super.clear();
    }

    private boolean hasFooter() {
        return mLoadingMoreListener != null && getDataCount() > 0;
    }

    private void updateLoadMoreView() {
        if (mLoadMoreView != null) {
            mLoadMoreView.update(mLoading, mNoMore);
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    /**
     * Positions past the data are the footer; subclasses call super for those.
     */
    @Override
    public int getItemViewType(int position) {
        return position >= getDataCount() ? TYPE_LOAD_MORE : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOAD_MORE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        if (mLoadMoreView == null || mLoadMoreView.getParent() != null) {
            mLoadMoreView = new SimpleLoadMoreView(parent.getContext());
        }
        mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(mLoadMoreView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            mLoadMoreView = (SimpleLoadMoreView) holder.itemView;
            updateLoadMoreView();
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mScrollListener);
    }
}

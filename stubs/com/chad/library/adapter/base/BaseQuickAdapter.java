package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the quick-adapter library (not served): a RecyclerView adapter that inflates one
 * layout per item and binds it in {@link #convert}, with an empty view, item-child clicks and
 * load-more requests made when the last item binds.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View mEmptyView;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    private boolean showsEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_EMPTY) {
            view = mEmptyView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            return;
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1 && mLoadMoreEnabled && !mLoading && !mLoadMoreEnd
                && mLoadMoreListener != null) {
            mLoading = true;
            // Posted: the listener may change the data, which is not allowed during a bind.
            mRecyclerView.post(mLoadMoreListener::onLoadMoreRequested);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
    }

    /**
     * The requested load is done; the next bind of the last item may request again.
     */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /**
     * The requested load failed; like loadMoreComplete, the next bind of the last item may
     * request again.
     */
    public void loadMoreFail() {
        mLoading = false;
    }

    /**
     * There is nothing more to load; no more requests are made.
     */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /**
     * Shown as the only item while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        if (mData.size() == 1 && mEmptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * The view with the given id in the item laid out at position, or null if none is.
     */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.getView(viewId);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}

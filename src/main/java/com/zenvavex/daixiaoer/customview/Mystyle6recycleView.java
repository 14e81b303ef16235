/*
 * RecyclerView that makes its own adapter and hands row creation, binding and view types to a
 * caller-supplied adapterItemView. The caller sets the adapterItemView first, then calls setData;
 * the first setData installs a vertical LinearLayoutManager and the inner adapter, and later calls
 * refresh the whole list. Rows reach the delegate as plain Objects, so it casts them itself.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose rows are made and filled by an adapterItemView.
 */
public class Mystyle6recycleView extends RecyclerView {

    public interface adapterItemView {
        RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType);

        /**
         * The inner adapter ignores the boolean result.
         */
        boolean onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object item);

        /**
         * Receives both the item and its position, so view types can depend on either.
         */
        int getItemViewType(Object item, int position);
    }

    private adapterItemView mAdapterItemView;
    /**
     * Starts empty so the adapter reports zero rows before setData; setData keeps the caller's
     * list itself, so later edits to it show only after another setData.
     */
    private List<?> mData = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();

    public Mystyle6recycleView(Context context) {
        super(context);
    }

    public Mystyle6recycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mystyle6recycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapterItemView(adapterItemView itemView) {
        mAdapterItemView = itemView;
    }

    public void setData(List<?> list) {
        mData = list;
        // Checking getAdapter lets setData run many times without replacing the layout manager;
        // setting the adapter causes the first full bind, so no notify is needed then.
        if (getAdapter() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every callback reads mAdapterItemView and mData at call time, so a later setAdapterItemView
     * affects holders created and bound from then on.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapterItemView.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Hands over the row object at this position so the delegate needs no list of its own.
            mAdapterItemView.onBindViewHolder(holder, position, mData.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapterItemView.getItemViewType(mData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}

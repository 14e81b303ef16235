/*
 * RecyclerView adapter for product lists: each row is inflated from a layout chosen by the
 * constructor, bound from the ProdectBean at its position, and its clicks go to an RvListener.
 * Subclasses reuse it with another layout through the protected constructor; views absent from
 * that layout, such as the condition text, are skipped.
 */
package com.zenvavex.daixiaoer.customview.rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.customview.RecommendLoanlistFirst;
import com.zenvavex.daixiaoer.customview.rv.RvListener;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.utils.ImageLoad;

import java.util.List;

/**
 * A product cell per item: icon, title and amount. A click reports the view id and the position.
 */
public class IndexRv1Adapter extends RecyclerView.Adapter<IndexRv1Adapter.Holder> {

    private final Context mContext;
    /**
     * Kept by reference; after changing the list the caller notifies this adapter.
     */
    private final List<ProdectBean> mList;
    private final RvListener mListener;
    /**
     * Row layout for every position; the public constructor uses item_index_rv.
     */
    private final int mLayout;

    public IndexRv1Adapter(Context context, List<ProdectBean> list, RvListener listener) {
        this(context, list, listener, R.layout.item_index_rv);
    }

    protected IndexRv1Adapter(Context context, List<ProdectBean> list, RvListener listener, int layout) {
        mContext = context;
        mList = list;
        mListener = listener;
        mLayout = layout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context and does not attach, leaving that to
        // RecyclerView.
        return new Holder(LayoutInflater.from(mContext).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ProdectBean bean = mList.get(position);
        ImageLoad.ImageDownload(mContext, bean.getImg_url(), holder.icon);
        holder.title.setText(bean.getTitle());
        // Shares RecommendLoanlistFirst.formatMoney, so amounts read the same as in that list,
        // such as 50000 as 5 with the unit.
        holder.money.setText(RecommendLoanlistFirst.formatMoney(bean.getLoan_money_max()));
        // Layouts without item_rv_condition leave the field null, and binding skips it.
        if (holder.condition != null) {
            holder.condition.setText(bean.getApply_condition());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the position stays correct after
                // inserts or removals since binding; v is the row root, so the id is that root's
                // id.
                mListener.onItemClick(v.getId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks views up once per holder so binding does not search the tree on every bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView money;
        TextView condition;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_rv_icon);
            title = view.findViewById(R.id.item_rv_title);
            money = view.findViewById(R.id.item_rv_money);
            condition = view.findViewById(R.id.item_rv_condition);
        }
    }
}

/*
 * Reuses IndexRv1Adapter for a product list while taking the fouradapter RvListener; an anonymous
 * rv RvListener forwards each click's id and position to it, bridging the two same-shaped
 * interfaces.
 */
package com.zenvavex.daixiaoer.fouradapter;

import android.content.Context;

import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv1Adapter;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;

import java.util.List;

public class IndexGaotongguoAdapter extends IndexRv1Adapter {

    public IndexGaotongguoAdapter(Context context, List<ProdectBean> list, final RvListener listener) {
        super(context, list, new com.zenvavex.daixiaoer.customview.rv.RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                listener.onItemClick(id, position);
            }
        });
    }
}

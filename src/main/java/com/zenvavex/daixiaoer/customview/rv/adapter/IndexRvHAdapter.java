package com.zenvavex.daixiaoer.customview.rv.adapter;

import android.content.Context;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.customview.rv.RvListener;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;

import java.util.List;

/**
 * A full-width product row that also shows the apply condition.
 */
public class IndexRvHAdapter extends IndexRv1Adapter {

    public IndexRvHAdapter(Context context, List<ProdectBean> list, RvListener listener) {
        super(context, list, listener, R.layout.item_index_rv_h);
    }
}

/*
 * Same adapter as IndexRv1Adapter with its default layout; it adds nothing, only a separate type
 * for its list.
 */
package com.zenvavex.daixiaoer.customview.rv.adapter;

import android.content.Context;

import com.zenvavex.daixiaoer.customview.rv.RvListener;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;

import java.util.List;

public class IndexRv2Adapter extends IndexRv1Adapter {

    public IndexRv2Adapter(Context context, List<ProdectBean> list, RvListener listener) {
        super(context, list, listener);
    }
}

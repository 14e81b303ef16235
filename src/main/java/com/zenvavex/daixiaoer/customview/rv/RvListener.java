/*
 * Click callback from the product adapters, passing the clicked view's id and the position.
 */
package com.zenvavex.daixiaoer.customview.rv;

public interface RvListener {
    void onItemClick(int id, int position);
}

/*
 * Click callback with the clicked view's id and the item position, as forwarded by
 * IndexGaotongguoAdapter.
 */
package com.zenvavex.daixiaoer.fouradapter;

public interface RvListener {
    void onItemClick(int id, int position);
}

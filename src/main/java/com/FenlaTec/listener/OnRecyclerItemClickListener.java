/*
 * A callback that receives the clicked view and its integer position in a recycler list.
 */
package com.FenlaTec.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    public void onClickRecyclerItem(View view, int position);
}

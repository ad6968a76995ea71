/*
 * Adds a fixed pixel gap after RecyclerView items, below each item when vertical and to its right
 * otherwise, optionally leaving the last item without a gap.
 */
package com.pelnetia.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecorator(private val offset: Int, private val isVertical : Boolean,private val removeSpaceFromLastItem : Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (removeSpaceFromLastItem){
            // The adapter must be set. With 5 items, position 4 equals itemCount-1 and gets no
            // gap, so none trails the list.
            if (parent.getChildAdapterPosition(view)!=parent.adapter!!.itemCount-1){
                if (isVertical){
                    outRect.bottom = offset
                }else {
                    outRect.right = offset
                }
            }
        }else {
            if (isVertical){
                outRect.bottom = offset
            }else {
                outRect.right = offset
            }
        }
    }
}

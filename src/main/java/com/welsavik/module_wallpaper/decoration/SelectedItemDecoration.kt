package com.welsavik.module_wallpaper.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps of spacing px around the cells of a staggered grid with spanCount columns; the column
 * is the cell's span index, since staggered cells do not follow their position.
 */
class SelectedItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = if (parent.getChildAdapterPosition(view) < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}

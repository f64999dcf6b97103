/*
 * Shows a dialog that lists wallpaper channels in a four-column grid and reports which one the
 * user taps. The adapter is a single object-level instance, so its channel list and selection
 * flags stay across dialog shows; Wallpaper2ClassifyFragment fills it through setList. show()
 * builds a CommonDialog, and ChannelDialogConvertListener attaches the shared adapter to the
 * dialog's RecyclerView. A tap marks that channel as the only selected one, passes its position to
 * the listener and closes the dialog.
 */
package com.welsavik.module_wallpaper.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.model.WallpaperItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import lib.dialog.core.BaseDialog
import lib.dialog.core.CommonDialog

/**
 * 所有频道
 */
object WallpaperChannelDialog {
    /**
     * Because this adapter lives in an object, every dialog instance binds the same data, so a
     * selection made in one show still appears the next time.
     */
    @SuppressLint("StaticFieldLeak")
    private val channelAdapter = object : BaseQuickAdapter<WallpaperItem.Channel, BaseViewHolder>(R.layout.wallpaper_item_channel, arrayListOf()) {
        override fun convert(holder: BaseViewHolder, item: WallpaperItem.Channel) {

            // Views are recycled, so both branches set the background and the text colour;
            // otherwise a reused cell could keep the selected look.
            if (item.isSelected()) {
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_wallpaper_channel_on)
                holder.setTextColor(R.id.item_name, Color.parseColor("#FFFFFF"))
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_wallpaper_channel_def)
                holder.setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
            }

            holder.setText(R.id.item_name, item.getName())

        }
    }

    fun getChannelAdapter() = channelAdapter

    fun show(context: Context, listener: OnChannelSelectListener?) {
        // Outside taps are turned off, so the dialog closes only through the view registered with
        // setDismissId or through a channel tap.
        CommonDialog.create(context).setLayoutId(R.layout.wallpaper_dialog_all_channel)
                .setOutCancel(false)
                .setDimAmount(0.05f)
                .setBackgroundColor(Color.parseColor("#33000000"))
                .setDismissId(R.id.btn_dismiss)
                .setConvertListener(ChannelDialogConvertListener(context, listener))
                .show()
    }


    class ChannelDialogConvertListener(val context: Context, val listener: OnChannelSelectListener?) : BaseDialog.ConvertListener {
        /**
         * The grid uses 4 columns with 10dp spacing converted to pixels.
         */
        override fun bindView(dialog: BaseDialog) {
            val mRecyclerView = dialog.getView(R.id.mRecyclerView) as RecyclerView
            mRecyclerView.layoutManager = GridLayoutManager(context, 4)
            mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))
            mRecyclerView.adapter = getChannelAdapter()
            // The adapter outlives the dialog, so drop its references to this dialog once the list leaves the window.
            mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    getChannelAdapter().setOnItemClickListener(null)
                    mRecyclerView.adapter = null
                }
            })
            // The click listener is set again on every bind, so it always holds the dialog and
            // listener of the current show.
            getChannelAdapter().setOnItemClickListener { _, _, position ->
                getChannelAdapter().data.forEach { item ->
                    item.setSelected(false)
                }
                // All flags are cleared first and then the tapped one is set, so at most one
                // channel is selected; notifyDataSetChanged rebinds every cell so the old
                // highlight goes away.
                getChannelAdapter().data[position].setSelected(true)
                getChannelAdapter().notifyDataSetChanged()


                listener?.onChannelSelected(position)

                // Dismissing detaches the list, and the detach listener above then clears this
                // click listener.
                dialog.dismiss()
            }
        }
    }

    interface OnChannelSelectListener {
        fun onChannelSelected(position: Int)
    }
}

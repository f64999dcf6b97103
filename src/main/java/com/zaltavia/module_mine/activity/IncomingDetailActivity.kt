/*
 * Screen listing income records: it reads the record type from the launch intent, asks the view
 * model for the first page of coin or balance records, and fills a plain list view with one text
 * line per record when the answer arrives.
 */
package com.zaltavia.module_mine.activity

import android.widget.ArrayAdapter
import app.config.observer.DataObserver
import app.mine.viewmodel.IncomeRecordViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq
import kotlinx.android.synthetic.main.activity_incoming_detail.*

/**
 * 类名 : 收益明细, the records of the type in "obj": 0 the coin records, otherwise the balance records
 */
@Route(name = "", path = "/moduleMine/IncomingDetailActivity")
class IncomingDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_detail
    }

    override fun getToolbarTitle(): String {
        return "收益明细"
    }

    override fun initData() {
        val viewModel = IncomeRecordViewModel(application)
        // Only the first page, at most 20 records, is requested.
        val req = RecordListReq(1, 20)
        (if (intent.getIntExtra("obj", 0) == 0) viewModel.loadCoinDetail(req) else viewModel.loadBalanceDetail(req))
            .subscribe(object : DataObserver<RespDTO<IncomeRecordListData>>() {
                override fun onNext(t: RespDTO<IncomeRecordListData>) {
                    // Each record becomes title, num and create_time joined by two spaces, e.g.
                    // "A", "5", "T" give "A  5  T"; each answer replaces the adapter.
                    lv_records.adapter = ArrayAdapter(this@IncomingDetailActivity, android.R.layout.simple_list_item_1,
                        t.data.busData.list.map { "${it.title}  ${it.num}  ${it.create_time}" })
                }
            })
    }
}

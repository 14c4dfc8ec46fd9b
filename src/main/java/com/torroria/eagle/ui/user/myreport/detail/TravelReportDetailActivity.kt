/*
 * Screen for one daily report: it reads the report id from its launch intent, asks the presenter
 * to fetch the report, then fills the text fields and a three-column picture grid from the result.
 */
package com.torroria.eagle.ui.user.myreport.detail

import androidx.recyclerview.widget.GridLayoutManager

import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.DailyReportInfo
import com.torroria.rxpanda.utils.GsonUtil

import kotlinx.android.synthetic.main.activity_report_detail.*

class TravelReportDetailActivity : AppBaseActivity<TravelReportDetailPresenter>(), ITravelReportDetailView {

    private lateinit var id: String

    override fun injectPresenter(): TravelReportDetailPresenter {
        return TravelReportDetailPresenter(this)
    }

    override fun initVariable() {
        intent.run {
            // The launching intent must carry an "id" string extra, because getReportId returns
            // this field when the presenter builds its request.
            id = getStringExtra("id")
        }
    }

    override fun initView() {
        rv_data.layoutManager = GridLayoutManager(this, 3)
        // The grid uses the presenter's adapter, so showInfo only has to swap in new picture data.
        rv_data.adapter = mPresenter.picturesAdapter
    }

    override fun loadData() {
        mPresenter.getDetail()
    }

    override fun getReportId(): String {
        return id
    }

    override fun showInfo(data: DailyReportInfo) {
        tv_name.text = data.duname
        tv_time.text = "日报时间：${data.daddtime}"
        tv_work_done.text = data.dc_ywc
        tv_work_todo.text = data.dc_wwc
        tv_work_coordinate.text = data.dc_xxt
        // dimgs is parsed as a JSON array of image path strings and handed to the shared grid
        // adapter.
        mPresenter.picturesAdapter.setNewData(GsonUtil.gson().fromJson(data.dimgs, List::class.java) as List<String>?)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_report_detail
    }

}

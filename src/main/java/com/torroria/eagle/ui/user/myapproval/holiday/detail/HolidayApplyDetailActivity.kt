/*
 * Shows one holiday application and, when the caller marks the viewer as a leader, lets them
 * approve or refuse it. The launching intent supplies the application id and the leader flag, and
 * initVariable reads them before initView uses the flag. loadData asks the presenter for the
 * record, which comes back through showInfo to fill the text fields and the approval-flow list.
 * Approval results go through the presenter, which can read the id and refusal text through
 * getBbid and getReason and closes the screen through success.
 */
package com.torroria.eagle.ui.user.myapproval.holiday.detail

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.ApplyInfo
import com.torroria.uires.utils.compileSize

class HolidayApplyDetailActivity : AppBaseActivity<HolidayApplyDetailPresenter>(), IHolidayApplyDetailView {

    lateinit var id: String
    /**
     * Defaults to false when the intent has no "leader" extra, so the agree and refuse buttons are
     * hidden.
     */
    private var leader = false
    /**
     * Starts empty and is only filled when the refuse dialog's input callback runs, so an approval
     * never carries a reason.
     */
    var refuseReason = ""

    override fun injectPresenter(): HolidayApplyDetailPresenter {
        return HolidayApplyDetailPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_holiday_apply_detail
    }

    override fun initVariable() {
        id = intent.getStringExtra("id")
        leader = intent.getBooleanExtra("leader", false)
    }

    /**
     * The buttons are shown or hidden on each branch explicitly, so the screen never relies on the
     * layout's default visibility.
     */
    override fun initView() {
        if (leader) {
            findViewById<View>(R.id.agree).visibility = View.VISIBLE
            findViewById<View>(R.id.refuse).visibility = View.VISIBLE
            findViewById<View>(R.id.agree).setOnClickListener {
                val dialog = MaterialDialog.Builder(this)
                        .title(R.string.dialog_title_notice)
                        .content("是否确认同意请假申请？")
                        .positiveText("确认")
                        .negativeText(R.string.text_cancel)
                        .positiveColor(resources.getColor(R.color.colorAccent))
                        .negativeColor(resources.getColor(R.color.colorAccent))
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                            // Runs only after the dialog is dismissed, so the presenter's request
                            // starts with no dialog on screen.
                            mPresenter.approval(true)
                        }
                        .build()
                dialog.compileSize().show()
            }
            findViewById<View>(R.id.refuse).setOnClickListener {
                val dialog = MaterialDialog.Builder(this)
                        .title(R.string.dialog_title_notice)
                        .input("输入拒绝说明", "", true) { _, input ->
                            refuseReason = input.toString()
                            // refuseReason is assigned on the line above, before approval(false),
                            // so getReason returns the text just typed. Because empty input is
                            // allowed, the reason may be an empty string.
                            mPresenter.approval(false)
                        }
                        .positiveText("拒绝")
                        .negativeText(R.string.text_cancel)
                        .positiveColor(resources.getColor(R.color.colorAccent))
                        .negativeColor(resources.getColor(R.color.colorAccent))
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                        }
                        .build()
                dialog.compileSize().show()
            }
        } else {
            findViewById<View>(R.id.agree).visibility = View.GONE
            findViewById<View>(R.id.refuse).visibility = View.GONE
        }

        // The adapter belongs to the presenter, so showInfo can later swap in new rows on that
        // same adapter.
        findViewById<RecyclerView>(R.id.rv_flow).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_flow).adapter = mPresenter.progressAdapter
    }

    override fun loadData() {
        mPresenter.getInfo()
    }

    /**
     * Returns the id read in initVariable, so it must not be called before that step has run.
     */
    override fun getBbid(): String {
        return id
    }

    override fun success() {
        finish()
    }

    override fun getReason(): String {
        return refuseReason
    }

    override fun showInfo(data: ApplyInfo) {
        findViewById<TextView>(R.id.tv_name).text = data.detail.bbuname
        findViewById<TextView>(R.id.tv_start_time).text = "开始时间：" + data.detail.bbstime
        findViewById<TextView>(R.id.tv_end_time).text = "结束时间：" + data.detail.bbetime
        findViewById<TextView>(R.id.tv_holiday_type).text = "请假类型：" + data.detail.tname
        findViewById<TextView>(R.id.tv_note).text = "备注：" + data.detail.bbqjsm
        // Replaces any rows the flow list already had with the approval steps from this response.
        mPresenter.progressAdapter.setNewData(data.check)
    }
}

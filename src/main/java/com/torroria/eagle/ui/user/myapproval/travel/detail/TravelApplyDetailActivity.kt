/*
 * Shows one travel application and, when the caller marks the viewer as a leader, lets them
 * approve or refuse it. initVariable reads the "id" and "leader" intent extras. initView then
 * wires the buttons and points the flow list at the presenter's adapter. loadData asks the
 * presenter for the record, which comes back through showInfo. Both dialogs end in
 * mPresenter.approval. On refusal, the typed text is stored in refuseReason first, so a later
 * getReason call returns it. success closes the screen.
 */
package com.torroria.eagle.ui.user.myapproval.travel.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.ApplyInfo
import com.torroria.uires.utils.compileSize

class TravelApplyDetailActivity : AppBaseActivity<TravelApplyDetailPresenter>(),ITravelApplyDetailView {
    /**
     * Assigned in initVariable from the "id" extra; getBbid reads it, so it must run after
     * initVariable.
     */
    lateinit var id: String
    /**
     * Falls back to false when the "leader" extra is absent, which hides both action buttons.
     */
    private var leader = false
    /**
     * Stays empty until the refuse dialog's input callback stores the typed text.
     */
    var refuseReason = ""

    override fun getBbid(): String {
        return id
    }

    override fun getReason() = refuseReason

    override fun injectPresenter(): TravelApplyDetailPresenter = TravelApplyDetailPresenter(this)

    override fun initVariable() {
        id = intent.getStringExtra("id")
        leader = intent.getBooleanExtra("leader", false)
    }

    override fun initView() {
        if (leader) {
            findViewById<TextView>(R.id.agree).visibility = View.VISIBLE
            findViewById<TextView>(R.id.refuse).visibility = View.VISIBLE
            findViewById<TextView>(R.id.agree).setOnClickListener {
                // Agreeing needs a confirmation; only the positive button calls approval(true),
                // and cancelling just dismisses.
                val dialog = MaterialDialog.Builder(this)
                        .title(R.string.dialog_title_notice)
                        .content("是否确认同意出差申请？")
                        .positiveText("确认")
                        .negativeText(R.string.text_cancel)
                        .positiveColor(resources.getColor(R.color.colorAccent))
                        .negativeColor(resources.getColor(R.color.colorAccent))
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            run {
                                dialog.dismiss()
                                mPresenter.approval(true)
                            }
                        }
                        .build()
                dialog.compileSize().show()
            }
            findViewById<TextView>(R.id.refuse).setOnClickListener {
                // The input callback runs when the positive "拒绝" button is pressed, and the true
                // flag accepts empty text. The reason is saved before approval(false) so getReason
                // already returns it.
                val dialog = MaterialDialog.Builder(this)
                        .title(R.string.dialog_title_notice)
                        .input("输入拒绝说明", "", true)
                        { _, input ->
                            run {
                                refuseReason = input.toString()
                                mPresenter.approval(false)
                            }
                        }
                        .positiveText("拒绝")
                        .negativeText(R.string.text_cancel)
                        .positiveColor(resources.getColor(R.color.colorAccent))
                        .negativeColor(resources.getColor(R.color.colorAccent))
                        .onNegative { dialog, _ -> dialog.dismiss() }
                        .onPositive { dialog, _ ->
                            run {
                                // Only dismisses here; the refusal request itself is sent from the
                                // input callback above.
                                dialog.dismiss()
                            }
                        }
                        .build()
                dialog.compileSize().show()
            }
        } else {
            // Non-leaders get a read-only view with no approve or refuse actions.
            findViewById<TextView>(R.id.agree).visibility = View.GONE
            findViewById<TextView>(R.id.refuse).visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.rv_flow).layoutManager = LinearLayoutManager(this)
        // The adapter belongs to the presenter and starts without data until showInfo fills it.
        findViewById<RecyclerView>(R.id.rv_flow).adapter = mPresenter.progressAdapter
    }

    override fun loadData() {
        // Results arrive asynchronously through showInfo rather than as a return value.
        mPresenter.getInfo()
    }

    override fun success() {
        // Closing the screen is the only reaction to a completed approval.
        finish()
    }

    override fun showInfo(data: ApplyInfo) {
        findViewById<TextView>(R.id.tv_name).text = data.detail.bbuname
        findViewById<TextView>(R.id.tv_time_start).text = "开始时间：" + data.detail.bbstime
        findViewById<TextView>(R.id.tv_time_end).text = "结束时间：" + data.detail.bbetime
        findViewById<TextView>(R.id.tv_target).text = "目的城市：" + data.detail.bbmdcs
        findViewById<TextView>(R.id.tv_person).text = data.detail.bbtxry
        findViewById<TextView>(R.id.tv_reason).text = data.detail.tname
        findViewById<TextView>(R.id.tv_note).text = data.detail.bbccsm
        // Replaces the flow list with the approval steps in data.check.
        mPresenter.progressAdapter.setNewData(data.check)
    }

    override fun bindContentRes(): Int = R.layout.activity_travel_apply_detail

}

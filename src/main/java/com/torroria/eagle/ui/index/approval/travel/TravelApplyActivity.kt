/*
 * Collects a travel application form and hands it to TravelApplyPresenter for submission. Text
 * fields re-run checkEnable on each edit, and the date pickers, the type picker and the
 * member-list result do the same after updating their own state. As a result, submit is enabled
 * only while every required value is present. The presenter reads the form back through the
 * ITravelApplyView getters, and commit is reached only after checkTime compares the chosen
 * calendar days with today.
 */
package com.torroria.eagle.ui.index.approval.travel

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.torroria.appcore.utils.format.FormatFactory
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.HolidayType
import com.torroria.eagle.beans.Member
import com.torroria.eagle.ui.index.approval.member.MemberListActivity
import com.torroria.eagle.ui.user.myapproval.travel.MyTravelApplyActivity
import com.torroria.uires.msgwindow.Toaster
import com.torroria.uires.utils.picker.PickerUtils

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_travel_apply.*
import org.joda.time.DateTime

/**
 * @ Description: 出差申请
 */
class TravelApplyActivity : AppBaseActivity<TravelApplyPresenter>(), ITravelApplyView, TextWatcher {

    /**
     * Rebuilt on each tap of the type field; the confirm and cancel callbacks reach the picker
     * through this field.
     */
    var typesPicker: OptionsPickerView<Any>? = null

    /**
     * Both default to the moment the activity is created; the pickers overwrite them, and
     * checkTime and the day count read them.
     */
    var dateStart = Date()
    var dateEnd = Date()

    override fun injectPresenter(): TravelApplyPresenter {
        return TravelApplyPresenter(this)
    }

    /**
     * Refills the existing list in place, so a picker built afterwards shows the new types.
     */
    override fun setTypes(types: List<HolidayType>) {
        this.holidayTypes.clear()
        this.holidayTypes.addAll(types)
    }

    /**
     * Typed as IPickerViewData for the picker; only HolidayType entries are acted on when chosen.
     */
    var holidayTypes = ArrayList<IPickerViewData>()
    /**
     * Stays empty until a type is picked, which keeps checkEnable false.
     */
    var holidayTypeId = ""

    private var startTime = ""
    private var endTime = ""
    private var days = ""
    private var leaders = ArrayList<Member>()
    override fun getType(): String {
        return holidayTypeId
    }

    override fun getCcsy(): String {
        return et_qjlx.text.toString()
    }

    override fun initView() {
        mToolbar?.showMenu("查看更多")
        mToolbar?.setMenuClickListener {
            val intent = Intent(this@TravelApplyActivity, MyTravelApplyActivity::class.java)
            startActivity(intent)
        }

        tv_start_time.setOnClickListener {
            PickerUtils.getDay(this@TravelApplyActivity, OnTimeSelectListener { date, _ ->
                if (date != null) {
                    // Choosing a start date clears the end date, so submit stays disabled until an
                    // end is picked again.
                    startTime = FormatFactory.DATE.formatTime(date.time, "yyyy-MM-dd")
                    tv_start_time.text = startTime
                    tv_submit.isEnabled = checkEnable()
                    dateStart = date
                    endTime = ""
                    tv_end_time.text = endTime
                    tv_submit.isEnabled = checkEnable()
                    // dateEnd is moved to the new start, so a rejected end pick afterwards
                    // computes 0.00 days rather than an old span.
                    dateEnd = date
                }
            }).show()
        }


        tv_end_time.setOnClickListener {
            PickerUtils.getDay(this@TravelApplyActivity, OnTimeSelectListener { date, _ ->
                if (date != null) {
                    // An end on the same or an earlier instant is refused; the picked date is
                    // stored only in the else branch.
                    if (date.time <= dateStart.time) {
                        Toaster.msg("结束时间必须晚于开始时间").showWarning()
                    } else {
                        endTime = FormatFactory.DATE.formatTime(date.time, "yyyy-MM-dd")
                        tv_end_time.text = endTime
                        tv_submit.isEnabled = checkEnable()
                        dateEnd = date
                    }
                    // Runs for accepted and refused picks alike, using the stored dateEnd.
                    // Example: an end exactly two days after the start gives 172800000 ms /
                    // 86400000 = 2.00.
                    days = String.format("%.2f", (dateEnd.time - dateStart.time).toFloat() / 1000 / 3600 / 24)
                    tv_days.text = days
                }
            }).show()
        }
        iv_add.setOnClickListener {
            val intent = Intent(this@TravelApplyActivity, MemberListActivity::class.java)
            // The current selection is sent under "ids"; the chosen members come back in
            // onActivityResult.
            intent.putStringArrayListExtra("ids", getLeaderIdList())
            startActivityForResult(intent, 100)
        }
        et_jtgj.addTextChangedListener(this)
        et_cfcs.addTextChangedListener(this)
        et_mdcs.addTextChangedListener(this)
        et_ccsm.addTextChangedListener(this)
        tv_submit.setOnClickListener {
            // checkTime runs only on tap, after checkEnable has already enabled the button.
            if (checkTime()) {
                mPresenter.commit()
            }
        }
        et_qjlx.setOnClickListener {
            typesPicker = PickerUtils.makePicker(this@TravelApplyActivity, holidayTypes, OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
                val type = holidayTypes[options1]
                if (type is HolidayType) {
                    holidayTypeId = type.tid.toString()
                    et_qjlx.text = type.tname
                    tv_submit.isEnabled = checkEnable()
                }
            }, object : PickerUtils.OptionsPickerListener {
                override fun confirm(v: View) {
                    // returnData hands the current wheel position to the select listener above
                    // before the picker closes.
                    typesPicker?.returnData()
                    typesPicker?.dismiss()
                }

                override fun cancel() {
                    typesPicker?.dismiss()
                }
            })
            typesPicker?.show()
        }
    }

    override fun loadData() {
        mPresenter.getTravelType()
    }

    override fun initVariable() {}

    override fun bindContentRes(): Int {
        return R.layout.activity_travel_apply
    }

    /**
     * 获取到申请人返回的id,设定重置状态
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned data replaces the whole leader list, whatever the request or result code.
        // Names are shown comma-separated, in the returned order.
        if (data != null) {
            leaders = data.getSerializableExtra("members") as ArrayList<Member>
            val names = ArrayList<String>()
            leaders.forEach { names.add(it.realname.toString()) }
            tv_leaders.text = names.joinToString(",")
            tv_submit.isEnabled = checkEnable()
        }
    }

    override fun getJtgj(): String {
        return et_jtgj.text.toString()
    }

    override fun getDeparture(): String {
        return et_cfcs.text.toString()
    }

    override fun getTarget(): String {
        return et_mdcs.text.toString()
    }

    override fun getStartTime(): String {
        return startTime
    }

    override fun getEndTime(): String {
        return endTime
    }

    override fun getFellow(): String {
        return tv_fellow.text.toString()
    }

    override fun getDays(): String {
        return days
    }

    override fun getRemark(): String {
        return et_ccsm.text.toString()
    }


    override fun getLeaderIds(): ArrayList<String> {
        return getLeaderIdList()
    }

    /**
     * finish runs after the list is opened, so this form leaves the back stack once submitted.
     */
    override fun submitSuccess() {
        Toaster.msg("提交报备成功").showSuccess()
        startActivity(Intent(this, MyTravelApplyActivity::class.java))
        finish()
    }

    /**
     * One id per member, in leaders order; the list is empty when no leader is chosen, which
     * checkEnable treats as incomplete.
     */
    private fun getLeaderIdList(): ArrayList<String> {
        val ids = ArrayList<String>()
        leaders.forEach {
            ids.add(it.userid.toString())
        }
        return ids
    }


    /**
     * Returns false at the first empty required value. The fellow field and the text behind
     * getCcsy are not checked, so they may be empty at submit.
     */
    fun checkEnable(): Boolean {
        if (startTime.isEmpty()) {
            return false
        }
        if (endTime.isEmpty()) {
            return false
        }
        // days is empty only before the first end-date pick; a refused pick still fills it.
        if (days.isEmpty()) {
            return false
        }
        if (getJtgj().isEmpty()) {
            return false
        }
        if (getType().isEmpty()) {
            return false
        }
        if (getDeparture().isEmpty()) {
            return false
        }
        if (getTarget().isEmpty()) {
            return false
        }
        if (getRemark().isEmpty()) {
            return false
        }
        if (getLeaderIds().isEmpty()) {
            return false
        }
        return true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Re-checks the whole form after each edit in any of the four watched fields, so clearing one
     * disables submit at once.
     */
    override fun afterTextChanged(s: Editable?) {
        tv_submit.isEnabled = checkEnable()
    }

    private fun checkTime(): Boolean {
        val dtStart = DateTime(dateStart.time)
        val dtEnd = DateTime(dateEnd.time)
        // now is read at submit time, so a start day that has passed since it was picked is
        // refused, while today itself passes.
        val now = DateTime()
        // compare whole calendar dates so that dates in another year are handled correctly
        if (dtStart.toLocalDate().isBefore(now.toLocalDate())) {
            Toaster.msg("开始日期不能早于今日").showWarning()
            return false
        }
        // Equal days pass here; the end picker already refuses an end that is not after the start
        // instant.
        if (dtEnd.toLocalDate().isBefore(dtStart.toLocalDate())) {
            Toaster.msg("结束日期不能早于开始日期").showWarning()
            return false
        }

        return true
    }
}

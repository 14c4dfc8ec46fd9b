/*
 * Runs a leave-request form in which the user picks a leave type, a start and end time, and one or
 * more approvers, and types remarks. Leave types come from the presenter through setTypes and feed
 * the options picker. Approvers come back from a member-list screen. Each change re-runs
 * checkEnable, so the submit button is enabled only once every field is filled. On submit,
 * checkTime guards the dates before the presenter commits, reading the form through the view
 * getters. On success the screen opens the user's own request list and closes.
 */
package com.torroria.eagle.ui.index.approval.holiday

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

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
import com.torroria.eagle.ui.user.myapproval.holiday.MyHolidayApplyActivity
import com.torroria.uires.msgwindow.Toaster
import com.torroria.uires.utils.picker.PickerUtils

import java.util.ArrayList
import java.util.Date

class HolidayApplyActivity : AppBaseActivity<HolidayApplyPresenter>(), IHolidayApplyView, TextWatcher {

    /**
     * Rebuilt on every tap of the type field and kept here so the confirm and cancel callbacks can
     * reach the current instance.
     */
    private var typesPicker: OptionsPickerView<Any>? = null

    /**
     * Both dates default to the moment the screen was created until the user picks times.
     */
    private var dateStart: Date = Date()
    private var dateEnd: Date = Date()
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * Duration in hours with two decimals, derived in the end-time handler.
     */
    private var hours: String = ""
    private var holidayTypeId: String = ""
    private var leaders: ArrayList<Member> = ArrayList()

    /**
     * Holds HolidayType items from setTypes; the select listener casts them back and skips any
     * entry that is not one.
     */
    private var holidayTypes: ArrayList<IPickerViewData> = ArrayList()

    override fun initVariable() {
    }

    override fun injectPresenter(): HolidayApplyPresenter = HolidayApplyPresenter(this)

    override fun bindContentRes(): Int {
        return R.layout.activity_holiday_apply
    }

    override fun initView() {
        mToolbar?.showMenu("查看更多")
        mToolbar?.setMenuClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@HolidayApplyActivity, MyHolidayApplyActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.et_qjlx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If types have not loaded yet, the picker opens with an empty list.
                typesPicker = PickerUtils.makePicker(this@HolidayApplyActivity, holidayTypes,
                        OnOptionsSelectListener { options1, _, _, _ ->
                            val type = holidayTypes[options1] as? HolidayType
                            if (type != null) {
                                holidayTypeId = type.tid.toString()
                                findViewById<TextView>(R.id.et_qjlx).text = type.tname
                                findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
                            }
                        }, object : PickerUtils.OptionsPickerListener {
                    override fun confirm(v: View?) {
                        // returnData hands the current wheel selection to the select listener
                        // above, which stores the type id and name.
                        typesPicker?.returnData()
                        typesPicker?.dismiss()
                    }

                    override fun cancel() {
                        typesPicker?.dismiss()
                    }
                })
                typesPicker?.show()
            }
        })
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PickerUtils.getTime(this@HolidayApplyActivity, OnTimeSelectListener { date, _ ->
                    date?.let {
                        startTime = FormatFactory.DATE.formatTime(it.time, "yyyy-MM-dd HH:mm")
                        findViewById<TextView>(R.id.tv_start_time).text = startTime
                        findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
                        // 重置结束时间
                        dateStart = date
                        endTime = ""
                        findViewById<TextView>(R.id.tv_end_time).text = endTime
                        findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
                        dateEnd = date
                    }
                }).show()
            }
        })
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PickerUtils.getTime(this@HolidayApplyActivity, OnTimeSelectListener { date, _ ->
                    date?.let {
                        // An end equal to or before the start is rejected and the previous end is
                        // kept.
                        if (it.time <= dateStart.time) {
                            Toaster.msg("结束时间必须晚于开始时间").showWarning()
                        } else {
                            endTime = FormatFactory.DATE.formatTime(it.time, "yyyy-MM-dd HH:mm")
                            findViewById<TextView>(R.id.tv_end_time).text = endTime
                            findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
                            dateEnd = it
                        }
                        // Runs even after a rejection, so it uses whichever dateEnd is current.
                        // Example: 09:00 to 17:30 is 30,600,000 ms, giving 8.5 and the text
                        // "8.50".
                        val duration = (1.0f * (dateEnd.time - dateStart.time)) / 1000 / 3600
                        // String.format without a locale uses the device default, so the decimal
                        // separator may differ.
                        hours = "%.2f".format(duration)
                        findViewById<TextView>(R.id.tv_days).text = hours
                    }
                }).show()
            }
        })
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            val intent = Intent(this@HolidayApplyActivity, MemberListActivity::class.java)
            // The current approver ids are sent so the member list can show who is already chosen;
            // the result arrives in onActivityResult under request code 100.
            intent.putStringArrayListExtra("ids", getLeaderIds())
            startActivityForResult(intent, 100)
        }
        // The activity is its own TextWatcher, so every remarks edit rechecks the submit button.
        findViewById<AppCompatEditText>(R.id.et_qjsm).addTextChangedListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Times are checked at submit rather than at pick time because a chosen start can
                // fall into the past while the form stays open.
                if(checkTime()) mPresenter.commit()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned data replaces the whole approver list, whatever the request or result code.
        if (data != null) {
            leaders = data.getSerializableExtra("members") as ArrayList<Member>
            val names = ArrayList<String>()
            leaders.forEach {
                names.add("${it.realname}")
            }
            findViewById<TextView>(R.id.tv_leaders).text = names.joinToString(",")
            findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
        }
    }

    override fun loadData() {
        // The presenter fetches the leave types and later delivers them through setTypes.
        mPresenter.getHolidayType()
    }

    /**
     * These getters expose the form values through IHolidayApplyView.
     */
    override fun getStartTime(): String = startTime

    override fun getEndTime(): String = endTime

    override fun getHours(): String = hours

    override fun getRemarks(): String {
        return "${findViewById<AppCompatEditText>(R.id.et_qjsm).text}"
    }

    override fun getLeaders(): ArrayList<String> = getLeaderIds()

    override fun setTypes(types: List<HolidayType>) {
        // Clearing first means a repeated load replaces the list instead of duplicating entries.
        holidayTypes.clear()
        holidayTypes.addAll(types)
    }

    override fun getType(): String {
        return holidayTypeId
    }

    override fun submitSuccess() {
        Toaster.msg("提交报备成功").showSuccess()
        startActivity(Intent(this@HolidayApplyActivity, MyHolidayApplyActivity::class.java))
        finish()
    }

    /**
     * Maps the chosen members to their user ids as strings, in selection order.
     */
    private fun getLeaderIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        leaders.forEach {
            ids.add("${it.userid}")
        }
        return ids
    }

    /**
     * Returns true only when all six inputs are non-empty. It is called after every change to any
     * of them.
     */
    private fun checkEnable():Boolean {
        if (startTime.isEmpty()) {
            return false
        }
        if (endTime.isEmpty()) {
            return false
        }
        if (hours.isEmpty()) {
            return false
        }
        if (getRemarks().isEmpty()) {
            return false
        }
        if (leaders.isEmpty()) {
            return false
        }
        if (holidayTypeId.isEmpty()) {
            return false
        }
        return true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Only this callback is needed, since the check runs on the final text.
     */
    override fun afterTextChanged(s: Editable?) {
        findViewById<TextView>(R.id.tv_submit).isEnabled = checkEnable()
    }

    /**
     * Rejects a start earlier than now, then an end earlier than the start; an end equal to the
     * start passes here.
     */
    private fun checkTime(): Boolean {
        if (dateStart.time < System.currentTimeMillis()) {
            Toaster.msg("开始时间不能早于当前时间").showWarning()
            return false
        }
        if (dateEnd.time < dateStart.time) {
            Toaster.msg("结束时间不能早于开始时间").showWarning()
            return false
        }
        return true
    }

}

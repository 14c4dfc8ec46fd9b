/*
 * Shows one sign-in record passed in through the intent. initVariable reads the serialized
 * TravelSign, and initView attaches the presenter's picture adapter to a three-column grid.
 * loadData then fills the text fields and hands the decoded image list to that same adapter.
 * loadData depends on initVariable having set the lateinit record first.
 */
package com.torroria.eagle.ui.user.mysigns.detail

import androidx.recyclerview.widget.GridLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.TravelSign
import com.torroria.rxpanda.utils.GsonUtil
import kotlinx.android.synthetic.main.activity_sign_records_detail.*

class SignRecordDetailActivity : AppBaseActivity<SignRecordDetailPresenter>(), ISignRecordDetailView {

    lateinit var data: TravelSign

    override fun injectPresenter(): SignRecordDetailPresenter = SignRecordDetailPresenter(this)

    override fun initVariable() {
        // The non-null cast throws if the "item" extra is missing or holds another type.
        data = intent.getSerializableExtra("item") as TravelSign
    }

    override fun initView() {
        rv_data.layoutManager = GridLayoutManager(this, 3)
        rv_data.adapter = mPresenter.picturesAdapter
    }

    override fun loadData() {
        tv_name.text = data.duname
        tv_time.text = "打卡时间：${data.daddtime}"
        tv_address.text = "打卡地点：${data.daddress}"
        tv_person.text = data.dbfdx
        tv_reason.text = data.dbfsy
        tv_result.text = data.dbfjg
        tv_note.text = data.dbz
        // dimgs holds a JSON array of relative image paths, which the presenter's adapter turns
        // into full URLs.
        mPresenter.picturesAdapter.setNewData(GsonUtil.gson().fromJson(data.dimgs, List::class.java) as List<String>?)
    }

    override fun bindContentRes(): Int = R.layout.activity_sign_records_detail
}

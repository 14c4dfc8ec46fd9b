/*
 * Shows the current user's sign records in a refreshable list and opens a detail screen for a
 * tapped record. The presenter owns the adapter, the refresh and load-more listener and the
 * loading logic. initView wires these into rrv_sins, and loadData asks the presenter for records.
 */
package com.torroria.eagle.ui.user.mysigns

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseRefreshActivity
import com.torroria.eagle.beans.TravelSign
import com.torroria.eagle.ui.user.mysigns.detail.SignRecordDetailActivity
import com.torroria.uires.widget.recyclerview.RefreshRecyclerView
import kotlinx.android.synthetic.main.activity_sign_records.*

class SignRecordsActivity : AppBaseRefreshActivity<SignRecordsPresenter>(), ISignRecordsView {

    override fun bindRefresh(): RefreshRecyclerView {
        return rrv_sins
    }

    override fun injectPresenter(): SignRecordsPresenter {
        return SignRecordsPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_sign_records
    }

    override fun initVariable() {

    }

    override fun initView() {
        rrv_sins.layoutManager = LinearLayoutManager(this)
        rrv_sins.setAdapter(mPresenter.recordsAdapter)
        rrv_sins.setOnRefreshLoadMoreListener(mPresenter.refreshLoader)
        // Only cl_content is registered for child clicks by the adapter, so taps elsewhere in a
        // row do nothing. The tapped TravelSign is passed to the detail screen under the "item"
        // extra.
        mPresenter.recordsAdapter.setOnItemChildClickListener { adapter, _, position ->
            val sign = adapter.getItem(position) as TravelSign
            val intent = Intent(this, SignRecordDetailActivity::class.java)
            intent.putExtra("item", sign)
            startActivity(intent)
        }
    }

    override fun loadData() {
        mPresenter.loadRecords()
    }
}

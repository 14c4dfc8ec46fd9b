/*
 * Shows a checkable member list and returns the checked members to the caller. It fills checkedIds
 * from the "ids" extra before the presenter loads members, because the presenter reads that list
 * to pre-check rows. The toolbar menu then sends the checked members back with result code 100.
 */
package com.torroria.eagle.ui.index.approval.member

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import kotlinx.android.synthetic.main.activity_member_list.*

class MemberListActivity : AppBaseActivity<MemberListPresenter>(), IMemberView {

    override val checkedIds: ArrayList<String> = ArrayList()

    override fun injectPresenter(): MemberListPresenter {
        return MemberListPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_member_list
    }

    override fun initVariable() {
        // Cleared first so that running init again does not add the ids twice.
        checkedIds.clear()
        intent?.apply {
            checkedIds.addAll(getStringArrayListExtra("ids"))
        }
    }

    override fun initView() {
        mToolbar?.showMenu("完成")
        mToolbar?.setMenuClickListener {
            val intent = Intent().apply {
                putExtra("members", mPresenter.getSelectedMembers())
            }
            setResult(100, intent)
            finish()
        }
        rv_data.layoutManager = LinearLayoutManager(this)
        rv_data.adapter = mPresenter.memberAdapters
    }

    override fun loadData() {
        mPresenter.getMembers()
    }
}

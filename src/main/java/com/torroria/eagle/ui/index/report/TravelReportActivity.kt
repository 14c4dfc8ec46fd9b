/*
 * Collects a report made of three text fields, a list of leader members and up to three images.
 * Leaders come back from a member list screen started for a result. Images come from the Matisse
 * picker, which opens only after storage permissions are granted. This activity keeps both lists.
 * The presenter owns the pictures adapter, which is given the local list after each pick, and
 * reads the form through the view getters when submit is tapped. Each member result also sets
 * whether submit is enabled.
 */
package com.torroria.eagle.ui.index.report

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.torroria.appcore.permission.Action
import com.torroria.appcore.permission.Executor
import com.torroria.appcore.permission.Rationale
import com.torroria.appcore.permission.RtPermission
import com.torroria.appcore.permission.SettingDialogUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.beans.Member
import com.torroria.eagle.ui.index.approval.member.MemberListActivity
import com.torroria.eagle.ui.user.myreport.other.MemberReportsActivity
import com.torroria.eagle.utils.Glide4Engine
import com.torroria.uires.msgwindow.Toaster
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_daily_report.*

class TravelReportActivity : AppBaseActivity<TravelReportPresenter>(), ITravelReportView {

    // Replaced wholesale by each member-pick result rather than merged.
    private var leaders: ArrayList<Member> = ArrayList()
    // Image paths in the order they were picked. getPictures returns this same list, not a copy.
    private val pictures: ArrayList<String> = ArrayList()

    // Request codes that onActivityResult uses to tell the two pick flows apart.
    companion object {
        const val REQUEST_CODE_CHOOSE_MEMBER = 100
        const val REQUEST_CODE_CHOOSE_IMAGE = 200
    }

    override fun injectPresenter(): TravelReportPresenter {
        return TravelReportPresenter(this)
    }

    override fun bindContentRes(): Int {
        return R.layout.activity_daily_report
    }

    override fun initVariable() {

    }

    override fun initView() {
        // The toolbar menu opens the screen listing members' reports.
        mToolbar?.showMenu("查看更多")
        mToolbar?.setMenuClickListener(View.OnClickListener {
            startActivity(Intent(this@TravelReportActivity, MemberReportsActivity::class.java))
        })

        iv_add_leader.setOnClickListener {
            val intent = Intent(this, MemberListActivity::class.java)
            // Hands the ids of the leaders already chosen to the member list screen.
            intent.putStringArrayListExtra("ids", getLeaderIds())
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_MEMBER)
        }
        iv_add.setOnClickListener {
            // Storage read and write permissions gate the picker. Denial shows a settings dialog
            // instead.
            RtPermission.with(this@TravelReportActivity)
                    .runtime(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            SettingDialogUtils.showSetting(this@TravelReportActivity, "提示", "请授予必要权限", "确定", "拒绝", false)
                        }
                    })
                    .onGranted(object : Action<List<String>> {

                        override fun onAction(data: List<String>) {
                            Matisse.from(this@TravelReportActivity)
                                    .choose(MimeType.ofImage())
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(false)
                                    .captureStrategy(CaptureStrategy(true, "com.torroria.eagle.file.path.share"))
                                    .maxSelectable(3 - pictures.size)
                                    .spanCount(4)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Panda)
                                    .imageEngine(Glide4Engine())
                                    .forResult(REQUEST_CODE_CHOOSE_IMAGE)

                        }
                    }).rationale(object : Rationale<List<String>> {
                        override fun showRationale(context: Context, data: List<String>, executor: Executor) {
                            // Continues the permission request at once without showing any
                            // explanation.
                            executor.execute()
                        }
                    }).start()
        }
        tv_submit.setOnClickListener { mPresenter.report() }

        // Shows the pictures in a three-column grid.
        rv_pictures.layoutManager = GridLayoutManager(this, 3)
        rv_pictures.adapter = mPresenter.picturesAdapter
    }

    override fun loadData() {

    }

    // Converts each leader's userid to a string, keeping the leaders' order.
    private fun getLeaderIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        leaders.forEach {
            ids.add(it.userid.toString())
        }
        return ids
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image results count only when resultCode is RESULT_OK. New paths are appended, and the
        // adapter is then given the whole list.
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            pictures.addAll(Matisse.obtainPathResult(data))
            mPresenter.picturesAdapter.setNewData(pictures)
        } else data?.let {
            leaders = data.getSerializableExtra("members") as ArrayList<Member>
            val names = ArrayList<String>()
            leaders.forEach {
                names.add(it.realname.toString())
            }
            // For example, members named A and B are shown as "A,B".
            tv_leaders.text = names.joinToString(",")
            // Re-evaluated after every member pick, so choosing an empty list disables submit
            // again.
            tv_submit.isEnabled = checkEnable()
        }
    }

    override fun getWorkDone(): String {
        // An empty field is sent as a fixed placeholder text rather than an empty string. The same
        // rule applies to the other two text getters.
        return if (et_work_done.text.toString().isEmpty()) "无" else et_work_done.text.toString()
    }

    override fun getWorkTodo(): String {
        return if (et_work_todo.text.toString().isEmpty()) "无" else et_work_todo.text.toString()
    }

    override fun getWorkCoordinate(): String {
        return if (et_work_coordinate.text.toString().isEmpty()) "无" else et_work_coordinate.text.toString()
    }

    override fun getLeaders(): List<String> {
        // Returns the same id strings that are passed to the member list screen.
        return getLeaderIds()
    }

    override fun getPictures(): List<String> {
        return pictures
    }

    override fun reportSuccess() {
        Toaster.msg("日报提交成功").showSuccess()
        // Closes the form after showing the success toast.
        finish()
    }

    override fun deleteImage(position: Int) {
        // position indexes the local pictures list. The adapter is then told to redraw.
        pictures.removeAt(position)
        mPresenter.picturesAdapter.notifyDataSetChanged()
    }

    private fun checkEnable(): Boolean {
        // True once at least one leader has been chosen.
        return getLeaders().isNotEmpty()
    }
}

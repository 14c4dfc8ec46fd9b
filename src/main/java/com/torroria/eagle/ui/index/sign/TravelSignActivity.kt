/*
 * Runs a visit sign-in form: it fills the address from a location fix, collects images through a
 * picker and reads several text fields, then hands submission to TravelSignPresenter. The activity
 * owns the picture list, and the presenter's adapter displays it. The presenter reads the form
 * back through the ITravelSignView getters. The submit button is enabled only while address, visit
 * person and visit result are non-empty. That state is rechecked after each watched text change
 * and each location update.
 */
package com.torroria.eagle.ui.index.sign

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocationListener
import com.torroria.appcore.permission.RtPermission
import com.torroria.appcore.permission.SettingDialogUtils
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.ui.user.mysigns.SignRecordsActivity
import com.torroria.eagle.utils.Glide4Engine
import com.torroria.eagle.utils.LocationUtil
import com.torroria.rxpanda.utils.ThreadUtils
import com.torroria.uires.msgwindow.Toaster
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_travel_sign.*

class TravelSignActivity : AppBaseActivity<TravelSignPresenter>(), ITravelSignView, TextWatcher {

    // Grows in onActivityResult and shrinks in deleteImage; its size also limits how many more
    // images the picker allows.
    private val pictures: ArrayList<String> = ArrayList()


    override fun bindContentRes(): Int {
        return R.layout.activity_travel_sign
    }

    override fun injectPresenter(): TravelSignPresenter {
        return TravelSignPresenter(this)
    }

    override fun initVariable() {

    }

    override fun initView() {
        mToolbar?.showMenu("查看更多")
        mToolbar?.setMenuClickListener(View.OnClickListener {
            startActivity(Intent(this, SignRecordsActivity::class.java))
        })

        // Only these three fields trigger checkEnable; the note field is not watched, and visit
        // reason's text does not change the result.
        et_visit_person.addTextChangedListener(this)
        et_visit_reason.addTextChangedListener(this)
        et_visit_result.addTextChangedListener(this)
        // Manual relocate; the result is posted to the main handler so the address view and button
        // change on the UI thread, whatever thread delivers the location.
        iv_refresh.setOnClickListener {
            LocationUtil.instance().refreshLocation(AMapLocationListener { location ->
                ThreadUtils.getMainHandler().post {
                    tv_address.text = location.address
                    tv_submit.isEnabled = checkEnable()
                }
            })

        }
        // Storage permissions come first, and denial shows a settings dialog. maxSelectable keeps
        // the total at three: with two pictures already chosen, only one more can be picked.
        iv_add.setOnClickListener {
            RtPermission.with(this)
                    .runtime(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onDenied { SettingDialogUtils.showSetting(this, "提示", "请授予必要权限", "确定", "拒绝", false) }
                    .onGranted {
                        // 调起图片选择器
                        Matisse.from(this)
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
                    .rationale { _, _, executor -> executor.execute() }
                    .start()
        }
        // The three-column grid uses the adapter held by the presenter, so pictures shown here
        // come from mPresenter.picturesAdapter.
        rv_pictures.layoutManager = GridLayoutManager(this,3)
        rv_pictures.adapter = mPresenter.picturesAdapter

        tv_submit.setOnClickListener {
            mPresenter.sign()
        }
    }

    // Fetches the address once on load; until it arrives tv_address is empty and submit stays
    // disabled.
    override fun loadData() {
        LocationUtil.instance().refreshLocation(AMapLocationListener { location ->
            ThreadUtils.getMainHandler().post {
                tv_address.text = location.address
                tv_submit.isEnabled = checkEnable()
            }
        })
    }

    // Only a successful result for the picker's request code is handled; a cancelled pick leaves
    // the list unchanged. New paths are appended, then the whole list is passed to the adapter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            pictures.addAll(Matisse.obtainPathResult(data))
            mPresenter.picturesAdapter.setNewData(pictures)
        }
    }

    // Removes by list index, so position must lie within pictures or removeAt throws
    // IndexOutOfBoundsException.
    override fun deleteImage(position: Int) {
        pictures.removeAt(position)
        mPresenter.picturesAdapter.notifyDataSetChanged()
    }

    // Returns the activity's own list rather than a copy.
    override fun getPictures(): List<String> {
        return pictures
    }

    override fun getAddress(): String {
        return tv_address.text.toString()
    }

    override fun getVisitPerson(): String {
        return et_visit_person.text.toString()
    }

    override fun getVisitReason(): String {
        return et_visit_reason.text.toString()
    }

    override fun getVisitResult(): String {
        return et_visit_result.text.toString()
    }

    override fun getNote(): String {
        return et_note.text.toString()
    }

    override fun signSuccess() {
        Toaster.msg("打卡成功").showSuccess()
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        tv_submit.isEnabled = checkEnable()
    }
    // Address, visit person and visit result must be non-empty; reason, note and pictures are not
    // checked. For example, a filled address and person with an empty result gives false.
    fun checkEnable(): Boolean {
        if (getAddress().isEmpty()) return false
        if (getVisitPerson().isEmpty()) return false
        return getVisitResult().isNotEmpty()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the image picker's result.
         */
        const val REQUEST_CODE_CHOOSE_IMAGE = 200
    }

}

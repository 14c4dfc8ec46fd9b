/*
 * Runs the two-tab main screen: initVariable fills tabs and fragments in matching order, initView
 * hands the tabs to the tab bar and shows the fragment at the tapped position, and the back key
 * asks before closing. currentFragment keeps what switchFragment last returned and is passed back
 * in on the next switch.
 */
package com.torroria.eagle.ui

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.torroria.eagle.R
import com.torroria.eagle.base.mvp.AppBaseActivity
import com.torroria.eagle.base.mvp.AppBaseFragment
import com.torroria.eagle.base.mvp.AppBasePresenter
import com.torroria.eagle.ui.index.IndexFragment
import com.torroria.eagle.ui.user.UserFragment
import com.torroria.uires.beans.TabEntity
import com.torroria.uires.utils.compileSize

class MainActivity : AppBaseActivity<AppBasePresenter<*>>() {

    /**
     * Position i here must match position i in fragments, because the listener picks the fragment
     * by tab position.
     */
    private val tabs = ArrayList<CustomTabEntity>()
    private val fragments = ArrayList<AppBaseFragment<*>>()
    private var currentFragment: Fragment? = null

    override fun bindContentRes(): Int {
        return R.layout.activity_main
    }

    override fun injectPresenter(): AppBasePresenter<*>? {
        return null
    }

    override fun initVariable() {
        tabs.add(TabEntity(R.drawable.icon_tab_index_unselected, R.drawable.icon_tab_index_selected, "首页"))
        tabs.add(TabEntity(R.drawable.icon_tab_user_unselected, R.drawable.icon_tab_user_selected, "个人"))
        fragments.add(IndexFragment())
        fragments.add(UserFragment())
    }

    override fun initView() {
        findViewById<CommonTabLayout>(R.id.cl_tab).setTabData(tabs)
        // Select delegates to reselect, so tapping the tab already shown still calls
        // switchFragment with that same fragment.
        findViewById<CommonTabLayout>(R.id.cl_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
                currentFragment = switchFragment(R.id.fl_main, currentFragment, fragments[position])
            }

            override fun onTabSelect(position: Int) {
                onTabReselect(position)
            }
        })
        // Shows the first fragment at start, while currentFragment is still null.
        currentFragment = switchFragment(R.id.fl_main, currentFragment, fragments[0])
    }

    override fun loadData() {
    }

    /**
     * Only the positive button calls the inherited onBackPressed; the negative one just dismisses
     * the dialog and leaves the activity open.
     */
    override fun onBackPressed() {
        val dialog = MaterialDialog.Builder(this)
            .title(R.string.dialog_title_notice)
            .content("是否结束应用？")
            .positiveText("结束")
            .negativeText(R.string.text_cancel)
            .positiveColor(resources.getColor(R.color.colorAccent))
            .negativeColor(resources.getColor(R.color.colorAccent))
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }.onPositive { dialog, _ ->
                dialog.dismiss()
                super@MainActivity.onBackPressed()
            }.build().compileSize()
        dialog.show()
    }

}

/*
 * Carries one tab's title and its unselected and selected icon ids, and hands them to the tab
 * layout through CustomTabEntity.
 */
package com.torroria.uires.beans

import com.flyco.tablayout.listener.CustomTabEntity

data class TabEntity(val unSelectIcon: Int, val selectIcon: Int, val title: String) : CustomTabEntity {

    override fun getTabUnselectedIcon(): Int = unSelectIcon
    override fun getTabSelectedIcon(): Int = selectIcon
    override fun getTabTitle(): String = title
}

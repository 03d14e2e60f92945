/*
 * Runs the point-type filter popup and a remark dialog for the point detail screen. show builds a
 * SheetMenuPopup from the fixed filter items. A tap stores the chosen type in selectedType and
 * then passes it to the caller's click callback, so getSelectedType returns the last pick, and
 * later calls to show highlight it again.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import android.view.View
import app.dialog.MessageDialog
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.course.ePointType
import com.quanevan.tyty.common.customView.LSSheetMenu
import com.quanevan.tyty.common.customView.SheetMenuPopup
import com.quanevan.tyty.inst.R
import tracking.ClickTracker
import resource.ResourceUtils

class PointDetailFilterMenu(private val activity: BaseActivity) {
    /**
     * Starts as all, so the first show highlights that entry if the item list has one with that
     * type.
     */
    private var selectedType: ePointType = ePointType.all

    private val items: List<PointDetailFilterData> = PointDetailFilterItems.build()

    fun showRemark(remark: String) {
        val messageDialog = MessageDialog(activity)
        messageDialog.setTitleText(ResourceUtils.getString(R.string.title_b_zhu))
        messageDialog.setMessage(remark)
        messageDialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), null)
        messageDialog.show()
    }

    fun show(anchorView: View, click: (ePointType)->Unit, dismiss: () -> Unit) {
        val menu = SheetMenuPopup.Builder()
        // Computed before the popup is built; it is -1 when no item's type equals selectedType.
        val selectedIndex = items.indexOfFirst { it.type == selectedType }
        items.forEach { item ->
            menu.addItem(item.content) {
                onItemClick(this, item, click, it)
            }
        }
        menu.setOnDismissListener { onDismiss(dismiss) }
        menu.setStyle(LSSheetMenu.Style.itemStyle)
        menu.setWidth(180)

        menu.show(activity, anchorView)
        // Highlight the current filter, falling back to the first entry
        menu.setSelectedIndex(if (selectedIndex >= 0) selectedIndex else 0)
    }

    fun getSelectedType(): ePointType = selectedType

    private fun onItemClick(menu: PointDetailFilterMenu, item: PointDetailFilterData, click: (ePointType)->Unit, v: View) {
        ClickTracker.onClick(v)
        // apply stores the type on the menu before click runs, so the callback already sees the
        // new value through getSelectedType.
        click(item.type.apply {
            menu.selectedType = this
        })
    }

    private fun onDismiss(dismiss: () -> Unit) {
        dismiss()
    }
}

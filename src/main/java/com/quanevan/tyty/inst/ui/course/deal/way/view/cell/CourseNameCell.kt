/*
 * Header row of the course purchase form showing the course name, a commodity-type badge and a
 * pull-down button for choosing first purchase or renewal. Tapping the button opens a sheet menu
 * built from titleMap. Picking an entry stores the buy type, notifies selectCallback and writes
 * the entry's label onto the button. The button's status is set true when the menu shows, and
 * false on selection or dismissal. setBuyType changes the type and label directly without
 * notifying the callback.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.tyty.common.customView.LSSheetMenu
import com.quanevan.tyty.common.customView.SheetMenuDialog
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton
import com.ruffian.library.widget.RTextView
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.custom.RAutoLinearLayout
import kotlinx.android.synthetic.main.course_buy_name_elem.view.*
import tracking.ClickTracker
import resource.ResourceUtils
import density.DensityUtils
import android.widget.TextView

class CourseNameCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RAutoLinearLayout(context, attrs, defStyleAttr) {

    val courseNameTv: TextView

    var title: String = ""
        set(value) {
            field = value
            courseNameTv.text = value
        }

    /**
     * Starts as firstBuy and changes only through a menu pick or setBuyType.
     */
    var mBuyType: eBuyType = eBuyType.firstBuy
        private set

    var selectCallback: SelectCallback? = null

    /**
     * Insertion order fixes menu order, with firstBuy first and renewal second. A type missing
     * from this map can be neither picked nor shown.
     */
    private val titleMap: LinkedHashMap<eBuyType, String> by lazy {
        LinkedHashMap<eBuyType, String>().apply {
            put(eBuyType.firstBuy, ResourceUtils.getString(R.string.button_course_xg))
            put(eBuyType.renewal, ResourceUtils.getString(R.string.button_course_xf))
        }
    }


    private val radius by lazy {
        DensityUtils.scale(16).toFloat()
    }


    init {
        // Inflation must come first so that findViewById and the synthetic btn_action can reach
        // the child views.
        LayoutInflater.from(context).inflate(R.layout.course_buy_name_elem, this)
        var height = DensityUtils.scale(86)

        // Only the first two corners get the radius, and the other two stay square.
        helper.setCornerRadius(radius, radius, 0f, 0f)
        helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_1))
        gravity = Gravity.CENTER_VERTICAL
        // When the view has no layout params yet, as when built in code, match-parent params are
        // created; either way the height is forced to 86 scaled units.
        val layoutParam = layoutParams ?: AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.MATCH_PARENT)
        layoutParam.height = height
        layoutParams = layoutParam
        courseNameTv = findViewById(R.id.buy_course_name)

        initButton()

    }


    private fun initButton() {
        findViewById<CustomPullDownButton>(R.id.btn_action).setOnClickListener { view ->
            ClickTracker.onClick(view)
            onButtonClick()
        }
        findViewById<CustomPullDownButton>(R.id.btn_action).setRightArrow(ResourceUtils.getDrawable(R.drawable.ls_blue_arrow_down), 0)
    }

    private fun onButtonClick() {
        showBuyTypeMenu()
    }


    private fun showBuyTypeMenu() {
        val menu = SheetMenuDialog.SheetMenuBuilder()
        titleMap.entries.forEach { entry ->
            menu.addItem(entry.value) { view ->
                ClickTracker.onClick(view)
                onMenuItemClick(entry)
            }
        }
        menu.setStyle(LSSheetMenu.Style.itemStyle)
        menu.setWidth(230)
        // The cell's context must be an Activity, or this cast throws ClassCastException.
        menu.setAnchor(context as Activity, btn_action)
        menu.setOnDismissListener {
            resetButtonStatus()
        }
        menu.show()
        btn_action.setButtonStatus(true)
    }

    /**
     * The stored type changes before the callback fires, so a listener reading mBuyType sees the
     * new value.
     */
    private fun onMenuItemClick(it: MutableMap.MutableEntry<eBuyType, String>) {
        this@CourseNameCell.mBuyType = it.key
        selectCallback?.onSelected(it.key)
        btn_action.setButtonText(it.value)
        btn_action.setButtonStatus(false)
    }

    private fun resetButtonStatus() {
        btn_action.setButtonStatus(false)
    }


    /**
     * A type with no label in titleMap leaves both the text and mBuyType unchanged. In neither
     * case is selectCallback called.
     */
    fun setBuyType(type: eBuyType) {
        titleMap[type]?.run {
            btn_action.setButtonText(this)
            mBuyType = type
        }
    }

    fun setCommodityType(type: eGoodsSourceType) {
        val tv = findViewById<RTextView>(R.id.tvCardType)
        // Only course gets the filled badge with white text. Every other source type shows the
        // hour-card label in theme color on a transparent background.
        if (type == eGoodsSourceType.course) {
            tv.text = ResourceUtils.getString(R.string.description_k_cheng)
            tv.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80))
            tv.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            tv.text = ResourceUtils.getString(R.string.description_p_o_class_hour_card)
            tv.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme))
            tv.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.transparent))
        }
    }


    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnSelectChangeListener(listener: SelectCallback) {
        this.selectCallback = listener
    }


    fun setButtonVisible(isVisible:Boolean){
        // GONE rather than INVISIBLE, so the hidden button gives its space back to the row.
        btn_action.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    interface SelectCallback{
        fun onSelected(type: eBuyType)
    }

}

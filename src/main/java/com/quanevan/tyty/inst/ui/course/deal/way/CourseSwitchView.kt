package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The on/off switch of a deal line: on, the line is in the deal (it starts on). */
class CourseSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    fun interface SwitchStateListener {
        fun onSwitchChanged(isOpen: Boolean)
    }

    init {
        isChecked = true
    }

    fun setListener(listener: SwitchStateListener) {
        setOnCheckedChangeListener { _, checked -> listener.onSwitchChanged(checked) }
    }
}

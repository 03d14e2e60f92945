package com.quanevan.tyty.inst.ui.homework.custom.dotask

import android.graphics.Color

/**
 * A caption placed on a framed photo: its text, where it stands (fractions of the photo's width
 * and height), its scale and its colour ("#RRGGBB").
 */
data class PositionText(
    val text: String? = null,
    val perX: Double = 0.0,
    val perY: Double = 0.0,
    val scale: Float = 1.5f,
    val color: String? = null
) {
    fun getColorInt(): Int = if (color.isNullOrEmpty()) Color.BLACK else Color.parseColor(color)
}

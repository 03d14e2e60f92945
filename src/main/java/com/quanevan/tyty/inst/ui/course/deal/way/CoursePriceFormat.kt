package com.quanevan.tyty.inst.ui.course.deal.way

import android.widget.EditText
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * How the order forms write numbers: counts and rates with at most two decimals and no trailing
 * zeros ("12", "2.5"), money with two decimals ("120.50").
 */
object CoursePriceFormat {
    val formatter: CoursePriceFormat
        get() = this

    /** The name Java callers reach it by. */
    @JvmField
    val Companion: CoursePriceFormat = this

    fun formatNumber(value: Double?): String =
        BigDecimal.valueOf(value ?: 0.0).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    fun format(value: Double?): String = formatNumber(value)

    fun formatCount(value: Double?): String = formatNumber(value)

    fun formatDays(value: Double?): String = formatNumber(value)

    fun formatMoney(value: Double?): String = String.format(Locale.US, "%.2f", value ?: 0.0)

    fun formatPrice(value: Double?): String = formatMoney(value)

    fun formatPrice(value: String?): String = formatMoney(value?.toDoubleOrNull())

    /** A period as an order carries it (text). */
    fun toPeriod(value: Double?): String = formatNumber(value)

    /** Typed text as a number that parses: blank or a lone point is "0", a trailing point is dropped. */
    fun normalizeNumber(text: String?): String {
        val trimmed = text?.trim()?.removeSuffix(".") ?: ""
        return if (trimmed.isEmpty() || trimmed.toDoubleOrNull() == null) "0" else trimmed
    }

    /** A period as typed or shown, as the number a request carries. */
    fun toPeriodValue(text: String?): Double = normalizeNumber(text).toDouble()

    /** A period written as text (throws NumberFormatException on one that is not a number). */
    fun formatPeriod(text: String): String = formatNumber(text.toDouble())

    fun isFilled(editText: EditText): Boolean = !editText.text.isNullOrBlank()
}

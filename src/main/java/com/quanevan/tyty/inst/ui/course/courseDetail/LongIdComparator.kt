package com.quanevan.tyty.inst.ui.course.courseDetail

import java.util.Comparator

/**
 * T plays no part, so a stable sort with this comparator keeps the input order.
 */
class LongIdComparator<T>(private val id: Long) : Comparator<Any?> {
    // Both sides are compared by the same captured id, so every pair compares equal
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(id, id)
    }
}

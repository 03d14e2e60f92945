/*
 * Holds one title and description entry for the homework sign list.
 */
package com.quanevan.tyty.inst.ui.homework.dialog.sign

data class HomeWorkSignBean(
    val title: String,
    val content: String
)

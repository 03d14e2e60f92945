/*
 * An empty final class in the books package that declares no members.
 */
package com.quanevan.tyty.inst.ui.books;

public final class BookConstants {
}

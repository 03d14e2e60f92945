/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.quanevan.tyty.inst.ui.group.list;

public final class GroupListConstants {
}

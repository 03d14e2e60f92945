/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanevan.tyty.common.tools;

public final class ToolsConstants {
}

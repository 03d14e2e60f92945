// Part of the stand-in for the chat SDK (not served): what a message carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

/*
 * Callbacks the chat UI supplies to show a user's nickname and avatar in given views, drop cached
 * user data, and receive message status, send results, progress and notices.
 */
package chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

public interface ChatUiCallback {
    void showNickname(String userId, TextView usernameView);
    void showAvatar(String userId, ImageView userAvatarView);
    void evictCache(String userId);
    void onMessageStatus(EMMessage message, int status);
    void onMessageSent(EMMessage message, int status);
    void onProgress(int progress);
    void onNotice(String message);
}

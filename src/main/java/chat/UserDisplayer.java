/*
 * Contract for drawing a user's avatar and name into views and evicting a cached user.
 */
package chat;

import android.widget.ImageView;
import android.widget.TextView;

public interface UserDisplayer {
    void showUserAvatar(String userId, ImageView imageView);
    void showUserName(String userId, TextView textView);
    void evictUser(String userId);
}

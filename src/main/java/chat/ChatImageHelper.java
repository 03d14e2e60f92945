/*
 * Records the application context and makes sure the chat image directory exists under the given
 * temp path; call init before reading chatImagePath.
 */
package chat;

import android.content.Context;

public class ChatImageHelper {
    public static String chatImagePath;
    private static Context appContext;

    public static void init(Context context, String appTempPath) {
        appContext = context;

        // No separator is added, so appTempPath must end with one: "/tmp/" gives
        // "/tmp/chat_image".
        chatImagePath = appTempPath + "chat_image";
        if (!util.FileUtils.exists(chatImagePath)) {
            util.FileUtils.createDirs(chatImagePath);
        }
    }
}

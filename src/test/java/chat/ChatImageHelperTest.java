package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanevan.tyty.common.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The chat's image folder: made when the app starts, in the app's temp folder. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageHelperTest {
    @Test
    public void theAppStartMakesTheChatImageFolder() {
        assertEquals(AppConfig.paths.tempDir + "chat_image", ChatImageHelper.chatImagePath);
        assertTrue(new File(ChatImageHelper.chatImagePath).isDirectory());
    }
}

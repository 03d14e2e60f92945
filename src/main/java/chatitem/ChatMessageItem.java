package chatitem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.chat.EMMessage;
import com.quanevan.service.ai.model.SScenario;

/**
 * A row of the dialogue: its kind (11 a received voice line, 12 a sent one, 15 a change of scene, 16
 * the partner recording), its message, the user and name shown, the scenario line, and whether its
 * recording plays.
 */
public class ChatMessageItem implements MultiItemEntity {
    private final int itemType;
    private final EMMessage message;
    private final String userId;
    private final String name;
    private final SScenario.SContents contents;
    private boolean playing;

    public ChatMessageItem(int itemType, EMMessage message, String userId, String name, SScenario.SContents contents) {
        this.itemType = itemType;
        this.message = message;
        this.userId = userId;
        this.name = name;
        this.contents = contents;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public EMMessage getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public SScenario.SContents getContents() {
        return contents;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

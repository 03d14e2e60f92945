/*
 * State of a live class room. It exposes broadcast status (live, paused, replaying, private), the
 * room, lecture and host, the online count and class layout, and the signed-in user's role,
 * permissions and device state: stage, hand raised, mic, camera, screen share, connection and
 * recording. setRoom replaces the room record, and setMuted changes mute state.
 */
package live.room;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.service.social.model.course.eClassLayoutType;

public interface LiveRoomState {

    boolean isLive();

    boolean isPaused();

    boolean isReplaying();

    boolean isPrivate();

    String getLiveStatus();

    String getRoomId();

    SLiveOnlineUser getHostUser();

    SLecture getLecture();

    int getOnlineCount();

    SV2Room getRoom();

    void setRoom(SV2Room room);

    eClassLayoutType getLayoutType();

    int getLayoutIndex();

    boolean hasPermission(String permission);

    boolean isOnStage();

    boolean isTeacher();

    /** Whether the signed-in user assists the lecture's teacher. */
    boolean isAssistant();

    /** Whether the signed-in user hosts the room (runs the class). */
    boolean isHostMode();

    /**
     * Checks whether the user with the given id is currently in the room.
     */
    boolean isUserOnline(String userId);

    boolean isHandRaised();

    boolean isMicOn();

    boolean isCameraOn();

    boolean isScreenSharing();

    boolean isConnected();

    boolean isRecording();

    void setMuted(boolean isMuted);

    SLiveOnlineUser getOnlineUser();

}

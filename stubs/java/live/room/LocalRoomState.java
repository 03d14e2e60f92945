// Stands in for the live class's room state, which the live video service keeps (that service and
// its connection are not rebuilt): a room of a lecture, seen by the signed-in user, who is its
// teacher (the host), its assistant or a student. It keeps the room's settings and the user's mute.
package live.room;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;

public class LocalRoomState implements LiveRoomState {
    private final SLecture lecture;
    private SV2Room room;
    private boolean muted;

    /** The lecture's room, its students free to chat and raise hands, nobody muted. */
    public LocalRoomState(SLecture lecture) {
        this.lecture = lecture;
        room = new SV2Room();
        room.roomId = lecture.id;
        room.hasSpeak = true;
        room.hasHand = true;
    }

    private static SLiveOnlineUser online(SUser user) {
        SLiveOnlineUser online = new SLiveOnlineUser();
        online.userId = user.userId;
        online.nickname = user.nickname;
        return online;
    }

    @Override
    public boolean isLive() {
        return lecture.lectureStatus == eLectureStatus.doing;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isReplaying() {
        return lecture.lectureStatus == eLectureStatus.done;
    }

    @Override
    public boolean isPrivate() {
        return lecture.lectureType != com.quanevan.service.social.model.course.eLectureType.public_course;
    }

    @Override
    public String getLiveStatus() {
        return String.valueOf(lecture.lectureStatus);
    }

    @Override
    public String getRoomId() {
        return room.roomId;
    }

    @Override
    public SLiveOnlineUser getHostUser() {
        return online(lecture.teacher);
    }

    @Override
    public SLecture getLecture() {
        return lecture;
    }

    /** No live connection counts anyone here. */
    @Override
    public int getOnlineCount() {
        return 0;
    }

    @Override
    public SV2Room getRoom() {
        return room;
    }

    @Override
    public void setRoom(SV2Room room) {
        this.room = room;
    }

    @Override
    public eClassLayoutType getLayoutType() {
        return eClassLayoutType.normal;
    }

    @Override
    public int getLayoutIndex() {
        return 0;
    }

    /** The teacher and the assistant run the room. */
    @Override
    public boolean hasPermission(String permission) {
        return isTeacher() || isAssistant();
    }

    @Override
    public boolean isOnStage() {
        return isTeacher();
    }

    @Override
    public boolean isTeacher() {
        return lecture.teacher != null && AppConfig.session.isSelf(lecture.teacher.userId);
    }

    @Override
    public boolean isAssistant() {
        return lecture.assistant != null && AppConfig.session.isSelf(lecture.assistant.userId);
    }

    @Override
    public boolean isHostMode() {
        return isTeacher();
    }

    @Override
    public boolean isUserOnline(String userId) {
        return AppConfig.session.isSelf(userId);
    }

    @Override
    public boolean isHandRaised() {
        return false;
    }

    @Override
    public boolean isMicOn() {
        return !muted;
    }

    @Override
    public boolean isCameraOn() {
        return false;
    }

    @Override
    public boolean isScreenSharing() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    @Override
    public SLiveOnlineUser getOnlineUser() {
        return online(AppConfig.session.user);
    }
}

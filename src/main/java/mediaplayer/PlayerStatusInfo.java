package mediaplayer;

/** What a player's status change carries beside the status: where it stands (milliseconds). */
public class PlayerStatusInfo {
    public final int position;

    public PlayerStatusInfo(int position) {
        this.position = position;
    }
}

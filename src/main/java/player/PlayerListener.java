package player;

/** Listens to a player's playback; each member is optional. */
public interface PlayerListener {
}

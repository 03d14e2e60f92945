package mediaplayer;

/** Watches a player's updates. */
public interface PlayerObserver {
}

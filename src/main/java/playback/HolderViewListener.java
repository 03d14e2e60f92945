package playback;

/** Handed to a player panel by the view that holds it (the panel keeps it). */
public interface HolderViewListener {
}

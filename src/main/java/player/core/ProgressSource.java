package player.core;

/** A player that reports progress: listeners tell which of their players a report comes from. */
public interface ProgressSource {
}

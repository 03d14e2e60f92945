package player.core;

/** Something a player tells its listener beside its progress. */
public class PlayerEvent {
}

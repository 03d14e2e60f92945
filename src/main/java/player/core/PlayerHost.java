package player.core;

/** What holds a player: it is given the player to stop when it goes away. */
public interface PlayerHost {
    void attachPlayer(Player player);
}

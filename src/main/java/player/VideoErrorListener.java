package player;

/** The same as {@link VideoErrorCallback}, under the name some callers use. */
public interface VideoErrorListener extends VideoErrorCallback {
}

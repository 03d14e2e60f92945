package attach;

/** The same as {@link AttachOpener}, under the name some callers use. */
public class AttachesOpener extends AttachOpener {
}

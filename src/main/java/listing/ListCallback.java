package listing;

/** The list a share item's shares are shown in. */
public interface ListCallback<T> {
}

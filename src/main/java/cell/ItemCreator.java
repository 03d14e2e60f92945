package cell;

/** Makes new row holders of one kind. */
public interface ItemCreator<T> {
    T create();
}

package cell;

/** Told the item of a list row that was tapped; true when it took the tap. */
public interface ItemClickListener<T> {
    boolean onItemClick(int position, T item);
}

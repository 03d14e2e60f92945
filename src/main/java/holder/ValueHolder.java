package holder;

/** The same as {@link Holder}, under the name some callers use. */
public class ValueHolder<T> extends Holder<T> {
}

package holder;

/** Holds one value that a callback sets and a later step reads (a lesson, a show ...). */
public class Holder<T> {
    public T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}

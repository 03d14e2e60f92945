package callback;

/** Handed the two results of a task (such as whether it worked, and what it made). */
public interface BiCallback<A, B> {
    void onResult(A first, B second);
}

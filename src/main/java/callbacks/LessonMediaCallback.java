package callbacks;

/** Gets a book and one of its lessons (either null where it could not be had). */
public interface LessonMediaCallback<M, L> {
    void onResult(M media, L lesson);
}

/*
 * Every create call builds a fresh instance by reflection, so the class needs an accessible
 * no-argument constructor.
 */
package cell;

/** Makes holders of a class through its no-argument constructor. */
public class ClassItemCreator<T> implements ItemCreator<T> {
    private final Class<T> type;

    public ClassItemCreator(Class<T> type) {
        this.type = type;
    }

    @Override
    public T create() {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an unchecked error naming the class.
            throw new IllegalStateException("cannot make a " + type.getName(), e);
        }
    }
}

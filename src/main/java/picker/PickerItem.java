package picker;

/** One choice of a picker: the text it shows and stands for. T is the kind of value it is picked as. */
public class PickerItem<T> {
    private final String value;

    public PickerItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** The text the picker shows (the value). */
    public String getPickerViewText() {
        return getValue();
    }
}

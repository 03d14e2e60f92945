package selection;

/** A row of a pick list: the picked thing's id, its shown name, an extra value, and whether it is picked. */
public class SelectItem {
    public String id;
    public String name;
    public String extra;
    public boolean selected;

    public SelectItem(String id, String name, boolean selected) {
        this(id, name, null, selected);
    }

    public SelectItem(String id, String name, String extra, boolean selected) {
        this.id = id;
        this.name = name;
        this.extra = extra;
        this.selected = selected;
    }
}

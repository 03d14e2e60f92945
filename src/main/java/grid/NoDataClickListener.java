package grid;

/** Told that the user tapped a list's no-data view (of that kind). */
public interface NoDataClickListener {
    void onNoDataClick(int nodataType);
}

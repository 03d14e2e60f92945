package bookmodel;

import java.io.Serializable;

/** A book of a collection of books (an attainment module's content). */
public class BookItem implements Serializable {
    public String id;
    public String title;
    public String snapshotUrl;
    /** The book's details when it has some. */
    public boolean hasBookDetails;
    public String bookDetails;
}

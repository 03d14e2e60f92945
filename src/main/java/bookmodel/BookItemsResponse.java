package bookmodel;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The books of a collection. */
public class BookItemsResponse extends ApiResult {
    public List<BookItem> books;
}

/*
 * Lists the signed-in user's media one page at a time, for a list that asks for pages through
 * loadData. A factory fixes the query type (made by the user, favourites, or all) for the source's
 * lifetime. The book type and keyword live in a Filter the caller also holds, and are read afresh
 * on each loadData call. So a new keyword or changeBookType applies from the next page requested,
 * and pages already shown are not reloaded here.
 */
package datasource;

import android.content.Context;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

/** The signed-in user's media, a page at a time: those made, those kept as favourites, or all, of a book type, by title. */
public class MyMediaSource implements CourseListCallback<SMedia> {
    /** What the list filters by: a title keyword (none: all) and a book type. */
    public static class Filter {
        public String keyword;
        public eBookType bookType = eBookType.all;
    }

    private final Context context;
    private final eMyMediaQueryType queryType;
    private final Filter filter;

    /**
     * Writes the given book type into the caller's Filter, so the factory's type replaces whatever
     * the Filter held; a Filter shared by several sources keeps the type of the last one built.
     */
    private MyMediaSource(Context context, eMyMediaQueryType queryType, eBookType bookType, Filter filter) {
        this.context = context;
        this.queryType = queryType;
        this.filter = filter;
        filter.bookType = bookType;
    }

    public static MyMediaSource createUgc(Context context, eBookType bookType, Filter filter) {
        return new MyMediaSource(context, eMyMediaQueryType.ugc, bookType, filter);
    }

    public static MyMediaSource createAll(Context context, eBookType bookType, Filter filter) {
        return new MyMediaSource(context, eMyMediaQueryType.all, bookType, filter);
    }

    public static MyMediaSource createFavorites(Context context, eBookType bookType, Filter filter) {
        return new MyMediaSource(context, eMyMediaQueryType.favorites, bookType, filter);
    }

    /**
     * Changes the shared Filter only; the caller must request pages again to see the new type.
     */
    public void changeBookType(eBookType bookType) {
        filter.bookType = bookType;
    }

    @Override
    public void loadData(int start, int count, DataCallback<SMedia> callback) {
        // start and count pass straight to the service, so paging offsets are the list's own.
        CommonServices.mediaService.getMyMedias(queryType, filter.bookType, filter.keyword, start, count, (response, e) -> {
            // On failure the callback gets a null list with an ErrorResult built from the response
            // and exception as received.
            if (ResponseChecker.check(context, response, e, context.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.medias, null);
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }
}

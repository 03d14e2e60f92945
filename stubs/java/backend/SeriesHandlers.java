// Part of the stand-in for the product's server (see Server): the course series (courseSeries) and
// the online courses of each (offlineCourses by seriesId), as courseService asks for them.
package backend;

final class SeriesHandlers {
    private SeriesHandlers() {
    }

    static void register() {
        Server.key("courseSeries", "seriesId");

        Server.handle("course/getSeries", request -> Server.ok("series",
                Server.table("courseSeries").rows().where("sourceType", request.str("sourceType")).page(request)));

        Server.handle("course/getSeriesCourses", request -> {
            Server.table("courseSeries").require(request.str("seriesId"));
            return Server.ok("courses", Server.table("offlineCourses").rows().where("seriesId", request.str("seriesId")).page(request));
        });
    }
}

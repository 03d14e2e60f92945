package subject;

/** A course (subject) as the pickers list it: the institution's course id, name and type, and whether it is picked. */
public class SubjectItem {
    private String instId;
    private String courseName;
    private String courseType;
    private boolean selected;

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /** The name that a row shows: the course name. */
    public String getName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return courseName;
    }
}

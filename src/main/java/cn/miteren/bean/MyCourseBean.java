package cn.miteren.bean;

/**
 * One course row of CourseAdapter.
 */
public class MyCourseBean {

    /**
     * No setter exists, so callers can read the title but cannot change it.
     */
    private String Title;

    public String getTitle() {
        return Title;
    }
}

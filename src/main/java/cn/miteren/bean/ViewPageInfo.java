package cn.miteren.bean;

/**
 * One tab of TabPagerAdapter: its tag, the title shown on the tab and the fragment class of the
 * page.
 */
public class ViewPageInfo {

    /**
     * All fields are final, so a tab's tag, title and page class are fixed once it is created.
     */
    public final String tag;
    public final String title;
    public final Class<?> clss;

    public ViewPageInfo(String tag, String title, Class<?> clss) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
    }
}

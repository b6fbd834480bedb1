/*
 * Holds one course tree node and exposes its fields through the generic TreeNode accessors, so
 * tree code can read them without knowing this type. Each constructor fills a different group of
 * fields: course hours with free and enabled flags; arbitrary data with a level and selection
 * flags; or tag, subtitle, count, description and chapter count. Fields a constructor skips keep
 * their defaults (null, 0, false), except enabled, which starts true, and expanded, which starts
 * false. Parent and child tests cross-match title and code between nodes.
 */
package cn.miteren.utils;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.GetChapterCountNew;

/**
* 课程节点
**/
public class ClassItem extends TreeNode {

    private String title, code, tag, subtitle;
    private boolean free, finished;
    /**
     * Defaults to true, so a node built without an enabled argument reports selectable through
     * isSelectable.
     */
    private boolean enabled=true;
    public boolean selected=false;
    private boolean expanded=false;//始化时设置树都折叠了
    public boolean hidden2=false;
    private int count, level2;
    private String desc;
    private Object data;
    private ClassHoursList hours;
    private GetChapterCountNew.GetChapterCountChildren chapterCount;
    /**
     * Package-visible positions that this class never assigns; they are reported as sort order and
     * status and stay 0 unless code in this package sets them.
     */
    int firstIndex, secondIndex;

    /**
     * The label is the code, and isParentOf on another node matches that node's title against this
     * value.
     */
    @Override
    public Object getLabel() {
        return getCode();
    }

    @Override
    public Object getContent() {
        return getTitle();
    }

    @Override
    public Object getExtra() {
        return getChildren2();
    }

    @Override
    public Object getPayload() {
        return getHours();
    }

    @Override
    public Object getFirstValue() {
        return getDesc();
    }

    @Override
    public Object getSecondValue() {
        return getExtra2();
    }

    @Override
    public Object getThirdValue() {
        return getSubtitle();
    }

    public ClassItem(String title, String code, ClassHoursList hours, boolean free) {
        this.hours = hours;
        this.free = free;
        this.title = title;
        this.code = code;
    }

    public ClassItem(String title, String code, ClassHoursList hours, boolean free, boolean enabled) {
        this.hours = hours;
        this.free = free;
        this.enabled = enabled;
        this.title = title;
        this.code = code;
    }

    public ClassItem(String title, String code, Object data, int level2) {
        super();
        this.title = title;
        this.code = code;
        this.data = data;
        this.level2 = level2;
    }

    public ClassItem(String title, String code, Object data, int level2, boolean selected) {
        super();
        this.title = title;
        this.code = code;
        this.data = data;
        this.level2 = level2;
        this.selected = selected;
    }

    public ClassItem(String title, String code, Object data, int level2, boolean hidden2, boolean selected, boolean finished) {
        super();
        this.title = title;
        this.code = code;
        this.data = data;
        this.level2 = level2;
        this.hidden2 = hidden2;
        this.selected = selected;
        this.finished = finished;
    }

    public ClassItem(String title, String code, String tag, String subtitle, int count, String desc, boolean free, GetChapterCountNew.GetChapterCountChildren chapterCount) {
        this.title = title;
        this.code = code;
        this.tag = tag;
        this.subtitle = subtitle;
        this.free = free;
        this.count = count;
        this.desc = desc;
        this.chapterCount = chapterCount;
    }

    public ClassItem(String title, String code, String tag, String subtitle, int count, String desc, boolean free, boolean enabled, GetChapterCountNew.GetChapterCountChildren chapterCount) {
        this.title = title;
        this.code = code;
        this.tag = tag;
        this.subtitle = subtitle;
        this.count = count;
        this.desc = desc;
        this.free = free;
        this.enabled = enabled;
        this.chapterCount = chapterCount;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Always null, so getSecondValue yields null for every node.
     */
    public String getExtra2() {
        return null;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Integer getSortOrder() {
        return firstIndex;
    }

    @Override
    public Integer getStatus() {
        return secondIndex;
    }

    @Override
    public Integer getType() {
        return count;
    }

    /**
     * Reports the free flag; the enabled flag is reported by isSelectable instead.
     */
    @Override
    public boolean isEnabled() {
        return this.free;
    }

    @Override
    public boolean isSelectable() {
        return this.enabled;
    }

    @Override
    public String getName() {
        return this.tag;
    }

    /**
     * True when this title equals the other node's label, which for a ClassItem is its code. For
     * example, a node titled "A1" is parent of a node whose code is "A1". A null title throws
     * NullPointerException.
     */
    @Override
    public boolean isParentOf(TreeNode other) {
        return this.title.equals(other.getLabel());
    }

    /**
     * Mirror test that compares this code with the other node's content, which for a ClassItem is
     * its title. A null code throws NullPointerException.
     */
    @Override
    public boolean isChildOf(TreeNode other) {
        return this.code.equals(other.getContent());
    }

    public ClassHoursList getHours() {
        return hours;
    }

    public GetChapterCountNew.GetChapterCountChildren getChildren2() {
        return chapterCount;
    }

    /**
     * Visibility comes from the finished flag, so nodes built by constructors without that
     * argument are never visible.
     */
    @Override
    public boolean isVisible() {
        return this.finished;
    }

    public String getLabel2(){
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagName() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.data;
    }

    /**
     * Returns the level given to the data-based constructors, and 0 for nodes built by the others.
     */
    @Override
    public int getCount() {
        return this.level2;
    }

    @Override
    public boolean isLastLevel(){
        return this.selected;
    }

    @Override
    public boolean isLeafType() {
        return this.hidden2;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Writes hidden2, which isLeafType reads, not the public selected field that isLastLevel
     * reads.
     */
    @Override
    public void setSelected(boolean hidden2){
        this.hidden2 = hidden2;
    }

    @Override
    public boolean isOpen() {
        return this.expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

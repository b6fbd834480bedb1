package cn.miteren.interf;

/**
 * Receives scroll deltas together with current translation offsets on both axes.
 */
public interface OnCoordinatorScrollListener {

    /**
     * 滚动状态
     * @param dx 所滑动的距离
     */
    void onScrollChanged(int dx, int dy, int translationX, int translationY );
}

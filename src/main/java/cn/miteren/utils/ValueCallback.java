package cn.miteren.utils;

import java.io.Serializable;

/**
 * Callback the purchase pages use to ask their host to flip to another page. Serializable because
 * the host passes itself to each page through the Intent extras.
 */
public interface ValueCallback extends Serializable {

    /**
     * @param which page to show: -1 开通会员, 1 完善信息, 0 选择月份支付
     */
    void onValueChanged(int which, float fromDegrees, float toDegrees);

    /**
     * Which purchase page is active; 0 marks the active page, 1 the others.
     */
    class DetailsConstants {
        public static int stateOne;
        public static int stateTwo;
        public static int stateThree;
    }
}

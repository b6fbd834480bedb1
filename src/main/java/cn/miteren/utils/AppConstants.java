/*
 * Holds string keys and a few shared values as static fields, so that different screens read and
 * write the same stored or passed entries under one spelling. The title indicator, for one, reads
 * the MY_SELF_DINDAN key through PreferenceUtils to decide whether a tab shows a count badge. Only
 * sessionCount is mutable; every other member is a constant.
 */
package cn.miteren.utils;

/**
 * All members are static, so callers use them through the class name without creating an instance.
 */
public class AppConstants {

    /**
     * The static final String and int fields are compile-time constants, so javac copies their
     * values into each class that uses them; after changing one, every user has to be recompiled
     * or it keeps the old value.
     */
    public static final String INFORM_NO_READ_COUNT_TYPE = "InformNoReadCountType";
    public static final String INFORM_NO_READ_COUNT = "InformNoReadCount";
    public static final String CONCERN_FLAG = "concernFlag";
    public static final String IS_VISITOR = "IsVisitor";
    public static final String LOGIN_TOKEN = "loginToken";
    public static final String FLAG = "flag";
    public static final String CHANGE_MODE = "changemode";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String TEST_SIZE = "testSize";
    public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    public static final String QQ_CONN = "qqconn";
    public static final String QQ_WEIXIN = "qqweixin";

    public static final String EXAM_ID = "examId";
    public static final String SUBJECT_ID = "subjectId";
    public static final String SUBJECT_NAME = "subjectName";
    public static final String EXAM_TYPE = "examType";
    public static final String EXAM_SIGN = "examSign";
    public static final String EXAM_CATEGORY_POSITION = "ExamCateGoryPosition";
    public static final String THEME = "theme";
    /**
     * The only numeric constant; like the strings, it is inlined where it is used.
     */
    public static final int COUNT_LIMIT = 10;
    public static final String LIVE_UNREAD_KEY = "LIVE_UNREAD";

    public static final String CONTENT_DAY = "contentday";
    public static final String SIGN = "sign";
    public static final String TOTAL_SIGN = "totalSign";
    public static final String CONTENT_DAY_A = "contentdayA";
    public static final String CONTENT_DAY_SECOND = "contentdayA";
    public static final String SIZE = "Size";
    public static final String TIME = "Time";
    public static final String CHOOSE = "Choose";
    public static final String DATE_DAY = "DateDay";
    public static final String DATE_MONTH = "DateMonth";
    public static final String DATE_YEAR = "DateYear";
    public static final String ERROR_DIALOG_PROMPT = "ErrordiologPrompt";
    public static final String UMENG_APP_ID = "UmengAppID";
    public static final String JPUSH_APP_KEY = "JPushAppKey";
    public static final String BAIDU_APP_ID = "BaiduAppID";
    public static final String WX_APP_SECRET = "WXAppSecret";
    public static final String QQ_APP_ID = "QQAppID";
    public static final String QQ_APP_KEY = "QQAppKey";
    public static final String WEIXIN_PAY_KEY = "WeiXinPay_KEY";
    public static final String WEIXIN_PAY_MCHID = "WeiXinPay_MCHID";
    public static final String WX_APP_ID = "WXAppID";
    public static final String CC_URL = "CCUrl";
    public static final String MAIN_ACTIVITY = "mainActivity";
    public static final String LIVING_ACTIVITY = "livingActivity";
    public static final String USER_KEMU = "userKemu";
    public static final String USER_GAOPDAAN = "usergaopdaan";
    public static final String USER_GAOPBIJI = "usergaopbiji";
    public static final String USER_LINIAN_ANSWER = "userlinianandaan";
    public static final String USER_LINIAN_NOTE = "userlinianbiji";
    public static final String USER_KEMU_ID = "userKemuId";
    public static final String MAIN_FLAG = "mainFlag";
    public static final String KECHENG_FLAG = "kechengFlag";
    public static final String MAIN_GUIDE = "mainGuide";
    public static final String SUBJECT_GROUP_ID = "subjectGroupId";
    public static final String WEIXIN_CODE = "weixincode";
    public static final String NICK_NAME = "NickName";
    public static final String LEARNING_OBJECTIVES_ID = "LearningObjectivesID";
    public static final String TH_ACCOUNT = "ThAccount";
    /**
     * Names the preference that MyZikaoDindanTitleIndicator reads as an Integer with default 0; a
     * value above 0 becomes the badge text of tab 1.
     */
    public static final String MY_SELF_DINDAN= "MySelfDindan";

    /**
     * Not final, so it is not inlined and starts at 0 each time the class is loaded; one value is
     * shared by every reader in the process, and the field has no volatile or lock.
     */
    public static int sessionCount = 0;
}

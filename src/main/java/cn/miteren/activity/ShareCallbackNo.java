package cn.miteren.activity;

/**
 * Share result of TestPointActivity's share-to-unlock dialog when the shared link is the subject's
 * page: it answers as ShareCallbackYes does.
 */
class ShareCallbackNo extends ShareCallbackYes {

    /**
     * Adds nothing of its own; every share result is handled by ShareCallbackYes.
     */
    ShareCallbackNo(TestPointActivity activity, int type, String useName) {
        super(activity, type, useName);
    }
}

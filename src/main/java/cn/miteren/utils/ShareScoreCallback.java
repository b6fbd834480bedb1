package cn.miteren.utils;

/**
 * Result of sharing the popup's own content from the title menu: it answers as ShareScoreListener
 * does (share points on success).
 */
class ShareScoreCallback extends ShareScoreListener {

    ShareScoreCallback(TitleItemClickListener listener) {
        super(listener);
    }
}

package cn.miteren.service;

/**
 * Told about every one-second step of a CountDownTimerService and once more when it reaches zero.
 * Implementers override one of the two methods; onTimerChanged is the one the timer calls.
 */
public interface CountDownListener {

    /**
     * By default every step is passed on to onFinish. An implementer that overrides only onFinish
     * is therefore called on each step, not only at zero.
     */
    default void onTimerChanged() {
        onFinish();
    }

    default void onFinish() {
    }
}

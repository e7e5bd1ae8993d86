package com.yhao.floatwindow;

/**
 * Stand-in for FloatWindow's listener (com.yhao.floatwindow, not served by the registry): told
 * where the floating window moves and when it is shown or removed.
 */
public interface ViewStateListener {

    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}

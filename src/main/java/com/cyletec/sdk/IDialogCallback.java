/*
 * Callback for a two-button dialog. Each button type has three aliases: left, positive and 1 all
 * equal 1, and right, negative and 2 all equal 2.
 */
package com.cyletec.sdk;

import android.content.DialogInterface;

public interface IDialogCallback {
    int BUTTON_TYPE_LEFT = 1;
    int BUTTON_TYPE_POSITIVE = BUTTON_TYPE_LEFT;
    int BUTTON_TYPE_1 = BUTTON_TYPE_LEFT;

    int BUTTON_TYPE_RIGHT = 2;
    int BUTTON_TYPE_NEGATIVE = BUTTON_TYPE_RIGHT;
    int BUTTON_TYPE_2 = BUTTON_TYPE_RIGHT;

    void onClick(int buttonType, DialogInterface dialog, int which);
}

/*
 * Adds no members to View.OnClickListener, so an implementer supplies only onClick(View).
 */
package com.fenvino.interfaces;

import android.view.View;

public interface OnClickListenerWithStaticsEvent extends View.OnClickListener{
}

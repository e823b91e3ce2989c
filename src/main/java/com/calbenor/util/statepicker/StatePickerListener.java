/*
 * Callback through which a picker hands back the State the user chose.
 */
package com.calbenor.util.statepicker;

public interface StatePickerListener {
    void onSelectState(State picked);
}

/*
 * Contract for objects that expose a Code value through getCode.
 */
package com.calbenor.activity.interfaces;

import com.calbenor.activity.controller.Code;

public interface ActionCodeInterface {
    public Code getCode();
}

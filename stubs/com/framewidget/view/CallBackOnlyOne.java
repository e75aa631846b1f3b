// Stand-in for the com.framewidget framework (not served by any registry): callback without arguments.
package com.framewidget.view;

public abstract class CallBackOnlyOne {

    public CallBackOnlyOne() {
    }

    public abstract void goReturnDo();
}

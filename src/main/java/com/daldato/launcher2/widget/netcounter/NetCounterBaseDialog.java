/*
 * A Dialog base that keeps its Context in a package-visible field. Both constructors store it, and
 * the second also passes a theme resource to Dialog.
 */
package com.daldato.launcher2.widget.netcounter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class NetCounterBaseDialog extends Dialog {

    Context context;

    public NetCounterBaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NetCounterBaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
    }

}

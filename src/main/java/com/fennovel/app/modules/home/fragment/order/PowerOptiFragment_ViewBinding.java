/*
 * Connects PowerOptiFragment to its layout by finding the radio group and description text by id
 * and storing them in the fragment's fields, then clears both fields when unbound.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class PowerOptiFragment_ViewBinding implements Unbinder {
    private PowerOptiFragment target;

    @UiThread
    public PowerOptiFragment_ViewBinding(PowerOptiFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.mTempSwitchGroup = Utils.findRequiredViewAsType(source, R.id.power_switch_group, "field 'mTempSwitchGroup'", RadioGroup.class);
        target.mOrderDesc = Utils.findRequiredViewAsType(source, R.id.order_desc, "field 'mOrderDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PowerOptiFragment target = this.target;
        // Calling unbind twice throws, since the first call sets the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTempSwitchGroup = null;
        target.mOrderDesc = null;
    }
}

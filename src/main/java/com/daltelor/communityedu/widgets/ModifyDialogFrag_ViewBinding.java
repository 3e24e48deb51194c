/*
 * Wires ModifyDialogFrag's three EditText fields and its two buttons to a given root view, and
 * undoes that in unbind. The constructor assigns the fields straight into the target and keeps
 * each button so unbind can clear its listener. Both buttons call the same target.onViewClicked,
 * which switches on the view id.
 */
package com.daltelor.communityedu.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class ModifyDialogFrag_ViewBinding<T extends ModifyDialogFrag> implements Unbinder {
    protected T target;

    private View view2131296337;
    private View view2131296336;

    @UiThread
    public ModifyDialogFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source lacks the id or the view has another type, so the layout
        // must hold all five views.
        target.mEtModifyPwdOld = Utils.findRequiredViewAsType(source, R.id.et_modify_pwd_old, "field 'mEtModifyPwdOld'", EditText.class);
        target.mEtModifyNew = Utils.findRequiredViewAsType(source, R.id.et_modify_new, "field 'mEtModifyNew'", EditText.class);
        target.mEtModifyNew1 = Utils.findRequiredViewAsType(source, R.id.et_modify_new_1, "field 'mEtModifyNew1'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_positive, "method 'onViewClicked'");
        view2131296337 = view;
        // ButterKnife's debouncing listener ignores repeated clicks in quick succession before it
        // forwards a click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onViewClicked'");
        view2131296336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared last, so a second call to unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtModifyPwdOld = null;
        target.mEtModifyNew = null;
        target.mEtModifyNew1 = null;

        view2131296337.setOnClickListener(null);
        view2131296337 = null;
        view2131296336.setOnClickListener(null);
        view2131296336 = null;

        this.target = null;
    }
}

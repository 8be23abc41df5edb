/*
 * Binds SetUpUI's rootView field and routes clicks on back_iv to back(), then undoes both in
 * unbind.
 */
package com.velrotia.yiguanai.setup;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class SetUpUI_ViewBinding implements Unbinder {
	private SetUpUI target;

	private View backIv;

	public SetUpUI_ViewBinding(SetUpUI target) {
		// With no source view given, the activity's decor view is searched, so both ids must exist
		// in the content view already set.
		this(target, target.getWindow().getDecorView());
	}

	public SetUpUI_ViewBinding(final SetUpUI target, View source) {
		this.target = target;
		target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);

		backIv = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
		backIv.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
	}

	@Override
	public void unbind() {
		SetUpUI target = this.target;
		// A second unbind call throws, since target is cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootView = null;

		backIv.setOnClickListener(null);
		backIv = null;
	}
}

/*
 * Holds fields shared by subclasses and copies optional age, gender and segment values from q.a()
 * into a b_2 parameter object. Copying stops at the first exception, which is logged rather than
 * thrown.
 */
package com.supersonic.b;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.supersonic.b.c.i;
import com.supersonic.b.e.q;
import com.supersonic.b.g.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class a_2 {

	/**
	 * The runnable starts with a set to true. When listener c is called, a becomes false and the
	 * message is stored in b.
	 */
	public abstract class a_3 implements Runnable {
		protected boolean a = true;
		protected String b;
		protected h.a_2 c = new h.a_2() {

			@Override
			public void a(String message) {
				a_3.this.a = false;
				a_3.this.b = message;
			}
		};
	}

	Activity e;

	protected int n;
	protected int o;
	protected int p;
	protected int q_2;
	protected int r;
	final String a = "userId";
	final String b = "appKey";
	protected Handler m;
	boolean j = false;
	boolean k = false;
	i h_3 = i.c();
	protected HandlerThread l = null;
	protected AtomicBoolean s = new AtomicBoolean(false);

	AtomicBoolean c = new AtomicBoolean(true);

	boolean d = false;
	String f;

	e_2 i_3;

	String g;

	protected void a(b_2 params) {

		// Each value is set only when non-null. An exception, such as from the cast to h, skips
		// the remaining values.
		try {
			Integer age = ((h) q.a()).a();
			if (age != null)
				params.setAge(age);

			String gender = ((h) q.a()).b();
			if (gender != null)
				params.setGender(gender);

			String segment = ((h) q.a()).c();
			if (segment != null)
				params.setMediationSegment(segment);
		} catch (Exception e) {
			h_3.a(com.supersonic.b.c.h.a_2.INTERNAL,
					 params.getProviderName()
							+ ":setCustomParams():" + e.toString(), 3);
		}
	}

}

/*
 * Stand-in for xUtils 2's @OnClick (xUtils 2 is not served): ViewUtils.inject makes a tap on the
 * view with this id call the method, with the view.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int value();
}

package com.alvaza.annotation;

/**
 * With no retention given, the default CLASS retention applies and reflection cannot see it.
 */
public @interface Keep {
}

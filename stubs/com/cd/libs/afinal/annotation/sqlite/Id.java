/* Stands in for the outside library com.cd.libs: marks the key field of a FinalDb table. */
package com.cd.libs.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	/** column name; empty means the field's name */
	String column() default "";
}

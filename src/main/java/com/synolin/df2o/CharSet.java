/*
 * Field annotation giving a String field's charset name, fixed byte length and fill byte.
 */
package com.synolin.df2o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符集
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CharSet {

    String value();

    int btyeLength();

    byte fill();
}

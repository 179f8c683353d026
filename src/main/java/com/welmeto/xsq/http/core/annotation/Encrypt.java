/*
 * Runtime-visible method annotation with two required members, an EncryptEnum mode and a String
 * key. Neither has a default, so both must be given wherever it is used.
 */
package com.welmeto.xsq.http.core.annotation;

import com.welmeto.xsq.http.core.enums.EncryptEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Encrypt {

    EncryptEnum value() ;
    String key() ;
}

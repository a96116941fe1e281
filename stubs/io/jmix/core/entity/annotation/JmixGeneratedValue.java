// Stand-in for Jmix's io.jmix.core.entity.annotation.JmixGeneratedValue annotation.
package io.jmix.core.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JmixGeneratedValue {
}

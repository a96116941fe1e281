// Stand-in for Jmix's io.jmix.core.metamodel.annotation.Store annotation: the data store an entity
// belongs to.
package io.jmix.core.metamodel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Store {

    String name();
}

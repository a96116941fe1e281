// Stand-in for Jmix's io.jmix.core.entity.JmixSettersEnhanced: a marker of enhanced entities.
package io.jmix.core.entity;

public interface JmixSettersEnhanced {
}

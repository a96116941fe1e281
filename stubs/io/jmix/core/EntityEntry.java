// Stand-in for Jmix's io.jmix.core.EntityEntry: only the members that this project calls.
package io.jmix.core;

import java.io.Serializable;

public interface EntityEntry extends Serializable {

    Entity getSource();

    Object getEntityId();
}

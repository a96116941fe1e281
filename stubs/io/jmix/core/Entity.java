// Stand-in for Jmix's io.jmix.core.Entity: only the members that this project calls.
package io.jmix.core;

import java.io.Serializable;

public interface Entity extends Serializable {

    EntityEntry __getEntityEntry();

    void __copyEntityEntry();
}

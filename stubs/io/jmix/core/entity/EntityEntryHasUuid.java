// Stand-in for Jmix's io.jmix.core.entity.EntityEntryHasUuid: only the members that this project calls.
package io.jmix.core.entity;

import java.util.UUID;

public interface EntityEntryHasUuid {

    UUID getUuid();

    void setUuid(UUID uuid);
}

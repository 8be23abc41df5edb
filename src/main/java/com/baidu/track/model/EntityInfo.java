/*
 * Pairs one member's entity name with that member's latest position, exposing both fields through
 * getters only.
 */
package com.baidu.track.model;

/**
 * One entry of the latest positions answer's "entities" array. entity_name is the member's
 * userid as text.
 */
public class EntityInfo {
    private String entity_name;
    private LatestLocation latest_location;

    public String getEntity_name() {
        return entity_name;
    }

    public LatestLocation getLatest_location() {
        return latest_location;
    }
}

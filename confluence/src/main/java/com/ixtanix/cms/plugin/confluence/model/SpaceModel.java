/*
 * Holds a space's key and display name as read from the space lookup.
 */
package com.ixtanix.cms.plugin.confluence.model;

public class SpaceModel {
    private final String key;
    private final String name;

    public SpaceModel(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}

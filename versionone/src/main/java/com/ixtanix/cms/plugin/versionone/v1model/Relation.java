/*
 * JAXB model of a named Relation element that holds zero or more nested Asset elements.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.NONE)
public class Relation {

    @XmlAttribute(name = "name")
    private String name;

    @XmlElement(name = "Asset")
    private List<Asset> assets;

    public String getName() {
        return name;
    }

    /**
     * Returns the first asset, or null both when the list was never filled and when it is empty.
     */
    public Asset getAsset() {
        if (assets == null || assets.size() == 0) {
            return null;
        }
        return assets.get(0);
    }

    /**
     * Returns the list itself, without the null check that getAsset makes.
     */
    public Iterable<Asset> getAssets() {
        return this.assets;
    }

    @Override
    public String toString() {
        return this.name;
    }

}

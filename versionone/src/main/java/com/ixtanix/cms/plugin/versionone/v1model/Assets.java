/*
 * JAXB model of an Assets element that holds a list of Asset children, with a method to merge
 * another instance into this one.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Assets")
@XmlAccessorType(XmlAccessType.NONE)
public class Assets {

    @XmlElement(name = "Asset")
    private List<Asset> assets = new ArrayList<Asset>();


    /**
     * Appends the other instance's assets after the current ones and leaves the other instance
     * unchanged.
     */
    public void addAssets(Assets assets) {
        this.assets.addAll(assets.assets);
    }

    public Iterable<Asset> getAssets() {
        return this.assets;
    }

    public int size() {
        return this.assets.size();
    }

}

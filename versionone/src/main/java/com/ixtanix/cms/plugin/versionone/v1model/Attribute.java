/*
 * Receives one named attribute of a VersionOne asset through JAXB unmarshalling: the name comes
 * from the XML attribute and the element's text becomes the value.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * An {@code <Attribute name="...">value</Attribute>} element of an asset.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class Attribute {

    @XmlAttribute(name = "name")
    private String name;

    @XmlValue
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}

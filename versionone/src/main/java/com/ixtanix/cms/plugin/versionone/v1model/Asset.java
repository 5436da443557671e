/*
 * JAXB model of one Asset element: its id, idref and href attributes plus lists of Attribute and
 * Relation child elements. Lookups scan these lists by name. The value accessors throw when the
 * attribute is absent, while getAttribute and getRelation return null. An inner AttributeSelector
 * offers shortcuts for a few common attribute names.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Asset")
@XmlAccessorType(XmlAccessType.NONE)
public class Asset {

    @XmlAttribute(name = "id")
    private String id;

    @XmlAttribute(name = "idref")
    private String idref;

    @XmlAttribute(name = "href")
    private String href;

    @XmlElement(name = "Relation")
    private List<Relation> relations = Lists.newArrayList();

    @XmlElement(name = "Attribute")
    private List<Attribute> attributes = Lists.newArrayList();

    /**
     * Not mapped by JAXB, since the class maps only annotated members. It is created in the
     * constructor, which JAXB also calls when unmarshalling.
     */
    private AttributeSelector attributeSelector;

    public Asset() {
        this.attributeSelector = new AttributeSelector();
    }

    /**
     * Parses the id attribute, so the asset needs one in type:number form; a new AssetId is made
     * on every call.
     */
    public AssetId getId() {
        return new AssetId(id);
    }

    public String getIdref() {
        return idref;
    }

    public String getHref() {
        return href;
    }

    /**
     * The type comes from the AssetType attribute, not from the id, and this call throws if that
     * attribute is missing.
     */
    public String getType() {
        return getAttributeValue("AssetType");
    }

    public AttributeSelector attribute() {
        return this.attributeSelector;
    }

    public String getAttributeValue(String attributeName) {
        return doGetAttributeValue(attributeName);
    }

    public Attribute getAttribute(String attributeName) {
        return doGetAttribute(attributeName);
    }

    public Relation getRelation(String relationName) {
        return doGetRelation(relationName);
    }

    private String doGetAttributeValue(String attributeName) {
        final Attribute attribute = doGetAttribute(attributeName);
        if (attribute == null) {
            throw new RuntimeException("Missing attribute: " + attributeName);
        }
        return attribute.getValue();
    }

    /**
     * Linear scan that returns the first match, so the earliest element wins when names repeat.
     * Returns null when none match.
     */
    private Attribute doGetAttribute(String attributeName) {
        for (final Attribute attribute : attributes) {
            if (attributeName.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    private Relation doGetRelation(String relationName) {
        for (final Relation relation : relations) {
            if (relationName.equals(relation.getName())) {
                return relation;
            }
        }
        return null;
    }

    /**
     * An inner class, not static, so each selector reads from the Asset that created it.
     */
    public class AttributeSelector {

        public AttributeSelector() {
        }

        public String getName() {
            return Asset.this.doGetAttributeValue("Name");
        }

        public String getScopeName() {
            return Asset.this.doGetAttributeValue("Scope.Name");
        }

        public String getNumber() {
            return Asset.this.doGetAttributeValue("Number");
        }

    }

}

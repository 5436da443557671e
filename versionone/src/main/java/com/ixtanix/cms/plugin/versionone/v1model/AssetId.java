/*
 * Value object for an asset id string of the form type:number, split at colons into a type and an
 * integer. Equality and hashing use only the full string.
 */
package com.ixtanix.cms.plugin.versionone.v1model;

import com.google.common.base.Splitter;

import java.util.Iterator;

public class AssetId {

    private String strValue;

    private String type;

    private int number;

    /**
     * Takes the first two colon-separated parts, so Task:42 gives type Task and number 42. A
     * string with no colon makes the second next() throw, and a non-numeric second part throws
     * NumberFormatException.
     */
    public AssetId(final String value) {
        this.strValue = value;
        final Iterable<String> stringIterable = Splitter.on(":").split(strValue);
        final Iterator<String> stringIterator = stringIterable.iterator();
        type = stringIterator.next();
        number = Integer.valueOf(stringIterator.next());
    }

    public int getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds the first letter of the type, a dash and the number, so Task:42 gives T-42.
     */
    public String toDisplayString() {
        final StringBuffer s = new StringBuffer();
        s.append(type.substring(0, 1));
        s.append("-");
        s.append(number);
        return s.toString();
    }

    @Override
    public String toString() {
        return this.strValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof AssetId)) { return false; }

        AssetId assetId = (AssetId) o;

        if (strValue != null ? !strValue.equals(assetId.strValue) : assetId.strValue != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        return strValue != null ? strValue.hashCode() : 0;
    }
}

/*
 * A member identifier that adds nothing to AssetId but its own type.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.ixtanix.cms.plugin.versionone.v1model.AssetId;

public class MemberId extends AssetId {
    public MemberId(String value) {
        super(value);
    }
}

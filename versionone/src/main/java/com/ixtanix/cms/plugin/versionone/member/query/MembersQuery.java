/*
 * Empty marker for a request of all members; it holds no criteria.
 */
package com.ixtanix.cms.plugin.versionone.member.query;

public class MembersQuery {
}

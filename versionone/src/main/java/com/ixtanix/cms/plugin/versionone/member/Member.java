/*
 * Holds one member as a JAXB member element with id, name, nickname and email children. Only the
 * annotated fields are bound, and only code in this package can set them.
 */
package com.ixtanix.cms.plugin.versionone.member;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "member")
@XmlAccessorType(XmlAccessType.NONE)
public class Member {

    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "nickname")
    private String nickname;

    @XmlElement(name = "email")
    private String email;

    /**
     * Wraps the raw id in a new MemberId on every call, even when the id is unset.
     */
    public MemberId getId() {
        return new MemberId(id);
    }

    void setId(String id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    void setNickname(String nickname) {
        this.nickname = nickname;
    }

    void setEmail(String email) {
        this.email = email;
    }
}

// Stand-in for the shadowsocks core library's Acl (routing rule sets). The rules would only steer the
// tunnel, which is a device here, so loading a rule set by id just names it.
package com.github.shadowsocks.acl

class Acl {
    var id = ""

    fun fromId(id: String): Acl {
        this.id = id
        return this
    }
}

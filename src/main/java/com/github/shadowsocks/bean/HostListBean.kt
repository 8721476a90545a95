/*
 * Host list response whose toString puts a comma before every host, so ["a","b"] gives ",a,b" and
 * an empty list gives "".
 */
package com.github.shadowsocks.bean

class HostListBean : BaseBean(){
    var data = arrayListOf<String>()

    override fun toString(): String {
        return  if (data.isNotEmpty()){
            var builder = StringBuilder()
            for (host in data) {
                builder.append(",$host")
            }
            builder.toString()
        }else{
            ""
        }
    }
}

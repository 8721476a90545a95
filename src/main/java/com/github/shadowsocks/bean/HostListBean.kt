package com.github.shadowsocks.bean

class HostListBean : BaseBean(){
    var data = arrayListOf<String>()

    override fun toString(): String {
        // Each entry gets a leading comma, so [a, b] gives ",a,b".
        return  if (data.isNotEmpty()){
            var str = StringBuilder()
            for (i in data) {
                str.append(",$i")
            }
            str.toString()
        }else{
            ""
        }
    }
}

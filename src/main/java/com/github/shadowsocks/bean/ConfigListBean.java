/*
 * A list of ConfigBean entries built on ArrayList. The Object-typed contains, indexOf, lastIndexOf
 * and remove overrides answer false or -1 for any argument that is not a ConfigBean, and otherwise
 * pass it to the typed overloads, which call the ArrayList versions.
 */
package com.github.shadowsocks.bean;

import java.util.ArrayList;

public final class ConfigListBean extends ArrayList<ConfigBean> {

    public int getSize() {
        return super.size();
    }

    /**
     * Routes through getSize, which must call super.size() and not size(), or the two methods
     * would call each other until the stack overflows.
     */
    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(ConfigBean bean) {
        return super.contains(bean);
    }

    @Override
    public final boolean contains(Object o) {
        // A null argument fails instanceof, so this returns false even when the list holds null
        // elements; indexOf, lastIndexOf and remove treat null the same way.
        if (!(o instanceof ConfigBean)) {
            return false;
        }
        return contains((ConfigBean) o);
    }

    public int indexOf(ConfigBean bean) {
        return super.indexOf(bean);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof ConfigBean)) {
            return -1;
        }
        return indexOf((ConfigBean) o);
    }

    public int lastIndexOf(ConfigBean bean) {
        return super.lastIndexOf(bean);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ConfigBean)) {
            return -1;
        }
        return lastIndexOf((ConfigBean) o);
    }

    /**
     * Same as removeAt: it removes by position through ArrayList.remove(int), shifts later
     * elements left, and throws IndexOutOfBoundsException for an index outside 0..size-1.
     */
    public final ConfigBean removeAtIndex(int index) {
        return removeAt(index);
    }

    public boolean remove(ConfigBean bean) {
        return super.remove(bean);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ConfigBean)) {
            return false;
        }
        return remove((ConfigBean) o);
    }

    public ConfigBean removeAt(int index) {
        return super.remove(index);
    }

}

/*
 * A read-only List view over an array of enum constants that answers membership and index lookups
 * in constant time, using each constant's ordinal as its index. The array must hold the constants
 * in ordinal order. Each lookup checks that the element at the ordinal is the same instance, so a
 * constant of another enum with a matching ordinal is rejected.
 */
package app.collections;

import kotlin.collections.AbstractList;

import java.io.Serializable;
import java.util.RandomAccess;
import kotlin.enums.EnumEntries;


public final class EnumEntriesList extends AbstractList implements EnumEntries, RandomAccess, Serializable {
    public final Enum[] constants;

    public EnumEntriesList(Enum[] enumArr) {
        super();
        this.constants = enumArr;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-enum and null arguments fail this check and return false.
        if (obj instanceof Enum) {
            Enum constant = (Enum) obj;
            if (constant.ordinal() >= 0) {
                Enum[] enumArr = this.constants;
                // An ordinal past the end yields null, which never equals the constant, so no
                // index is read out of range.
                Enum entry = constant.ordinal() < enumArr.length ? enumArr[constant.ordinal()] : null;
                if (entry == constant) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        Enum[] enumArr = this.constants;
        int length = enumArr.length;
        if (i < 0 || i >= length) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + length);
        }
        return enumArr[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Enum) {
            Enum constant = (Enum) obj;
            int ordinal = constant.ordinal();
            if (ordinal >= 0) {
                Enum[] enumArr = this.constants;
                Enum entry = ordinal < enumArr.length ? enumArr[ordinal] : null;
                if (entry == constant) {
                    return ordinal;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final int getSize() {
        return this.constants.length;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        // Gives the same answer as indexOf, since only the slot at the ordinal is checked.
        if (obj instanceof Enum) {
            Enum constant = (Enum) obj;
            int ordinal = constant.ordinal();
            if (ordinal >= 0) {
                Enum[] enumArr = this.constants;
                Enum entry = ordinal < enumArr.length ? enumArr[ordinal] : null;
                if (entry == constant) {
                    return ordinal;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }
}

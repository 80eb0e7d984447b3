/*
 * Holds one public field for every Java primitive type and for its wrapper, plus String, Joda
 * DateTime and MyEnum, with no behavior. Unset primitives read as zero, false or the zero char,
 * while unset wrappers and object fields read as null.
 */
package galmeza.models;

import org.joda.time.DateTime;

import galmeza.annotations.MyEnum;

public class AllRawTypesCriteria {
    public byte primitiveByte;
    public Byte boxedByte;
    public short primitiveShort;
    public Short boxedShort;
    public int primitiveInt;
    public Integer boxedInt;
    public long primitiveLong;
    public Long boxedLong;
    public float primitiveFloat;
    public Float boxedFloat;
    public double primitiveDouble;
    public Double boxedDouble;
    public boolean primitiveBoolean;
    public Boolean boxedBoolean;
    public char primitiveChar;
    public Character boxedChar;
    public String string;
    public DateTime dateTime;
    public MyEnum myEnum;
}

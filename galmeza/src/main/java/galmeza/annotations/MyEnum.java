/*
 * Two constants that serve as the enum-typed members and defaults of MyAnnotation. Declaration
 * order fixes their ordinals: A is 0 and B is 1.
 */
package galmeza.annotations;

public enum MyEnum {
    A, B
}

/*
 * Returns the same fixed text as CSRS30Impl.toString.
 */
package se.selvaria.CLRS30;

public class CSRS30Test {
    public Object Test() {
        return "RS30 default implementation";
    }

}

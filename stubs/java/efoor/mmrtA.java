// Stand-in for the obfuscator's string runtime: hands back the hidden string as it is given.
package efoor;

public class mmrtA {

    public static String BIPQT(String s) {
        return s;
    }
}

// Stand-in for the obfuscator's string runtime: hands back the hidden string as it is given.
package decoder;

public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}

// Stand-in for the thin-client host's client: base of the client objects (the conversions it shares with the server's base).
package pdthinclient.basic;

import java.util.regex.Pattern;

import AppServer.basic.PDBasicObject;

public class BasicObject extends PDBasicObject {

    public static boolean getBool(String s) {
        return "true".equalsIgnoreCase(s);
    }

    /** Splits at every separator (taken literally); null gives no parts. */
    public static String[] getStringArray(String s, String separator) {
        if (s == null)
            return new String[0];
        return s.split(Pattern.quote(separator), -1);
    }
}
